/*
 * Shows an auto-advancing image banner with a row of indicator dots over its bottom edge.
 * Construction builds the pager and the dot row in code and starts one background scheduler. Every
 * five seconds ScrollTask picks the next index and posts it to the handler, which moves the pager
 * on the thread that created the view. setImgList copies the URLs, and initViewPager rebuilds
 * pages, dots, adapter, scroll speed and page listener from them. currentItem is shared by the
 * scheduler, the handler, the page listener and the tap callback, and the schedule keeps running
 * until shutdown is called.
 */
package com.telravo.ziniu.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.telravo.ziniu.R;
import com.telravo.ziniu.utils.MyImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImgViewPager extends RelativeLayout {

    MyImageLoader imageLoader;

    private List<ImageView> imgViews;
    private pagerAdapter imgAdapter;
    private List<String> imgList;
    private List<View> dots;
    private Context context;
    private MyViewPager viewpager;
    private LinearLayout layout_dot;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the page on screen: the scheduler advances it, and the page listener sets it after
     * a swipe so that the next auto-scroll continues from there.
     */
    private int currentItem = 0;

    /**
     * The handler is created in the constructor, so handleMessage runs on the creating thread's
     * looper and the pager is moved there rather than on the scheduler thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentItem = (Integer) msg.obj;
            viewpager.setCurrentItem(currentItem);
        }
    };

    public ImgViewPager(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public ImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ImgViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        viewpager = new MyViewPager(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The fixed id lets the dot row align its bottom with the pager.
        viewpager.setId(1);
        addView(viewpager, params);

        layout_dot = new LinearLayout(context);
        // The dot row is 35 pixels high and is centred horizontally over the pager's bottom edge.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 35);
        layout_dot.setGravity(Gravity.CENTER);
        layout_dot.setOrientation(LinearLayout.HORIZONTAL);

        lp.addRule(RelativeLayout.ALIGN_BOTTOM, viewpager.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(layout_dot, lp);

        imgList = new ArrayList<String>();
        imageLoader = new MyImageLoader(context);

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first run is after 5 s and then every 5 s; ScrollTask skips any run that comes
        // before images exist.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);

    }

    private void initViewPager() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The banner height is two fifths of the screen width; for example, a screen 1080 px wide
        // gives 432 px.
        int layout_height = width * 2 / 5;

        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        params.height = layout_height;
        viewpager.setLayoutParams(params);

        imgViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        // Old dots are removed because each call rebuilds pages and dots from scratch.
        layout_dot.removeAllViews();
        if (imgList.size() == 0) {
            // The empty-string entry makes getCount() 1 and lets the loop below build its one page
            // and dot. The empty URL skips the image loader.
            imgList.add("");
        }
        for (int i = 0; i < imgList.size(); i++) {
            ImageView imgView = new ImageView(context);
            imgView.setImageResource(R.drawable.default_icbig_ic);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = imgList.get(i);
            if (url != null && !url.equals("")) {
                imageLoader.DisplayImage(url, imgView);
            }
            imgViews.add(imgView);
            // 指示点
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.guidance_01);
            // Each dot is 10 by 10 pixels with a 10 pixel gap to its right.
            LinearLayout.LayoutParams params_dot = new LinearLayout.LayoutParams(10, 10);
            params_dot.rightMargin = 10;
            dot.setLayoutParams(params_dot);
            layout_dot.addView(dot);
            dots.add(dot);
        }
        // 选中的点
        if (dots.size() > 0) {
            // The first dot is marked selected to match page 0 and the listener's starting
            // oldPosition of 0.
            dots.get(0).setBackgroundResource(R.drawable.guidance_02);
        }
        imgAdapter = new pagerAdapter();
        viewpager.setAdapter(imgAdapter);

        // Replaces ViewPager's private mScroller with a FixedScroller, so every page change, auto
        // or swiped, animates over 500 ms with ease in and out; if the field can't be found or
        // set, the default scroller stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(context, sInterpolator);
            mScroller.set(viewpager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // Swipes are recorded too, so the next scheduled step moves on from the page the
                // user chose.
                currentItem = position;
                // 未选中的点
                dots.get(oldPosition).setBackgroundResource(R.drawable.guidance_01);

                // 选中的点
                dots.get(position).setBackgroundResource(R.drawable.guidance_02);
                // Kept so the next selection can reset this dot; each rebuild creates a new
                // listener that starts again at 0.
                oldPosition = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    public void setImgOnclick(VpOnclick vpOnclick) {
        viewpager.setVpOnclick(vpOnclick);
    }

    /**
     * Scroller that forces a 500 ms duration on both startScroll overloads, including the one that
     * would use Scroller's default duration.
     */
    private class FixedScroller extends Scroller {

        private int mDuration = 500;

        public FixedScroller(Context context) {
            super(context);
        }

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    private class pagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imgViews.get(position));
            return imgViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imgViews.get(position));
        }

    }

    /**
     * Entries are copied into this view's own list, so later changes to the caller's list don't
     * change the pages; null counts as empty, which initViewPager turns into one placeholder page.
     */
    public void setImgList(List<String> imgList) {
        this.imgList.clear();
        if (imgList != null) {
            for (String string : imgList) {
                this.imgList.add(string);
            }
        }
        initViewPager();

    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewpager) {
                // No pages until setImgList has run; the next run tries again.
                if (imgViews == null) {
                    return;
                }
                Message msg = handler.obtainMessage();
                // Wraps from the last page to the first; for example, with 3 pages, index 2
                // becomes (2 + 1) % 3 = 0.
                currentItem = (currentItem + 1) % imgViews.size();
                msg.obj = currentItem;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Stops further ScrollTask runs; a message already posted to the handler is still delivered.
     */
    public void shutdown() {
        if (!scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Tap callback; it receives the index of the page on screen when the tap ended.
     */
    public interface VpOnclick {

        void vp_homeOnclick(int position);

    }

    class MyViewPager extends ViewPager {

        PointF downP = new PointF();
        PointF curP = new PointF();
        private VpOnclick vpOnclick;

        public MyViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent arg0) {
            // Intercepting every event sends touches aimed at the page ImageViews into
            // onTouchEvent below, where taps and drag direction are handled.
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // curP is updated before the switch, so on ACTION_UP it holds the release point.
            curP.x = evt.getX();
            curP.y = evt.getY();
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downP.x = evt.getX();
                    downP.y = evt.getY();
                    // 设置父类不拦截子View的触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // 遇见水平方向滚动的时候,此时将事件传递给ViewPager

                    // 因为这里touch事件产生的时候,有可能已经滚动了,所以不可以根据down事件产生的位置和move事件产生的位置比较
                    // 来绝对判断是否该由viewpager来滚动
                    // 这里根据其滑动过程中的角度来判断
                    if (Math.abs(evt.getX() - downP.x) > Math.abs(evt.getY() - downP.y)) {
                        // For example, dx 30 and dy 10 keep the gesture in the pager, while dx 5
                        // and dy 20 let the parent take it.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // 遇见垂直方向滚动的时候,此时将事件交给父控件
                    else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // Only an exact match of down and release coordinates counts as a tap; a move
                    // of even one pixel is treated as a drag.
                    if (downP.x == curP.x && downP.y == curP.y) {
                        if (vpOnclick != null) {
                            vpOnclick.vp_homeOnclick(currentItem);
                        }
                    }
                    // 在up时判断是否按下和松手的坐标为一个点
                    // 如果是一个点,将执行点击事件
                    // 如果不是一个点,不去处理
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Hands interception back to the parent; this is the last case, so no break is
                    // needed.
                    getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Every event still reaches ViewPager's own handling, so swipes change pages normally
            // after the checks above.
            return super.onTouchEvent(evt);
        }

        public void setVpOnclick(VpOnclick vpOnclick) {
            this.vpOnclick = vpOnclick;
        }
    }
}
