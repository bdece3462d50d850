/*
 * Keeps the arc's start angle, sweep and direction in fields that each onDraw advances after
 * drawing, so the speed of the motion follows the frame rate. Each draw schedules the next through
 * postInvalidateOnAnimation only while the view is shown.
 */
package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telravo.ziniu.R;

/**
 * Indeterminate progress: an arc that turns while growing and shrinking, redrawn every frame
 * while the view is shown.
 */
public class ProgressBarCircularIndeterminate extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStartAngle;
    private float mSweep = 10f;
    private boolean mGrowing = true;

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(getResources().getColor(R.color.purple));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by half of it, so the
        // stroke stays in the square: at 64 px the stroke is 6.4 and the oval spans 3.2 to 60.8.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float half = stroke / 2f;
        mPaint.setStrokeWidth(stroke);
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mOval, mStartAngle, mSweep, false, mPaint);
        // The arc grows to 290 degrees and shrinks back to 10 while the whole turns clockwise.
        mStartAngle = (mStartAngle + (mGrowing ? 4f : 10f)) % 360f;
        mSweep += mGrowing ? 6f : -6f;
        // Sweep goes 10, 16, up to 292, where it first passes 290 and flips, then back down 286
        // and so on until it reaches exactly 10 and flips again.
        if (mSweep >= 290f || mSweep <= 10f) {
            mGrowing = !mGrowing;
        }
        // Once the view is hidden the loop stops; the next draw after it is shown again restarts
        // it.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
