/*
 * Shows the user's bills by hosting a FragmentMyBills in the shared list layout of the base
 * fragment activity. The base class takes the title and the fragment, and data access and reload
 * do nothing here.
 */
package com.telravo.ziniu.view.activity.center;

import android.support.v4.app.Fragment;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.MyBillsInfo;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;
import com.telravo.ziniu.view.adapter.center.FragmentMyBills;

/**
 * 我的账单页
 */
public class MyBillsActivity extends FragmentActivityBase {

    FragmentMyBills fragment;
    private MyBillsInfo mMyBillsInfo;
    private Fragment mFragment;

    @Override
    public int getInflateLayout() {
        return R.layout.normal_fragment_list_act_layout;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

    }

    @Override
    public void accessData() {

    }

    @Override
    public void reloadPage() {

    }

    @Override
    protected String getActTitle() {
        return "我的账单";
    }

    @Override
    protected Fragment getFragmentListBase() {
        // A new FragmentMyBills is created each time the base class asks, and it is stored both as
        // the typed field and as the plain Fragment that gets returned.
        fragment = new FragmentMyBills();
        mFragment = fragment;
        return mFragment;
    }
}
