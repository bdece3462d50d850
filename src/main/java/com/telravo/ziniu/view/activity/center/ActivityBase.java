/*
 * Base activity that fixes the creation order: parseIntent, setContentView with the subclass
 * layout, initView, then accessData, each overridable. initView gets the support fragment manager
 * and runs xUtils view injection, so an override must call super before it uses injected fields.
 * Two setTitle overloads set up a shared header when the layout contains head_view: one puts an
 * icon on the right, the other puts text there.
 */
package com.telravo.ziniu.view.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.lidroid.xutils.ViewUtils;

public abstract class ActivityBase extends FragmentActivity {

    protected Activity mThis;
    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so that subclass hooks called below can use it.
        mThis = this;
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so it can only read extras and set fields.
        parseIntent(getIntent());
        setContentView(getInflaterLayout());
        initView();
        accessData();
    }

    /**
     * 子类继承实现获取启动参数
     *
     * @param intent
     */
    protected void parseIntent(Intent intent) {
    }

    /**
     * 获取布局
     *
     * @return
     */
    protected abstract int getInflaterLayout();

    protected void initView() {
        mFragmentManager = getSupportFragmentManager();
        ViewUtils.inject(this);
    }

    protected void accessData() {
    }

    /**
     * 设置Header的标题
     *
     * @param middleTitle 中间文本标题
     * @param rightIcon   右侧按钮图片ID
     * @param needBack    是否显示返回按钮
     * @param clickRight  右侧按钮点击事件
     */
    protected void setTitle(String middleTitle, int rightIcon,
                            boolean needBack, View.OnClickListener clickRight) {
        // Without head_view the whole call does nothing; when it is present, back_image is
        // expected to be present too.
        View headView = findViewById(R.id.head_view);
        if (null != headView) {
            if (!TextUtils.isEmpty(middleTitle)) {
                TextView titleTv = (TextView) findViewById(R.id.title_tv);
                titleTv.setText(middleTitle);
            }
            if (null != findViewById(R.id.search_view)) {
                // A positive rightIcon becomes the button background; 0 or less hides the button.
                // clickRight is still attached in either case.
                if (rightIcon > 0) {
                    findViewById(R.id.search_view).setBackgroundDrawable(
                            getResources().getDrawable(rightIcon));
                } else {
                    findViewById(R.id.search_view).setVisibility(View.GONE);
                }
            }

            if (null != clickRight && null != findViewById(R.id.search_view)) {
                findViewById(R.id.search_view).setOnClickListener(clickRight);
            }
            // needBack false hides the back button; true makes it finish this activity.
            if (!needBack) {
                findViewById(R.id.back_image).setVisibility(View.GONE);
            } else {

                findViewById(R.id.back_image).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        }
    }
    protected void setTitle(String middleTitle, String rightTitle,
                            boolean needBack, View.OnClickListener clickRight) {
        View headView = findViewById(R.id.head_view);
        if (null != headView) {
            if (!TextUtils.isEmpty(middleTitle)) {
                TextView titleTv = (TextView) findViewById(R.id.title_tv);
                titleTv.setText(middleTitle);
            }
            if (!TextUtils.isEmpty(rightTitle)) {
                TextView right_title_tv = (TextView) findViewById(R.id.right_title_tv);
                right_title_tv.setVisibility(View.VISIBLE);
                right_title_tv.setText(rightTitle);
            }

            // This overload always hides search_view and shows any rightTitle in right_title_tv;
            // clickRight is attached to search_view, not to the text.
            View search_view = findViewById(R.id.search_view);
            if (null != search_view) {

                findViewById(R.id.search_view).setVisibility(View.GONE);

                if (null != clickRight) {
                    search_view.setOnClickListener(clickRight);
                }
            }
            if (!needBack) {
                findViewById(R.id.back_image).setVisibility(View.GONE);
            } else {

                findViewById(R.id.back_image).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        }
    }




}
