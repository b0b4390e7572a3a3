/*
 * Image view that fills the offered width and sets its height to keep the drawable's aspect ratio.
 * Without a drawable it measures 0 by 0.
 */
package com.selrezo.rmclub.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaledImageView extends AppCompatImageView {

    public ScaledImageView(Context context) {
        super(context);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getDrawable() != null) {

            Drawable d = getDrawable();

            int w = MeasureSpec.getSize(widthMeasureSpec);

            int h = d.getIntrinsicHeight();

            // Uses integer math: a 200 by 100 drawable at width 333 gives 333 × 100 / 200 = 166.
            setMeasuredDimension(w, ((w * h) / d.getIntrinsicWidth()));
        }
        else {
            setMeasuredDimension(0, 0);
        }
    }
}
