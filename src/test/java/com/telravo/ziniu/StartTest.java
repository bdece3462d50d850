/*
 * Drives the app from its manifest launcher through each screen it starts until the main menu,
 * paging through the guide and tapping its button when that screen appears. It then checks that
 * the main screen and each tab fill with data from StubServer. launch is the shared setup, while
 * count and root are small lookups that the assertions poll through AppRun.await.
 */
package com.telravo.ziniu;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.telravo.ziniu.view.activity.home.GuideActivity;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start, as a user meets it: Welcome, the guide on a first run, then the main screen with data
 * from the stand-in server. `mvn test -Dtest=StartTest#start` runs it and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Follows the app from its launcher to the main screen; returns the main screen. */
    static MenuActivity launch() throws Exception {
        AppRun.server();
        Activity screen = Robolectric.buildActivity(AppRun.launcher()).setup().get();
        AppRun.print(screen);
        // Each round lets 2.5 s of main-looper time pass so delayed starts fire, then opens the
        // screen the current one started. A null fails the test instead of looping forever.
        while (!(screen instanceof MenuActivity)) {
            AppRun.pass(2500);
            Activity next = AppRun.next(screen);
            assertNotNull("no screen after " + screen.getClass().getSimpleName(), next);
            screen = next;
            AppRun.print(screen);
            if (screen instanceof GuideActivity) {
                ViewPager pages = (ViewPager) screen.findViewById(R.id.guidePages);
                // Jumps straight to the last guide page and lets 500 ms pass before tapping the
                // button; the next loop round opens the screen that tap starts.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                AppRun.pass(500);
                screen.findViewById(R.id.guide_intent_btn).performClick();
            }
        }
        return (MenuActivity) screen;
    }

    static int count(Activity screen, int id) {
        View v = screen.findViewById(id);
        // A ViewPager counts its pages; any other view is cast to AbsListView. A missing view or
        // adapter counts as 0, so polling may begin before the view exists.
        if (v instanceof ViewPager) {
            return ((ViewPager) v).getAdapter() == null ? 0 : ((ViewPager) v).getAdapter().getCount();
        }
        Adapter a = v == null ? null : ((AbsListView) v).getAdapter();
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void start() throws Exception {
        final MenuActivity menu = launch();
        assertTrue("banners shown", AppRun.await(() -> count(menu, R.id.home_banner_vp) > 0));
        assertTrue("recommended works shown", AppRun.await(() -> !AppRun.rows(menu.findViewById(R.id.list_view)).isEmpty()));
        AppRun.print(menu);
        assertEquals(MenuActivity.class, menu.getClass());
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Each tab opens from its button and shows its first data from the stand-in server. */
    @Test
    public void tabsShowTheirFirstData() throws Exception {
        final MenuActivity menu = launch();
        // Each pair is a tab button and a view id the test waits to see with text; the resource
        // name of that id becomes the failure message.
        int[][] tabs = {
                {R.id.ll_menu_sale, R.id.item_designcase_name_tv},
                {R.id.ll_muen_shoplist, R.id.item_special_title_tv},
                {R.id.ll_menu_zoe, R.id.usercenter_login_btn},
                {R.id.ll_menu_home, R.id.offer_nums_tv}};
        for (final int[] tab : tabs) {
            menu.findViewById(tab[0]).performClick();
            assertTrue(menu.getResources().getResourceEntryName(tab[1]),
                    AppRun.await(() -> !AppRun.texts(root(menu), tab[1]).isEmpty()));
            AppRun.print(menu);
        }
    }
}
