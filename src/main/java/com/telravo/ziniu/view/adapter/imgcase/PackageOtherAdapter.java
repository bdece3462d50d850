/*
 * Binds material items to rows whose layouts are given by resource id, setting only the name and
 * price text; inflation and view lookup are left to AdapterEnhancedBase.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

import java.util.List;

public class PackageOtherAdapter extends AdapterEnhancedBase<MaterialInfo> {

    public PackageOtherAdapter(Context context, int[] layoutResArrays) {
        super(context, layoutResArrays);
    }

    public PackageOtherAdapter(Context context, int[] layoutResArrays, List<MaterialInfo> dataList) {
        super(context, layoutResArrays, dataList);
    }

    @Override
    protected void convert(ViewHolderHelper helper, MaterialInfo item) {
        // Concatenating with an empty string turns the price into text for setText; setText
        // returns the helper, so the calls chain.
        helper.setText(R.id.item_packageother_name, item.getItem_name())
                .setText(R.id.item_packageother_price, ""+item.getItem_price());
    }
}
