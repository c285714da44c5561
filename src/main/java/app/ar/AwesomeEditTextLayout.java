/*
 * Builds a row of an icon label and a prefilled text field, and exposes the field so callers can
 * read or change its text.
 */
package app.ar;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenor.camtoplanfree.MyApp;
import com.garnenor.camtoplanfree.R;

public class AwesomeEditTextLayout extends RelativeLayout {

    public EditText editText;
    public AwesomeEditTextLayout(Context c, String icon, String str, boolean enabled, boolean dynamicElement) {
        super(c);

        // Inflation supplies both child views that the lookups below need.
        if(!dynamicElement) View.inflate(c, R.layout.awesome_edittext, this);

        TextView awesomeIconTextView = findViewById(R.id.awesomeIconTextView);
        editText = findViewById(R.id.awesomeEditText);

        // icon
        awesomeIconTextView.setTypeface(MyApp.iconFont);
        awesomeIconTextView.setText(Html.fromHtml(icon));

        // text
        editText.setText(str);

        // A disabled field still shows its text but cannot take focus by touch.
        if(!enabled) editText.setFocusableInTouchMode(false);


    }
}
