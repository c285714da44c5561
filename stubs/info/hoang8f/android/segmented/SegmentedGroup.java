/*
 * Stand-in for the SegmentedGroup widget, which no registry here serves as a jar: a RadioGroup
 * whose buttons are filled with the tint colour when checked and outlined in it when not.
 */
package info.hoang8f.android.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTintColor(int tintColor, int checkedTextColor) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                GradientDrawable unchecked = new GradientDrawable();
                unchecked.setColor(Color.TRANSPARENT);
                unchecked.setStroke(2, tintColor);
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(tintColor));
                background.addState(new int[]{}, unchecked);
                button.setBackground(background);
                button.setTextColor(new ColorStateList(
                        new int[][]{{android.R.attr.state_checked}, {}},
                        new int[]{checkedTextColor, tintColor}));
            }
        }
    }
}
