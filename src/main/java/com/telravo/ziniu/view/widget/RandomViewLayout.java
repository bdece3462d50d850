/*
 * Places children in a three-column grid of fixed 240 x 240 px cells with 20 px gaps, in the order
 * they were added. onMeasure measures every child to exactly one cell and records its position in
 * this class's LayoutParams. onLayout then places each child at that position.
 */
package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RandomViewLayout extends ViewGroup {

    int sWidth;
    int sHeight;

    public RandomViewLayout(Context context) {
        super(context, null);

    }

    int mainLeft = 0;
    int mainTop = 0;
    int totalHeight = 0;

    public RandomViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    /**
     * All sizes here are raw pixels, so cells keep the same pixel size on every screen density.
     */
    int hSpace = 20;
    int vSpace = 20;
    int childWidth = 240;
    int childHeight = 240;
    public RandomViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rw = MeasureSpec.getSize(widthMeasureSpec);
        int rh = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        for(int i  = 0; i < childCount; i++){
            View child = getChildAt(i);
            LayoutParams lParams = (LayoutParams) child.getLayoutParams();
            // Child i sits at column i % 3 and row i / 3. The fourth child (i = 3) starts row 1 at
            // left 0, top 260, and i = 4 is at left 260, top 260.
            lParams.left = (i%3) * (childWidth+hSpace);
            lParams.top = (i/3) * (childWidth+vSpace);
            // Children are forced to the cell size, whatever their own LayoutParams say.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        int vw = rw;
        // Fewer than three children shrink the width to one cell plus one gap each: two children
        // give 520 px and none give 0. Three or more take the width offered.
        if(childCount < 3) {
            vw = childCount * (childWidth + hSpace);
        }
        // The row count is (count + 2) / 3. 1 to 3 children give 1 row (260 px high), and 4
        // children give 2 rows (520 px).
        int vh = (childCount + 2)/3 * (childWidth + vSpace);
        setMeasuredDimension(vw,vh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for(int i  = 0; i < childCount; i++){
            View child = getChildAt(i);
            LayoutParams lParams = (LayoutParams) child.getLayoutParams();
            // Each child fills its fixed childWidth x childHeight cell.
            child.layout(lParams.left, lParams.top, lParams.left+childWidth, lParams.top+childHeight);
        }
    }

    /**
     * These overrides keep every child's LayoutParams of this class's type, as the casts in
     * onMeasure and onLayout require.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * left and top hold the pixel offsets computed in onMeasure for use in onLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams{
        public int left = 0;
        public int top = 0;

        public LayoutParams(int width, int height){
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
