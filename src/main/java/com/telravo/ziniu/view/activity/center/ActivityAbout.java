/*
 * Static about screen that inflates its layout, sets the header title text and hides the left
 * header button.
 */
package com.telravo.ziniu.view.activity.center;

import android.os.Bundle;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;

public class ActivityAbout extends BasesActivity{
TextView ll_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_layout);
        ll_title=(TextView)findViewById(R.id.ll_title);
        ll_title.setText("关于紫牛");
        hideLeftBtn();
    }
}
