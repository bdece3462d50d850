/*
 * Sizes an ImageView so its height follows its width. The two-argument constructor reads the ratio
 * from the layout attribute, and onMeasure keeps the width the superclass measured but replaces
 * the height.
 */
package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telravo.ziniu.R;

/**
 * ImageView whose height is its width times siv_scale (default 1, a square).
 */
public class ScaleImageView extends ImageView {

    private float mScale = 1f;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
        mScale = a.getFloat(R.styleable.ScaleImageView_siv_scale, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The cast truncates, so width 301 at scale 0.5 gives height 150, and the parent's height
        // spec is not consulted.
        setMeasuredDimension(width, (int) (width * mScale));
    }
}
