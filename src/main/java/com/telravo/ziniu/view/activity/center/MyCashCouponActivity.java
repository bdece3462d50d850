/*
 * Shows the user's coupons by hosting a FragmentCashCoupon in a coupon-specific layout of the base
 * fragment activity. Besides the title and the fragment, it wires a right-hand title view that
 * opens a web page with the usage rules. Loading and reload are left to the hosted fragment,
 * because accessData and reloadPage are empty.
 */
package com.telravo.ziniu.view.activity.center;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.center.CashCoupon;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.center.FragmentCashCoupon;

/**
 * 我的优惠券页
 */
public class MyCashCouponActivity extends FragmentActivityBase {

    FragmentCashCoupon fragment;
    private CashCoupon mCashCoupon;
    private TextView ll_right_title;
    private Fragment mFragment;

    @Override
    public int getInflateLayout() {
        return R.layout.normal_fragment_list_cashcoupon_act_layout;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
          // The view is looked up only after the base setup, which inflates the layout named by
          // getInflateLayout.
          ll_right_title = (TextView)findViewById(R.id.ll_right_title);
          ll_right_title.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // A tap opens an in-app web view through ControllerManager, with a fixed title
                  // and a fixed rules page.
                  ControllerManager.jumpToWebView(mThis, "使用规则", "http://wap.homefair.example/zn_yhqgz.jsp");
              }
          });
    }

    @Override
    public void accessData() {

    }

    @Override
    public void reloadPage() {

    }

    @Override
    protected String getActTitle() {
        return "优惠券";
    }

    @Override
    protected Fragment getFragmentListBase() {
        // A new FragmentCashCoupon is made on each call and kept in both fields before it is
        // returned.
        fragment = new FragmentCashCoupon();
        mFragment = fragment;
        return mFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
