/*
 * Draws only from mChecked and the current size: the track color and the knob's side both follow
 * the flag. setCheck changes the state silently for code, while a finished touch flips it,
 * redraws, notifies the listener and then runs performClick.
 */
package com.telravo.ziniu.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telravo.ziniu.R;

/**
 * On/off switch: a rounded track with a round knob, knob right and track purple when on. A tap
 * toggles it and reports the new state to the OnChangedListener.
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }

    private boolean mChecked;
    private OnChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    /** Sets the state without calling the listener. */
    public void setCheck(boolean check) {
        mChecked = check;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52x30 dp but resolveSize lets the parent's spec win; the drawing scales to
        // whatever size results.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A corner radius of half the height makes the track ends semicircles, and the knob center
        // sits r in from the chosen end.
        float r = h / 2f;
        mTrack.set(0, 0, w, h);
        mPaint.setColor(mChecked ? getResources().getColor(R.color.purple) : Color.LTGRAY);
        canvas.drawRoundRect(mTrack, r, r, mPaint);
        // At h = 60 px the inset is 4 px, giving a knob of radius 26 inside the 30 px half-height.
        float inset = h / 15f;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mChecked ? w - r : r, r, r - inset, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the lift of the finger toggles, so each gesture that starts on this view toggles
        // once, even if the finger ends outside its bounds.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mChecked = !mChecked;
            invalidate();
            if (mListener != null) {
                mListener.OnChanged(mChecked);
            }
            performClick();
        }
        // Returning true for every action, including ACTION_DOWN, keeps this view receiving the
        // rest of the gesture so the ACTION_UP arrives.
        return true;
    }
}
