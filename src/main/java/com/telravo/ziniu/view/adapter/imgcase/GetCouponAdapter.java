/*
 * Adapts a list of cash coupons for a list view, one row per coupon, showing its discount value,
 * its end time turned into a date string by Utils.TimeStamp11To2Date, and a claim button label.
 * Rows are recycled through a holder kept in the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.CashCoupon;
import com.telravo.ziniu.utils.Utils;

import java.util.List;

public class GetCouponAdapter extends BaseAdapter {


    private Context context;
    private List<CashCoupon> detainfo;
    private LayoutInflater layoutInflr;

    /**
     * Keeps the caller's list itself, so changes to it appear after notifyDataSetChanged; the
     * inflater comes from the context's system service.
     */
    public GetCouponAdapter(Context context, List<CashCoupon> cashCoupons) {
        this.context = context;
        this.detainfo = cashCoupons;

        layoutInflr =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return detainfo.size();
    }

    @Override
    public Object getItem(int position) {

        return detainfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a coupon when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConPonlayout layout;
        // A new row is inflated and its three text views stored in a holder on the tag; a recycled
        // row reads that holder back.
        if(convertView == null){
            layout = new ConPonlayout();
            convertView = layoutInflr.inflate(R.layout.item_getconpon,null);
            layout.item_cashcoupon_text_amount = (TextView) convertView.findViewById(R.id.item_cashcoupon_text_amount);
            layout.item_cashcoupon_text_time = (TextView) convertView.findViewById(R.id.item_cashcoupon_text_time);
            layout.item_cashcoupon_btn = (TextView)convertView.findViewById(R.id.item_cashcoupon_btn);
            convertView.setTag(layout);
        }else{
            layout = (ConPonlayout) convertView.getTag();
        }
        CashCoupon info =(CashCoupon) getItem(position);
        layout.item_cashcoupon_text_amount.setText(info.getDiscount_value() );
        layout.item_cashcoupon_text_time.setText(Utils.TimeStamp11To2Date(info.getEnd_time()));
        layout.item_cashcoupon_btn.setText("领取");

        return convertView;
    }


    /**
     * Holder for one row's views, created once per inflated row.
     */
    class ConPonlayout{
        private TextView item_cashcoupon_text_amount;//金额值
        private TextView item_cashcoupon_text_time;//到期时间
        private TextView item_cashcoupon_btn;//领取按钮
    }


}
