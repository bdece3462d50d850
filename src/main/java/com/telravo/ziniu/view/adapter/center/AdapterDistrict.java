/*
 * Binds work-site rows, each with a shortened address and a selection mark. The selected order id
 * starts as the order id of the DistrictInfo stored through DBUtil, or "1" when nothing is stored.
 * Clicking a row makes that row's order id the selection, records the row in districtInfo and
 * rebinds the list, so the mark follows the click. getDistrictInfo returns the clicked row, or
 * whatever setDistrictInfo last set.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

/**
 * Lists work sites and marks one row as selected by matching its order id against selectedOrderId.
 */
public class AdapterDistrict extends AdapterEnhancedBase<DistrictInfo> {
    /**
     * Compared against each item's order id on every bind to decide whether that row's mark is
     * visible.
     */
    private String selectedOrderId = "1";
    /**
     * Stays null until a row is clicked or setDistrictInfo is called, even when a stored selection
     * already marks a row.
     */
    private DistrictInfo districtInfo;

    public AdapterDistrict(Context context, int[] layoutResArrays) {
        super(context, layoutResArrays);
        DistrictInfo selectDistrictInfo = (DistrictInfo) DBUtil.getSingleObject(mContext, DistrictInfo.class);
        if (selectDistrictInfo != null) {
            selectedOrderId = selectDistrictInfo.getOrder_id();
        }
    }

    @Override
    protected void convert(final ViewHolderHelper helper, final DistrictInfo item) {
        String zxAddressStr = "";
        // Addresses longer than 10 characters are cut to their first 9. An address of exactly 10
        // characters is shown whole.
        if (item.getZx_address().length() > 10) {
            zxAddressStr = item.getZx_address().substring(0, 9);
        } else {
            zxAddressStr = item.getZx_address();
        }
        helper.setText(R.id.district_address, zxAddressStr);
        if (selectedOrderId.equals(item.getOrder_id())) {
            helper.setVisiable(R.id.district_selected_img,View.VISIBLE);
        } else {
            helper.setVisiable(R.id.district_selected_img,View.GONE);
        }
        helper.setClickListener(R.id.districtview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks on the other rows are reset by the rebind that notifyDataSetChanged
                // starts, because each row is checked again against the new selectedOrderId.
                helper.setVisiable(R.id.district_selected_img,View.GONE);
                selectedOrderId = item.getOrder_id();
                districtInfo = item;
               notifyDataSetChanged();
            }
        });
    }

    public DistrictInfo getDistrictInfo() {
        return districtInfo;
    }

    public void setDistrictInfo(DistrictInfo districtInfo) {
        this.districtInfo = districtInfo;
    }

}
