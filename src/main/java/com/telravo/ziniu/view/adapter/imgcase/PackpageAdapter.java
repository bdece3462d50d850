package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.AcessorialInfo;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.utils.Decimal;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

import java.util.List;

/**
 * 套餐包
 */
public class PackpageAdapter extends AdapterEnhancedBase<AcessorialInfo> {


    /**
     * layoutResArrays is handed straight to AdapterEnhancedBase, so its entries must be layouts
     * that contain the two ids set in convert.
     */
    public PackpageAdapter(Context context, int[] layoutResArrays, List<AcessorialInfo> data) {
        super(context, layoutResArrays, data);
    }

    @Override
    protected void convert(ViewHolderHelper helper, AcessorialInfo item) {
        // The package price is the sum of its entries' prices, added as decimals. For example, 12.5
        // and 30 give 42.5, 0.1 and 0.2 give 0.3, and an empty item_data shows 0.0.
        double totalprice = 0;
        for (int i = 0; i < item.getItem_data().size(); i++) {
            // Every element of item_data must be a MaterialInfo, or this line throws
            // ClassCastException.
            MaterialInfo me = item.getItem_data().get(i);
            totalprice = Decimal.add(totalprice, me.getItem_price());
        }
        // A double concatenated with "" always keeps a decimal part, so a whole sum of 42 is shown
        // as "42.0".
        helper.setText(R.id.item_packpage_aessorial_name, item.getItem_name())
                .setText(R.id.item_packpage_aessorial_price, totalprice + "");
    }


}
