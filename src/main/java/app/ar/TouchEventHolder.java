/*
 * Wraps a MotionEvent with its pressed state and a consumed flag that starts false.
 */
package app.ar;

import android.view.MotionEvent;

public class TouchEventHolder {

    public MotionEvent event;
    public boolean pressed;
    public boolean consumed = false;

    public TouchEventHolder(MotionEvent event, boolean pressed) {
        this.event = event;
        this.pressed = pressed;
    }
}
