/*
 * Lays out image children in a two-column grid of square cells, one cell per entry in
 * mImageUrlArrayList. addPhotos and addPhoto create each image view, start its load through
 * HmUtil, and keep the children and the URL list in the same order. onMeasure computes the cell
 * size and stores each child's position in its LayoutParams. onLayout then places the children
 * there and makes each one open ActivityAlbumGallery at its own index.
 */
package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.Diary;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.center.ActivityAlbumGallery;

import java.util.ArrayList;

public class NinePhotoView extends ViewGroup {

    public static final int MAX_PHOTO_NUMBER = 9;
    /**
     * Gaps of 10 dp between columns and rows. Field initializers run after the superclass
     * constructor, so getResources() is usable here.
     */
    int hSpace = Utils.dpToPx(10, getResources());
    int vSpace = Utils.dpToPx(10, getResources());
    /**
     * Cell size is set in onMeasure and read in onLayout, so placement depends on a prior measure
     * pass.
     */
    int childWidth = 0;
    int childHeight = 0;
    private View addPhotoView;
    /**
     * Holds the URLs in child order; a child's index here is the index passed to the gallery.
     */
    ArrayList<String> mImageUrlArrayList = new ArrayList<String>(MAX_PHOTO_NUMBER);

    public NinePhotoView(Context context) {
        super(context);
    }

    public NinePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NinePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces all children and URLs together, so child i always matches URL i. Each child's image
     * is loaded once, when it is added: a load in onLayout would lay the view out again every time
     * the image arrives. Unlike addPhoto, this method has no nine-photo cap.
     */
    public void addPhotos(ArrayList<String> images){
        removeAllViews();
        mImageUrlArrayList.clear();
        for(String url:images){
            ScaleImageView newChild = new ScaleImageView(getContext());
            newChild.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(newChild);
            HmUtil.displayImage(getContext(), newChild, url, R.drawable.default_normal_ic);
            mImageUrlArrayList.add(url);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Appends one cell while fewer than nine URLs are held, and otherwise does nothing. It
     * stretches the image with FIT_XY instead of using the CENTER_CROP ScaleImageView that
     * addPhotos uses.
     */
    public void addPhoto(String url){
        if(mImageUrlArrayList.size() < MAX_PHOTO_NUMBER) {
            ImageView newChild = new ImageView(getContext());
            newChild.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(newChild);
            HmUtil.displayImage(getContext(), newChild, url, R.drawable.default_normal_ic);
            mImageUrlArrayList.add(url);
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rw = MeasureSpec.getSize(widthMeasureSpec);
        int rh = MeasureSpec.getSize(heightMeasureSpec);
        // Two cells and one gap fill the given width. With 1000 px available and a 30 px gap, each
        // cell is 485 px square, and cell i sits at column i % 2, row i / 2.
        childWidth = (rw - hSpace)/2;
        childHeight = childWidth;
        int childCount = getChildCount();
        for(int i  = 0; i < childCount; i++){
            View child = getChildAt(i);
            LayoutParams lParams = (LayoutParams) child.getLayoutParams();
            lParams.left = (i%2) * (childWidth+hSpace);
            lParams.top = (i/2) * (childWidth+vSpace);
        }
        int vw = rw;
        // A single child makes the view one cell plus one gap wide, and no children make it zero
        // wide; two or more take the full width.
        if(childCount < 2) {
            vw = childCount * (childWidth + hSpace);
        }
        // Rows are (count + 1) / 2, each one cell plus a vertical gap high, so 3 children give 2
        // rows.
        int vh = (childCount + 1)/2 * (childWidth + vSpace);
        setMeasuredDimension(vw,vh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for(int i  = 0; i < childCount; i++){
            View child = getChildAt(i);
            LayoutParams lParams = (LayoutParams) child.getLayoutParams();
            // Positions come from onMeasure and are relative to this view's own top-left corner.
            child.layout(lParams.left, lParams.top, lParams.left+childWidth, lParams.top+childHeight);
            final int curIndex = i;
            // The listener is set again on every layout pass. The index is copied into a final
            // local so each child keeps its own value. At click time, the listener passes the
            // whole current URL list in a Diary together with that index.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityAlbumGallery.class);
                        Diary diary = new Diary();
                        diary.setImages(mImageUrlArrayList);
                        intent.putExtra("diary_flag", diary);
                        intent.putExtra("diary_index", curIndex);
                        getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * These four overrides make every child carry this class's LayoutParams, which the casts in
     * onMeasure and onLayout require. checkLayoutParams rejects any other kind, and the framework
     * then converts it through generateLayoutParams.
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
     * left and top are written in onMeasure and read in onLayout; the inherited width and height
     * play no part in placement.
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
