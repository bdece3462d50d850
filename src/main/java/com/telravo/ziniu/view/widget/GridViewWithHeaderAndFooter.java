package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header and footer views that each span a full row. The adapter given to
 * setAdapter is wrapped: every header or footer takes one row of numColumns slots (the view in
 * the first slot, measured to the grid's width, and invisible fillers in the rest), and when
 * footers exist the last data row is padded with fillers so footers start on a new row.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<FullRowView> mHeaders = new ArrayList<FullRowView>();
    private final List<FullRowView> mFooters = new ArrayList<FullRowView>();
    private RowAdapter mRowAdapter;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        mHeaders.add(new FullRowView(v));
        notifyRows();
    }

    public void addFooterView(View v) {
        mFooters.add(new FullRowView(v));
        notifyRows();
    }

    /** Re-measures a header whose content changed, with its row. */
    public void refreshHeadView(View v) {
        v.requestLayout();
        notifyRows();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mRowAdapter != null) {
            mRowAdapter.release();
        }
        mRowAdapter = adapter == null ? null : new RowAdapter(adapter);
        super.setAdapter(mRowAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring (e.g. auto_fit); rows depend on it.
        if (mRowAdapter != null && mRowAdapter.mColumns != columns()) {
            notifyRows();
        }
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private void notifyRows() {
        if (mRowAdapter != null) {
            mRowAdapter.mColumns = columns();
            mRowAdapter.notifyDataSetChanged();
        }
    }

    /** Holds a header or footer; measures itself to the grid's inner width. */
    private class FullRowView extends FrameLayout {
        private int mLastHeight = -1;
        private final Runnable mRefresh = new Runnable() {
            @Override
            public void run() {
                notifyRows();
            }
        };

        FullRowView(View content) {
            super(GridViewWithHeaderAndFooter.this.getContext());
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            // The fillers of this row copy its height, so the rows are rebuilt when it changes
            // (e.g. the load-more footer is shown).
            if (mLastHeight >= 0 && mLastHeight != getMeasuredHeight()) {
                post(mRefresh);
            }
            mLastHeight = getMeasuredHeight();
        }
    }

    /**
     * Empty slot that takes the height of the row's visible view, because GridView places the
     * next row under the last view of the current one.
     */
    private static class FillerView extends View {
        private final View mSource;

        FillerView(Context context, View source) {
            super(context);
            mSource = source;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mSource == null ? 0 : mSource.getMeasuredHeight());
        }
    }

    private class RowAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;
        int mColumns = columns();
        /** The last data view handed out; data-row fillers copy its height. */
        private View mLastDataView;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        RowAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        private int headerSlots() {
            return mHeaders.size() * mColumns;
        }

        /** Data slots, rounded up to whole rows when footers follow. */
        private int dataSlots() {
            int count = mAdapter.getCount();
            return mFooters.isEmpty() ? count : (count + mColumns - 1) / mColumns * mColumns;
        }

        /** Index into mAdapter, or -1 for header, footer and filler slots. */
        private int dataIndex(int position) {
            int index = position - headerSlots();
            return index >= 0 && index < mAdapter.getCount() ? index : -1;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return headerSlots() + dataSlots() + mFooters.size() * mColumns;
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index < 0 ? null : mAdapter.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return index < 0 ? -1 : mAdapter.getItemId(index);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            return index >= 0 && mAdapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            // Header, footer and filler views are never recycled.
            return index < 0 ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                mLastDataView = mAdapter.getView(index, convertView, parent);
                return mLastDataView;
            }
            int headers = headerSlots();
            List<FullRowView> rows;
            int slot;
            if (position < headers) {
                rows = mHeaders;
                slot = position;
            } else if (position >= headers + dataSlots()) {
                rows = mFooters;
                slot = position - headers - dataSlots();
            } else {
                // Padding after the last data item.
                return new FillerView(getContext(), mLastDataView);
            }
            FullRowView row = rows.get(slot / mColumns);
            return slot % mColumns == 0 ? row : new FillerView(getContext(), row);
        }
    }
}
