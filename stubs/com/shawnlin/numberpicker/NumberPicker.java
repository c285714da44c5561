/*
 * Stand-in for the NumberPicker widget, which no registry here serves as a jar: the members the
 * app calls, handed on to the platform's NumberPicker. The divider and selected-text colours are
 * not drawn.
 */
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public interface Formatter {
        String format(int value);
    }

    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerColor(int color) {
    }

    public void setSelectedTextColor(int color) {
    }

    public void setFormatter(Formatter formatter) {
        super.setFormatter(formatter::format);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        super.setOnScrollListener((view, state) -> listener.onScrollStateChange(this, state));
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
