/*
 * District picker screen that hosts a FragmentDistrict returned from getFragmentListBase. Cancel
 * closes the screen. Confirm reads the chosen district from the fragment, passes it back to the
 * fragment, saves it with DBUtil and closes. accessData and reloadPage do nothing here.
 */
package com.telravo.ziniu.view.activity.center;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;
import com.telravo.ziniu.view.adapter.center.FragmentDistrict;

/**
 * 城市选择页面
 */
public class AddressChoiceActivity extends FragmentActivityBase {
    private TextView center_district_text_cancel;
    private Fragment mFragment;
    private DistrictInfo mDistrictInfo;
    private TextView center_district_text_confirm;

    @Override
    public int getInflateLayout() {
        return R.layout.normal_fragment_list_district_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        center_district_text_cancel = (TextView) findViewById(R.id.center_district_text_cancel);
        center_district_text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressChoiceActivity.this.finish();

            }
        });
        center_district_text_confirm = (TextView) findViewById(R.id.center_district_text_confirm);
        center_district_text_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fragment field set in getFragmentListBase, so that method must have run
                // before confirm is tapped.
                mDistrictInfo = fragment.returnDistrict();
                fragment.setDistrict(mDistrictInfo);
                DBUtil.saveSingleObject(mThis, mDistrictInfo);
                AddressChoiceActivity.this.finish();
            }
        });
    }

    @Override
    public void accessData() {

    }

    @Override
    public void reloadPage() {

    }

    /**
     * Holds the same instance as mFragment, typed so the district methods can be called on it.
     */
    FragmentDistrict fragment;

    @Override
    protected Fragment getFragmentListBase() {
        fragment = new FragmentDistrict();
        mFragment = fragment;
        return mFragment;
    }
}
