/*
 * Image view that forces its height to equal the width resolved from the parent's width spec, so
 * it always lays out as a square whatever the height spec asks for.
 */
package com.garnenor.camtoplanfree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs)
    {
        super(context,attrs );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The new width is passed as the height too, so the parent class handles the same square
        // size that onMeasure set.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
