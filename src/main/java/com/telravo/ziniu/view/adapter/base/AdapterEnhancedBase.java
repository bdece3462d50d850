package com.telravo.ziniu.view.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T. Each row is inflated from layoutResArrays[0] once, kept with a
 * ViewHolderHelper in its tag, and bound through convert.
 */
public class AdapterEnhancedBase<T> extends AdapterBase {

    protected Context mContext;
    protected int[] layoutResArrays;
    protected List<T> mDataList;

    public AdapterEnhancedBase(Context context, int[] layoutResArrays) {
        this(context, layoutResArrays, null);
    }

    /**
     * The given list is used as the backing list, so rows added to it show on the next
     * notifyDataSetChanged.
     */
    public AdapterEnhancedBase(Context context, int[] layoutResArrays, List<T> data) {
        this.mContext = context;
        this.layoutResArrays = layoutResArrays;
        this.mDataList = data != null ? data : new ArrayList<T>();
    }

    /** Replaces all rows with a copy of data. */
    public void setData(List<T> data) {
        mDataList = data != null ? new ArrayList<T>(data) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Appends data after the current rows (the next page). */
    public void addData(List<T> data) {
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearAllData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper helper;
        if (convertView == null) {
            View view = LayoutInflater.from(mContext).inflate(layoutResArrays[0], parent, false);
            helper = new ViewHolderHelper(mContext, view);
            view.setTag(helper);
        } else {
            helper = (ViewHolderHelper) convertView.getTag();
        }
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    /**
     * Binds item into the row's views. The base binding is a no-op hook: subclasses override it
     * and may call super first.
     */
    protected void convert(ViewHolderHelper helper, T item) {
        // No shared fields to bind.
    }
}
