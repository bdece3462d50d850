/*
 * Shows the message screen by hosting a FragmentMessage inside the list layout of the base
 * fragment activity. The base class takes the title and the fragment, and this activity does no
 * loading of its own.
 */
package com.telravo.ziniu.view.activity.center;

import android.support.v4.app.Fragment;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;
import com.telravo.ziniu.view.adapter.center.FragmentMessage;

/**
 * 消息页
 */

public class MessageActivity extends FragmentActivityBase {
    FragmentMessage fragment;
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
        return "消息";
    }

    @Override
    protected Fragment getFragmentListBase() {
        // A new FragmentMessage is created on every call, and the reference is kept in mFragment.
        mFragment = new FragmentMessage();
        return mFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
