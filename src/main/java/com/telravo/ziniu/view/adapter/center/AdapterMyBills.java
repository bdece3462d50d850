/*
 * Binds a bill row: a numbered stage name, the amount, the payment status and, on the 竣工完成 stage,
 * a total line. Each row's number comes from counting back through mDataList to the previous 竣工完成
 * row. Each run of stages that ends in that stage is therefore numbered from 1. A pay amount that
 * is null, or the text "null", hides the price area.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.MyBillsInfo;
import com.telravo.ziniu.utils.StringUtils;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterMyBills extends AdapterEnhancedBase<MyBillsInfo> {
    /**
     * The bound row's number within its group, worked out from its list position.
     */
    private int index = 1;
    public AdapterMyBills(Context context, int[] layoutResArrays) {
        super(context, layoutResArrays);
    }

    @Override
    protected void convert(ViewHolderHelper helper, MyBillsInfo item) {
        // The reset is needed because one index field is shared by all rows. The loop counts
        // earlier rows until it meets one named 竣工完成. For rows A, B, 竣工完成, C, D the numbers are 1,
        // 2, 3, 1, 2.
        index = 1;
        for (int i = mDataList.indexOf(item) - 1; i >= 0 && !"竣工完成".equals(mDataList.get(i).getStage_name()); i--)
            index++;

        helper.setText(R.id.my_bills_text_sj_price,  "￥" + StringUtils.DoubleToInt( item.getPay_money()))
                .setText(R.id.my_bills_text_sj,index+ "."+item.getStage_name());

        // Only pay status "1" reads 已付款. Anything else, null included, reads 等待付款.
        if("1".equals(item.getPay_status())){
            helper.setText(R.id.my_bills_text_sj_status,"已付款");
        }else{
            helper.setText(R.id.my_bills_text_sj_status,"等待付款");
        }

        // Both the null value and the literal text "null" are treated as having no amount.
        // Double.parseDouble, used further down, would reject either one.
        if(item.getPay_money()==null||"null".equals(item.getPay_money())){
            helper.setVisiable(R.id.my_bills_text_sj_price_relativelayout,View.GONE);
        }else{
            helper.setVisiable(R.id.my_bills_text_sj_price_relativelayout,View.VISIBLE);
            helper.setText(R.id.my_bills_text_sj_price_total,"￥" +  StringUtils.DoubleToInt(item.getPay_money()));
        }

        // Only the 竣工完成 row can show the total line, and only there can the row price be replaced
        // by the discounted amount.
        if("竣工完成".equals(item.getStage_name())){
            if(item.getPay_money()==null||"null".equals(item.getPay_money())){
                helper.setVisiable(R.id.my_bills_text_sj_price_total,View.GONE);
            }else{
                helper.setVisiable(R.id.my_bills_text_sj_price_total,View.VISIBLE);
            }
            if(item.getPay_money()!=null&&!"null".equals(item.getPay_money())){
                Double pay_money = Double.parseDouble(item.getPay_money());
            }

            // Without a discount or a pay amount the total line stays hidden. Otherwise, with pay
            // 1000 and discount 200, it shows "1000 - 200 = 800", and the row price also shows 800.
            if (item.getDiscount_value() == null || item.getPay_money() == null || "null".equals(item.getPay_money())) {
                helper.setVisiable(R.id.my_bills_text_sj_price_total,View.GONE);
            } else {
                double discount_value = Double.parseDouble(item.getDiscount_value());
                double totalPrice = Double.parseDouble(item.getPay_money()) - discount_value;
                helper.setText(R.id.my_bills_text_sj_price_total,  "金额："+ StringUtils.DoubleToInt(item.getPay_money()) +" - "+ StringUtils.DoubleToInt(item.getDiscount_value())+" = "+StringUtils.DoubleToInt(totalPrice+""));
                helper.setText(R.id.my_bills_text_sj_price,"￥" +  StringUtils.DoubleToInt(totalPrice+""));
            }

            // The bottom line view is made visible only on the 竣工完成 row.
            helper.setVisiable(R.id.lines_bottom,View.VISIBLE);
        }else{
            // Every stage other than 竣工完成 hides the total line.
            helper.setVisiable(R.id.my_bills_text_sj_price_total,View.GONE);
        }

    }
}
