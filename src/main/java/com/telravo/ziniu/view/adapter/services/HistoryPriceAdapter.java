/*
 * Binds a list of HistoryPrice records to ListView rows. Each row shows a title, a time and a date
 * string, and tapping it opens the quote details screen for that record. The list is held by
 * reference, so callers that change it must call notifyDataSetChanged themselves. Rows are
 * recycled through a holder stored in the view tag.
 */
package com.telravo.ziniu.view.adapter.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.services.HistoryPrice;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;

import java.util.List;

/**
 * 历史报价
 */
public class HistoryPriceAdapter extends BaseAdapter {

    /**
     * The list passed to the constructor, not a copy; getCount and getItem read it directly, so
     * changes made elsewhere show up here.
     */
    private List<HistoryPrice> datas;
    private LayoutInflater layoutInflr;
    private Context context;


    public HistoryPriceAdapter(Context context, List<HistoryPrice> data) {
        this.context = context;
        this.datas = data;
        layoutInflr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Caches the three TextViews of one row so that a recycled row skips findViewById.
     */
    class Speciallayout {
        public TextView item_history_text_title;
        public TextView item_history_text_time;
        public TextView item_history_text_date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Speciallayout layout;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is built once and kept as the tag.
        if (convertView == null) {
            layout = new Speciallayout();
            convertView = layoutInflr.inflate(R.layout.item_history_price, null);
            layout.item_history_text_title = (TextView) convertView
                    .findViewById(R.id.item_history_text_title);
            layout.item_history_text_time = (TextView) convertView
                    .findViewById(R.id.item_history_text_time);
            layout.item_history_text_date = (TextView) convertView
                    .findViewById(R.id.item_history_text_date);

            convertView.setTag(layout);
        } else {
            layout = (Speciallayout) convertView.getTag();
        }
        final HistoryPrice historyprice = (HistoryPrice) getItem(position);
        layout.item_history_text_title.setText(historyprice.getTitle());
        layout.item_history_text_time.setText(historyprice.getPricetime());
        layout.item_history_text_date.setText(historyprice.getDatestr());
        // Set again on every bind, replacing the earlier listener, so a recycled row opens the
        // record now at this position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControllerManager.jumpToQuotedpriceDateils(context,
                        historyprice.getQuotedinfo());
            }
        });
        return convertView;
    }
}
