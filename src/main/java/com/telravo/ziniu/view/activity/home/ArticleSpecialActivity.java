package com.telravo.ziniu.view.activity.home;

import android.os.Bundle;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;

/**
 * Shows only the activity_article_special layout; it loads no data.
 */
public class ArticleSpecialActivity extends BasesActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_special);
    }
}
