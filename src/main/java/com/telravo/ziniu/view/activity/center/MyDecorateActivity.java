/*
 * Fills in the hooks of FragmentActivityBase for a screen that has a fixed layout and title and
 * hosts one new FragmentMineDecorate. It loads no data of its own, since accessData and reloadPage
 * are left empty.
 */
package com.telravo.ziniu.view.activity.center;

import android.support.v4.app.Fragment;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;

public class MyDecorateActivity extends FragmentActivityBase {

    @Override
    public int getInflateLayout() {
        return R.layout.activity_my_decorate;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
    }

    @Override
    protected String getActTitle() {
        return "我的装修";
    }

    @Override
    public void accessData() {

    }

    @Override
    public void reloadPage() {

    }

    @Override
    protected Fragment getFragmentListBase() {
        return new FragmentMineDecorate();
    }
}
