/*
 * Displays a design-fee breakdown. onCreate copies the unit price, total price and a serialized
 * DesignerFreeInfo list from intent extras. initui then inflates a header showing both prices and
 * puts it above a ListView backed by DesignFeeAdapter over that list.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.imgcase.DesignerFreeInfo;
import com.telravo.ziniu.view.adapter.imgcase.DesignFeeAdapter;

import java.util.ArrayList;
import java.util.List;

public class DesignFeeActivity extends BasesActivity {

    /**
     * Both default to 0 when the extras are absent, so the header then shows "0.0".
     */
    private Double unitprice,totalprice;
    private TextView designerfree_unitprice_tv,designerfree_totalprice_tv;
    private ListView designerfree_listview;
    private DesignFeeAdapter desigfreeAdapter;
    private View mheaderview;
    /**
     * Created up front and filled in place, so the adapter always receives a non-null list even
     * without the extra.
     */
    private List<DesignerFreeInfo> designerFreeInfos = new ArrayList<DesignerFreeInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_fee);
        setHeaderTitle("设计费");
        hideLeftBtn();
        unitprice = getIntent().getDoubleExtra("feeunitprice",0);
        totalprice = getIntent().getDoubleExtra("feetotalprice",0);
        // Null when the extra is absent, which the check below handles by leaving the list empty.
        List<DesignerFreeInfo> designerFreeInfo = (List<DesignerFreeInfo>) getIntent().getSerializableExtra("designfeeinfo");
        if (designerFreeInfo!=null){
            designerFreeInfos.addAll(designerFreeInfo);
        }


        // Runs after the list is filled, so the adapter is built over the received items.
        initui();
    }


    private void initui() {
        mheaderview = LayoutInflater.from(this).inflate(R.layout.view_designerfree_header, null);
        designerfree_unitprice_tv = (TextView) mheaderview.findViewById(R.id.designerfree_unitprice_tv);
        designerfree_totalprice_tv = (TextView) mheaderview.findViewById(R.id.designerfree_totalprice_tv);
        designerfree_listview = (ListView) findViewById(R.id.designfree_listview);
        desigfreeAdapter = new DesignFeeAdapter(this, designerFreeInfos);
        // The header is added before setAdapter, which ListView required on platform versions
        // before API 19.
        designerfree_listview.addHeaderView(mheaderview);
        designerfree_listview.setAdapter(desigfreeAdapter);
        designerfree_unitprice_tv.setText(unitprice + "");
        // For a total of 1200 this reads "设计总价:  1200.0元".
        designerfree_totalprice_tv.setText("设计总价:  " + totalprice + "元");
    }

}
