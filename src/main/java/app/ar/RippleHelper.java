package app.ar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * Touch feedback for tappable views. The ripple goes in the foreground, so the view keeps its own
 * (often rounded) background.
 */
public abstract class RippleHelper {

    public static void setRippleBackground(View view) {
        // Null views are skipped, and a view already rippling is left as it is (adapters call this
        // on every bind).
        if (view == null || view.getForeground() instanceof RippleDrawable) {
            return;
        }
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(Color.argb(60, 0, 0, 0)), null,
                new ColorDrawable(Color.WHITE)));
    }
}
