/*
 * Binds a list of bills to rows of item_my_bills, reusing row views through a tag-held ViewHolder.
 * Each row shows the stage name, a status label, the amount, and a total line whose visibility
 * depends on pay_status.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.MyBillsInfo;

import java.util.List;

public class MyBillsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is used as given and must be non-null, because getCount calls size on it.
     */
    private List<MyBillsInfo> datas;
    private LayoutInflater layoutInflr;

    public MyBillsAdapter(Context context,List<MyBillsInfo> data) {
        this.context = context;
        this.datas = data;
        layoutInflr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row count follows the list directly, so adding to the list needs notifyDataSetChanged to
     * show the new rows.
     */
    @Override
    public int getCount() {
        return datas.size() ;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four TextViews are looked up only when a row is first inflated; recycled rows get
        // them back from the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflr.inflate(R.layout.item_my_bills, null);
            holder.my_bills_text_sj=(TextView)convertView.findViewById(R.id.my_bills_text_sj);
            holder.my_bills_text_sj_status=(TextView)convertView.findViewById(R.id.my_bills_text_sj_status);

            holder.my_bills_text_sj_price=(TextView)convertView.findViewById(R.id.my_bills_text_sj_price);
            holder.my_bills_text_sj_price_total=(TextView)convertView.findViewById(R.id.my_bills_text_sj_price_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyBillsInfo mybills=(MyBillsInfo)getItem(position);
        holder.my_bills_text_sj.setText(mybills.getStage_name());

        // Any pay_status other than "1", including null, falls through to the waiting-for-payment
        // label.
        if("1".equals(mybills.getPay_status())){//pay_status为1表示已支付
            holder.my_bills_text_sj_status.setText("已付款");
        }else{
            holder.my_bills_text_sj_status.setText("等待付款");
        }

        holder.my_bills_text_sj_price.setText(mybills.getPay_money());
        // Both branches set visibility, so a recycled row that was hidden for a paid bill is shown
        // again for an unpaid one.
        if("1".equals(mybills.getPay_status())){
            holder.my_bills_text_sj_price_total.setVisibility(View.GONE);
        }else{
            holder.my_bills_text_sj_price_total.setVisibility(View.VISIBLE);
            // The total line shows a fixed string rather than a value from the bill.
            holder.my_bills_text_sj_price_total.setText("金额：22400.00-1600.00=256.00");
        }

        return convertView;
    }


    /**
     * Holds the four row TextViews so getView can skip repeated findViewById calls on recycled
     * rows.
     */
    class ViewHolder {
        public TextView my_bills_text_sj,my_bills_text_sj_status,my_bills_text_sj_price,my_bills_text_sj_price_total;

    }

}
