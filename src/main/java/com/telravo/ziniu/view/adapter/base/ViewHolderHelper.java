/*
 * One instance is created per inflated row and kept in its tag, so each id is looked up with
 * findViewById once for the life of that row view. The typed setters all go through getView and
 * cast the result to the view class they need.
 */
package com.telravo.ziniu.view.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.widget.DesignStarLayout;
import com.telravo.ziniu.view.widget.NinePhotoView;

import java.util.ArrayList;

/**
 * Holds one row view and caches its children by id. Setters return this so calls can chain.
 */
public class ViewHolderHelper {

    private final Context mContext;
    private final View mConvertView;
    /**
     * Keyed by view id; an id that is not found is stored as null, and a null entry is looked up
     * again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();

    public ViewHolderHelper(Context context, View convertView) {
        this.mContext = context;
        this.mConvertView = convertView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /** Finds the child with viewId once, then serves it from the cache. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: if V does not match the real view class, the ClassCastException appears
        // at the caller's assignment, not here.
        return (V) view;
    }

    public ViewHolderHelper setText(int viewId, String text) {
        // viewId must name a TextView or subclass in this row.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setVisiable(int viewId, int visibility) {
        // visibility takes View.VISIBLE, INVISIBLE or GONE.
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolderHelper setClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolderHelper setImageFromUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        HmUtil.displayImage(mContext, iv, url, R.drawable.default_normal_ic);
        return this;
    }

    public ViewHolderHelper setImageFromUrlWithXUtils(int viewId, String url) {
        ImageView iv = getView(viewId);
        HmUtil.displayImageWithXutils(mContext, iv, url, R.drawable.default_normal_ic);
        return this;
    }

    /** Shows the level icons for a designer's score. */
    public ViewHolderHelper setDesignLevel(int viewId, int score) {
        // viewId must name a DesignStarLayout, or the cast fails.
        DesignStarLayout layout = getView(viewId);
        layout.layoutViewByLevel(score);
        return this;
    }

    /** Lays out one image cell per URL. */
    public ViewHolderHelper setNineImages(int viewId, ArrayList<String> urls) {
        NinePhotoView photoView = getView(viewId);
        // A null list is replaced by an empty one, so a row without photos still gets a list to
        // lay out.
        photoView.addPhotos(urls != null ? urls : new ArrayList<String>());
        return this;
    }
}
