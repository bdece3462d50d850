/*
 * Builds the guide pages and their dots in one pass over PAGE_LAYOUTS, so page i and dot i share
 * an index. The pages go to a HomeBannerPageAdapter, and the pager's page-selected callback keeps
 * the dots in step. Only the last page's button leaves the guide, through enterHome.
 */
package com.telravo.ziniu.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: swipeable pages with a dot per page. The button on the last page marks the
 * guide as seen and opens the home screen.
 */
public class GuideActivity extends Activity {

    /**
     * Order here sets page order, and the last layout must contain guide_intent_btn, or the lookup
     * in onCreate yields no view to attach the listener to.
     */
    private static final int[] PAGE_LAYOUTS = {R.layout.guide_viewpager0, R.layout.guide_viewpager1,
            R.layout.guide_viewpager2, R.layout.guide_viewpager3};

    private final ArrayList<View> mPages = new ArrayList<View>();
    private final List<ImageView> mDots = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewGroup dotGroup = (ViewGroup) findViewById(R.id.viewGroup);
        // 5 dp of horizontal padding per dot, converted to pixels: at density 2.0 that is 10 px on
        // each side.
        int dotPadding = (int) (5 * getResources().getDisplayMetrics().density);
        for (int layout : PAGE_LAYOUTS) {
            mPages.add(getLayoutInflater().inflate(layout, null));
            ImageView dot = new ImageView(this);
            dot.setPadding(dotPadding, 0, dotPadding, 0);
            dotGroup.addView(dot);
            mDots.add(dot);
        }
        mPages.get(mPages.size() - 1).findViewById(R.id.guide_intent_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterHome();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.guidePages);
        HomeBannerPageAdapter adapter = new HomeBannerPageAdapter();
        adapter.setmHomeBannerViewList(mPages);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        // onPageSelected does not fire for the initial page, so the first dot is lit here.
        showDot(0);
    }

    /** Marks the guide as seen, then opens MenuActivity as WelcomeActivity does on later runs. */
    private void enterHome() {
        AppConfig.setGuided(this);
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("fragment", 1);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from the home screen does not
        // return to it.
        finish();
    }

    private void showDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            // Exactly one dot shows the focus image for a valid position; an out-of-range position
            // leaves every dot unfocused.
            mDots.get(i).setImageResource(i == position ? R.drawable.home_slide_focus_dot : R.drawable.home_slide_unfocus_dot);
        }
    }
}
