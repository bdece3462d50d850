/*
 * Shows room entries (name, length, width, height) as swipeable rows. Each row's content sits
 * inside a HorizontalScrollView next to an action area that holds a delete button. Sliding the row
 * reveals the button, and lifting the finger snaps the row fully open or fully closed. Tapping the
 * button removes the entry from the shared list and refreshes the list view. The screen width
 * given to the constructor fixes the content width, so the action area starts off screen.
 */
package com.telravo.ziniu.view.adapter.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.services.HouseInfo;

import java.util.List;

/**
 * 房型
 */
public class HouseTypeAdapter extends BaseAdapter {
    private List<HouseInfo> datas;
    /**
     * Width in pixels applied to the content part of each row; the action area is laid out beyond
     * it.
     */
    private int mScreentWidth;

    private Context mContext;

    public HouseTypeAdapter(Context context, List<HouseInfo> data, int screenWidth) {
        mContext = context;
        mScreentWidth = screenWidth;
        this.datas = data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_housetype, parent,
                    false);
            holder = new ViewHolder();
            holder.itemHorizontalScrollView = (HorizontalScrollView) convertView
                    .findViewById(R.id.item_house_hor);
            holder.actionLayout = convertView.findViewById(R.id.ll_action);
            holder.btOne = (Button) convertView.findViewById(R.id.item_housetype_btn);
            holder.btOne.setTag(position);

            holder.item_house_name = (TextView) convertView.findViewById(R.id.item_house_name);
            holder.item_house_long = (TextView) convertView.findViewById(R.id.item_house_long);
            holder.item_house_wide = (TextView) convertView.findViewById(R.id.item_house_wide);
            holder.item_house_hith = (TextView) convertView.findViewById(R.id.item_house_hith);

            holder.normalItemContentLayout = convertView.findViewById(R.id.ll_content);
            ViewGroup.LayoutParams lp = holder.normalItemContentLayout.getLayoutParams();
            // Widening the content to the full screen pushes the action area past the right edge,
            // so it stays hidden until the row is scrolled by up to its width.
            lp.width = mScreentWidth;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HouseInfo info = (HouseInfo) getItem(position);
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        // The listener is attached to the row view, whose tag is the holder, so
                        // the holder is read back from v rather than captured.
                        ViewHolder holder = (ViewHolder) v.getTag();
                        int scrollX = holder.itemHorizontalScrollView.getScrollX();
                        int actionW = holder.actionLayout.getWidth();
                        // Snaps to whichever end is nearer. With an action area 200 wide, a scroll
                        // of 90 is under 100 and closes the row, while a scroll of 120 opens it to
                        // 200.
                        if (scrollX < actionW / 2) {
                            holder.itemHorizontalScrollView.smoothScrollTo(0, 0);
                        } else {
                            holder.itemHorizontalScrollView.smoothScrollTo(actionW, 0);
                        }
                        return true;
                    }

                }
                // Any other action is left unconsumed.
                return false;
            }
        });
        // A recycled row may still be scrolled open from the entry it showed before, so it is
        // reset to closed before new data is bound.
        if (holder.itemHorizontalScrollView.getScrollX() != 0) {
            holder.itemHorizontalScrollView.scrollTo(0, 0);
        }

        holder.item_house_name.setText(info.getFunction_neme());
        holder.item_house_long.setText(info.getLength());
        holder.item_house_wide.setText(info.getWidth());
        holder.item_house_hith.setText(info.getHeight());

        holder.btOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses the position captured when this row was last bound. Removing an entry
                // shifts later entries up by one, and notifyDataSetChanged redraws the rows so
                // each one binds its new position.
                datas.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public HorizontalScrollView itemHorizontalScrollView;
        public View actionLayout;
        public Button btOne;
        /* 一些基本空间 */
        public TextView item_house_name;
        public TextView item_house_long;
        public TextView item_house_wide;
        public TextView item_house_hith;

        /* 普通的正常状态条目 */
        public View normalItemContentLayout;
    }
}
