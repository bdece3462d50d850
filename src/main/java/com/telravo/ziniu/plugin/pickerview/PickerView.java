package com.telravo.ziniu.plugin.pickerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.telravo.ziniu.model.imgcase.FiltrateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of FiltrateInfo names, VISIBLE_ITEMS rows high. The selected row is in the
 * middle, largest and darkest; rows fade and shrink towards the edges. Dragging moves the list
 * a row at a time, tapping a row above or below selects it; the listener hears the selection
 * when the finger lifts. Starts on index 1 (when there is one), the default callers assume.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(FiltrateInfo text);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final List<FiltrateInfo> mDataList = new ArrayList<FiltrateInfo>();
    private int mSelected;
    /** Drag offset of the rows, in px, while between two positions. */
    private float mOffset;
    private float mLastY, mDownY;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;
    private ValueAnimator mSettle;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<FiltrateInfo> data) {
        mDataList.clear();
        mDataList.addAll(data);
        mSelected = mDataList.size() > 1 ? 1 : 0;
        mOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float maxText = itemH * 0.55f;
        for (int i = 0; i < mDataList.size(); i++) {
            float y = centerY + (i - mSelected) * itemH + mOffset;
            // 1 at the center row, 0 at the view's edge.
            float nearness = Math.max(0f, 1f - Math.abs(y - centerY) / (centerY + itemH / 2f));
            if (nearness <= 0f) {
                continue;
            }
            mPaint.setTextSize(maxText * (0.6f + 0.4f * nearness));
            mPaint.setColor(Color.argb((int) (60 + 195 * nearness), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(i).getCategory_name(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemH / 2f, getWidth(), centerY - itemH / 2f, mPaint);
        canvas.drawLine(0, centerY + itemH / 2f, getWidth(), centerY + itemH / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        float y = event.getY();
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettle != null) {
                    mSettle.cancel();
                }
                mDownY = mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += y - mLastY;
                mLastY = y;
                // Moving down past half a row shows the previous item, up the next one.
                while (mOffset > itemH / 2f && mSelected > 0) {
                    mSelected--;
                    mOffset -= itemH;
                }
                while (mOffset < -itemH / 2f && mSelected < mDataList.size() - 1) {
                    mSelected++;
                    mOffset += itemH;
                }
                // At either end the list gives at most half a row.
                mOffset = Math.max(-itemH / 2f, Math.min(itemH / 2f, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - mDownY) < mTouchSlop && itemH > 0) {
                    int step = Math.round((y - getHeight() / 2f) / itemH);
                    int target = Math.max(0, Math.min(mDataList.size() - 1, mSelected + step));
                    mOffset += (mSelected - target) * itemH;
                    mSelected = target;
                }
                settle();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mSelected));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    /** Slides the rows back so the selected one is centered. */
    private void settle() {
        mSettle = ValueAnimator.ofFloat(mOffset, 0f);
        mSettle.setDuration(150);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettle.start();
    }
}
