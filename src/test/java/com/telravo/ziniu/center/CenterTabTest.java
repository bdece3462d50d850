/*
 * Drives the user centre tab of MenuActivity under Robolectric. Center builds the tab and reports
 * the screens it starts, and AppRun waits for background replies and reads texts. Each test holds
 * the tab's controller and runs it through pause and resume so the tab redraws after a login or a
 * site change. It then taps rows and checks visibility, texts and the intents started. The tests
 * cover the logged-out state with a deferred entry, switching between two sites, the request
 * threads ending once the tab is destroyed, and an account whose site entries answer only with a
 * toast.
 */
package com.telravo.ziniu.center;

import android.app.Activity;
import android.view.View;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.view.activity.center.AddressChoiceActivity;
import com.telravo.ziniu.view.activity.center.MyBillsActivity;
import com.telravo.ziniu.view.activity.center.MyDecorateActivity;
import com.telravo.ziniu.view.activity.center.MyDudgetActivity;
import com.telravo.ziniu.view.activity.center.MyLike;
import com.telravo.ziniu.view.activity.home.LoginActivity;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The centre tab: logged out and logged in, its entries, and choosing the work site. */
@RunWith(RobolectricTestRunner.class)
public class CenterTabTest {

    @Test
    public void entriesBehindLoginThenTheUsersSite() throws Exception {
        // Built without credentials, so the tab starts logged out: the login button shows and the
        // mobile row is hidden.
        ActivityController<MenuActivity> c = Center.tab();
        MenuActivity menu = c.get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.usercenter_login_btn).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.usercenter_mobile).getVisibility());
        menu.findViewById(R.id.usercenter_my_love).performClick();
        assertNotNull(Center.started(menu, LoginActivity.class));

        assertTrue(AppRun.login("13800138000", "123456"));
        // the entry tapped before logging in opens once logged in
        assertNotNull(Center.started(menu, MyLike.class));
        // The pause and resume cycle makes the tab show the logged-in user; before it, the mobile
        // row still reflects the logged-out state.
        c.pause().resume();
        assertEquals("13800138000", AppRun.text(menu, R.id.usercenter_mobile));
        assertEquals(View.GONE, menu.findViewById(R.id.usercenter_login_btn).getVisibility());
        // two sites: the first is chosen, the site row shows its address (9 characters) and its stage
        assertTrue(AppRun.await(() -> menu.findViewById(R.id.usercenter_my_location).getVisibility() == View.VISIBLE));
        assertEquals("上海市浦东新区锦绣", AppRun.text(menu, R.id.usercenter_text_my_location));
        assertEquals("水电施工", AppRun.text(menu, R.id.usercenter_text_my_decoration_jd));
        menu.findViewById(R.id.usercenter_my_decoration).performClick();
        assertNotNull(Center.started(menu, MyDecorateActivity.class));
    }

    @Test
    public void chooseTheSite() throws Exception {
        // This account has two sites, so the site row turns visible once its reply arrives, and
        // the test waits for that before opening the choice screen.
        ActivityController<MenuActivity> c = Center.tab("13800138000", "123456", true);
        MenuActivity menu = c.get();
        assertTrue(AppRun.await(() -> menu.findViewById(R.id.usercenter_my_location).getVisibility() == View.VISIBLE));
        Activity choice = Center.open(menu, R.id.usercenter_my_location, AddressChoiceActivity.class);
        // Center.loaded returns the choice screen's list adapter once filled: two rows, with the
        // first site marked as chosen.
        assertEquals(2, Center.loaded(choice).getCount());
        View root = choice.getWindow().getDecorView();
        assertEquals(View.VISIBLE, AppRun.row(root, R.id.list_view, 0).findViewById(R.id.district_selected_img).getVisibility());
        // Tapping the second row moves the single mark, so row 1 shows it and row 0 loses it.
        AppRun.row(root, R.id.list_view, 1).performClick();
        assertEquals(View.VISIBLE, AppRun.row(root, R.id.list_view, 1).findViewById(R.id.district_selected_img).getVisibility());
        assertEquals(View.GONE, AppRun.row(root, R.id.list_view, 0).findViewById(R.id.district_selected_img).getVisibility());
        // Confirming finishes the choice screen. The tab only shows the new site after the
        // following pause and resume, when the stage becomes 设计阶段 and the address changes.
        choice.findViewById(R.id.center_district_text_confirm).performClick();
        assertTrue(choice.isFinishing());
        c.pause().resume();
        assertTrue(AppRun.await(() -> "设计阶段".equals(AppRun.text(menu, R.id.usercenter_text_my_decoration_jd))));
        assertEquals("上海市徐汇区漕溪北", AppRun.text(menu, R.id.usercenter_text_my_location));
        // the site-bound screens follow the choice: this site has no diary and no budget yet
        Activity diary = Center.open(menu, R.id.usercenter_my_decoration, MyDecorateActivity.class);
        assertTrue(AppRun.await(() -> Center.texts(diary.getWindow().getDecorView()).contains("项目开工后再过来看看吧")));
        Activity budget = Center.open(menu, R.id.usercenter_my_budget, MyDudgetActivity.class);
        assertTrue(AppRun.await(() -> budget.findViewById(R.id.center_content_no_message).getVisibility() == View.VISIBLE));
        // its final bill has a coupon but no amount yet: the row shows without a price
        Activity bills = Center.open(menu, R.id.usercenter_my_statement, MyBillsActivity.class);
        assertEquals("[1.竣工完成, 等待付款]", Center.texts(Center.loaded(bills).getView(0, null, null)));
    }

    @Test
    public void leavingTheTabStopsItsQueue() throws Exception {
        ActivityController<MenuActivity> c = Center.tab();
        // The count is taken while the tab is live, so it includes the threads of the tab's
        // request queue.
        int during = AppRun.volleyThreads();
        c.pause().stop().destroy();
        // A Volley request queue runs one cache thread and four network threads by default, so a
        // drop of at least five shows the tab's queue stopped when the activity was destroyed.
        assertTrue(AppRun.await(() -> AppRun.volleyThreads() <= during - 5));
    }

    @Test
    public void siteEntriesNeedASite() throws Exception {
        MenuActivity menu = Center.tab("13700137000", "abc123", false).get(); // an account without a site
        // Each of the three site-bound entries is tried in turn with the same expectations.
        for (int id : new int[]{R.id.usercenter_my_decoration, R.id.usercenter_my_statement, R.id.usercenter_my_budget}) {
            // Resetting first makes the latest toast belong to this tap rather than to an earlier
            // one.
            ShadowToast.reset();
            menu.findViewById(id).performClick();
            assertEquals("暂无小区订单", ShadowToast.getTextOfLatestToast());
            // No screen from the centre package may have started; the toast is the tap's only
            // answer.
            assertTrue(Center.started(menu).stream().noneMatch(i -> i.getComponent().getClassName().contains(".center.")));
        }
        // With no site, the location row stays hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.usercenter_my_location).getVisibility());
    }
}
