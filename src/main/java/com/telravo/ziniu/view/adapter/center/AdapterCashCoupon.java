/*
 * Binds one cash coupon row. The discount value goes through StringUtils.DoubleToInt and the end
 * time through Utils.TimeStampToDate before they reach their text views, and the button label is
 * picked from the coupon's status.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.CashCoupon;
import com.telravo.ziniu.utils.StringUtils;
import com.telravo.ziniu.utils.Utils;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterCashCoupon extends AdapterEnhancedBase<CashCoupon> {

    public AdapterCashCoupon(Context context, int[] layoutResArrays) {
        super(context, layoutResArrays);
    }

    @Override
    protected void convert(ViewHolderHelper helper, CashCoupon item) {

        helper.setText(R.id.item_cashcoupon_text_amount, StringUtils.DoubleToInt(item.getDiscount_value()))
                .setText(R.id.item_cashcoupon_text_name, item.getDiscount_name())
                .setText(R.id.item_cashcoupon_text_time, Utils.TimeStampToDate(item.getEnd_time()));

        // Only the exact status "1" shows 已使用. Any other value, null included, shows 未使用.
        if ("1".equals(item.getStatus())) {
            helper.setText(R.id.item_cashcoupon_btn, "已使用");
        } else {
            helper.setText(R.id.item_cashcoupon_btn, "未使用");
        }

    }
}
