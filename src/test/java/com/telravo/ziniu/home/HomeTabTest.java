/*
 * Robolectric tests of the main screen's home tab and of the welcome screen, each starting with
 * AppRun.server() before a screen opens. home() opens MenuActivity with the extra "fragment" set
 * to 1 and returns only once the banner pager has an adapter. opens() taps a view and checks which
 * screen the tap started. The tests cover the header's banners, carousel, tiles and quote count, a
 * city's header kept while the server is unreachable, the daily works list with pull-to-refresh,
 * the welcome screen's timed hand-off, and one visible tab after the screen is recreated.
 */
package com.telravo.ziniu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppConfig;
import com.telravo.ziniu.model.base.CityInfo;
import com.telravo.ziniu.model.home.BannersInfo;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.view.activity.home.ActivityKnowledgeStage;
import com.telravo.ziniu.view.activity.home.HomeBannerPageAdapter;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.activity.home.WebViewActivity;
import com.telravo.ziniu.view.activity.home.WelcomeActivity;
import com.telravo.ziniu.view.activity.imgcase.DesignerDetailsCaseActivity;
import com.telravo.ziniu.view.activity.imgcase.ProductionActivity;
import com.telravo.ziniu.view.activity.services.DecorateOffeActivity;
import com.telravo.ziniu.view.activity.topic.ActivityTopic;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its header (banners, knowledge tiles, quote tile) and the daily recommended works. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTabTest {

    /** The main screen on its home tab, as Welcome opens it, once the header has its banners. */
    static MenuActivity home() throws Exception {
        AppRun.server();
        final MenuActivity menu = (MenuActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("fragment", 1));
        // A null adapter is read as "header data not yet loaded", so callers can use the pager's
        // adapter at once without a null check.
        assertTrue("banners", AppRun.await(() -> ((ViewPager) menu.findViewById(R.id.home_banner_vp)).getAdapter() != null));
        return menu;
    }

    /** Taps v and returns the intent it starts, checking that it names the screen. */
    static Intent opens(Activity a, View v, Class<?> screen) {
        v.performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
        // only what this click started. If the tap started nothing, the result is null and the
        // next line throws, which fails the test.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void headerShowsBannersTilesAndQuoteCountAndTapsOpenWhatTheyName() throws Exception {
        MenuActivity menu = home();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.home_banner_vp);
        // city 1: four banners, looped by a copy at each end, one dot each
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) menu.findViewById(R.id.banner_indicator_root)).getChildCount());
        // Item 0 is the copy of the last banner, so item 1 is the first real one.
        assertEquals(1, pager.getCurrentItem());
        AppRun.pass(3700);
        // Asserting exactly 2 after 3700 ms checks that the carousel moved one step, not zero and
        // not two.
        assertEquals("the carousel moves on by itself", 2, pager.getCurrentItem());
        final TextView count = (TextView) menu.findViewById(R.id.offer_nums_tv);
        // The pattern needs at least one comma group: "12,345" and "1,234,567" match, but a count
        // below 1000 such as "999" does not.
        assertTrue("quote count with commas", AppRun.await(() -> count.getText().toString().matches("\\d{1,3}(,\\d{3})+")));
        opens(menu, menu.findViewById(R.id.offer_btn), DecorateOffeActivity.class);

        // each banner and tile opens what its redirect_type names
        List<View> pages = ((HomeBannerPageAdapter) pager.getAdapter()).getmHomeBannerViewList();
        // Pages 1 to 4 are the real banners, and pages 0 and 5 are the looping copies, so the
        // copies are never tapped.
        Intent it = opens(menu, pages.get(1).findViewById(R.id.banner_image), ProductionActivity.class);
        assertEquals("3", ((ImgCaseInfo) it.getSerializableExtra("imgcaseinfo")).getId());
        it = opens(menu, pages.get(2).findViewById(R.id.banner_image), ActivityTopic.class);
        assertEquals(1, it.getIntExtra("topic_type", 0));
        assertEquals("1", ((BannersInfo) it.getSerializableExtra("banner_info")).getBanner_content());
        it = opens(menu, pages.get(3).findViewById(R.id.banner_image), WebViewActivity.class);
        assertEquals("春季家装节", it.getStringExtra("title"));
        assertEquals("http://wap.homefair.example/activity/spring.jsp", it.getStringExtra("url"));
        // The fourth banner also opens a topic, but with topic_type 2 rather than the 1 checked
        // above.
        assertEquals(2, opens(menu, pages.get(4).findViewById(R.id.banner_image), ActivityTopic.class).getIntExtra("topic_type", 0));
        it = opens(menu, menu.findViewById(R.id.first_knowledge_image), ActivityKnowledgeStage.class);
        assertEquals("1", it.getStringExtra(ActivityKnowledgeStage.CUR_STAGE_INDEX));
        it = opens(menu, menu.findViewById(R.id.second_knowledge_image), WebViewActivity.class);
        assertEquals("水电改造要点", it.getStringExtra("title"));
        assertTrue(it.getStringExtra("url").endsWith("knowledge.do?id=14"));
        assertEquals("14", it.getStringExtra("id"));

        // another city chosen while the server can't be reached: the header shows the last good answer
        CityInfo city = new CityInfo();
        // City id "2" is stored under AppConfig.CITYINFO in ACache, which is where the header
        // reads the chosen city.
        city.setCity_id("2");
        ACache.get(menu).put(AppConfig.CITYINFO, city);
        // Opening home() inside plainHttpDown still gives 6 pages, so the header falls back to its
        // last good answer instead of showing nothing.
        assertEquals(6, (int) AppRun.plainHttpDown(() -> ((ViewPager) home().findViewById(R.id.home_banner_vp)).getAdapter().getCount()));
        // Removing the entry puts later steps back on city 1.
        ACache.get(menu).remove(AppConfig.CITYINFO);

        // logged in with a work site, the quote tile goes
        assertTrue(AppRun.login("13800138000", "123456"));
        // home() opens a fresh MenuActivity, so the header is built again for the logged-in
        // account.
        final View quote = home().findViewById(R.id.quote_rootview);
        assertTrue(AppRun.await(() -> quote.getVisibility() == View.GONE));
    }

    @Test
    public void dailyWorksListRefreshesOnPullAndOpensTheCaseOrItsDesigner() throws Exception {
        final MenuActivity menu = home();
        final View list = menu.findViewById(R.id.list_view);
        // The list fills asynchronously, so the row count is waited for before the first row's
        // first text is read.
        assertTrue(AppRun.await(() -> AppRun.rows(list).size() == 6));
        assertEquals("现代简约两居 光影之间", AppRun.rows(list).get(0).get(0));

        // pull the list down from its top
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) menu.findViewById(R.id.swipe_container);
        // A synthetic drag from y=50 down to y=650 in 30 px steps, with each event's time set to t
        // plus its y, gives a 600 px pull from the list's top.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        assertTrue("refreshing", swipe.isRefreshing());
        // the spinner's animation ends; Robolectric then skips View.onAnimationEnd, where the spinner starts the reload
        AppRun.pass(300);
        // The method is looked up with reflection because View.onAnimationEnd is protected.
        java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(swipe.getChildAt(1));
        // The reload has finished once refreshing turns off, and the list still holds the same 6
        // rows.
        assertTrue("reloaded", AppRun.await(() -> !swipe.isRefreshing()));
        assertEquals(6, AppRun.rows(list).size());

        View first = AppRun.views(list, R.id.rootview).get(0);
        // Tapping the row itself opens the case with id "1".
        assertEquals("1", ((ImgCaseInfo) opens(menu, first, ProductionActivity.class).getSerializableExtra("imgcaseinfo")).getId());
        // Tapping the designer image inside the same row opens the designer rather than the case.
        Intent it = opens(menu, first.findViewById(R.id.designer_image_rootview), DesignerDetailsCaseActivity.class);
        DesignerInfo designer = (DesignerInfo) it.getSerializableExtra("designerinfo");
        assertEquals("1", designer.getId());
        assertEquals("陈思远", designer.getReal_name());
    }

    @Test
    public void welcomeGoesOnOnceAndClosesAndLeftEarlyOpensNothing() throws Exception {
        AppRun.server();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Activity welcome = AppRun.open(start);
        // 2500 ms is enough for the welcome screen to start the next screen on its own.
        AppRun.pass(2500);
        assertNotNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue("back from the next screen does not come back here", welcome.isFinishing());

        // A second welcome screen is closed after 1000 ms.
        Activity left = AppRun.open(start);
        AppRun.pass(1000);
        AppRun.close(left);
        AppRun.pass(2000);
        // At 3000 ms in total, this is past the point where the first run had already gone on, so
        // closing the screen must cancel the pending start.
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void theMainScreenRecreatedShowsOneTab() throws Exception {
        AppRun.server();
        org.robolectric.android.controller.ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("fragment", 1)).setup();
        // recreate() destroys and rebuilds the activity, which is the case where tabs can be
        // restored.
        menu.recreate();
        android.view.ViewGroup content = (android.view.ViewGroup) menu.get().findViewById(R.id.fl_content);
        int shown = 0;
        // Only visible children of fl_content are counted, so a second restored tab left visible
        // would make the total 2.
        for (int i = 0; i < content.getChildCount(); i++)
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        assertEquals(1, shown);
    }
}
