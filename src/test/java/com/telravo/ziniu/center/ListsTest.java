/*
 * Checks the centre's list screens against server data. Each screen is reached from the centre tab
 * through Center.open, and its rows are read through the adapter that Center.loaded returns. Some
 * tests create fresh accounts with Center.newAccount and seed them through HmUtil.collectResult or
 * AppRun.post before opening a screen, so the rows shown are known. Others use accounts whose site
 * already holds coupons, bills, a budget and a diary. Taps on rows and headers are checked by the
 * intents they start and the extras those carry, and fragment-held lists are found through the
 * helper that looks them up by class.
 */
package com.telravo.ziniu.center;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.ReloadPageEvent;
import com.telravo.ziniu.model.center.Diary;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.center.ActivityAlbumGallery;
import com.telravo.ziniu.view.activity.center.LikeDesignerFragment;
import com.telravo.ziniu.view.activity.center.LikeknowledgeFragment;
import com.telravo.ziniu.view.activity.center.MessageActivity;
import com.telravo.ziniu.view.activity.center.MyBillsActivity;
import com.telravo.ziniu.view.activity.center.MyCashCouponActivity;
import com.telravo.ziniu.view.activity.center.MyDecorateActivity;
import com.telravo.ziniu.view.activity.center.MyDudgetActivity;
import com.telravo.ziniu.view.activity.center.MyLike;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.activity.home.WebViewActivity;
import com.telravo.ziniu.view.activity.imgcase.BangBaoActivity;
import com.telravo.ziniu.view.activity.imgcase.MaterialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The centre's lists: favourites, coupons, messages, bills, budget and diary. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Returns the view of the first fragment in the support fragment manager that is an instance
     * of the given class, or null when none is attached. Callers let simulated time pass first so
     * the fragment from a tab tap has been added.
     */
    private static View list(FragmentActivity a, Class<?> fragment) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f))
                return f.getView();
        return null;
    }

    @Test
    public void favouritesFromTheOtherTabs() throws Exception {
        String mobile = Center.newAccount("fav12345");
        MenuActivity menu = Center.tab(mobile, "fav12345", false).get();
        // A one-slot array, because the lambdas below can change a captured array's contents but
        // not a local int.
        int[] done = {0};
        // Each pair is passed as a favourite's id and type with 0 as the fourth argument. The
        // third pair is the knowledge item later opened with id 5.
        for (String[] fav : new String[][]{{"3", "1"}, {"2", "2"}, {"5", "3"}})
            HmUtil.collectResult(menu, fav[0], fav[1], 0, () -> done[0]++);
        // The favourites are saved asynchronously, so the list is opened only after all three
        // callbacks have run.
        assertTrue(AppRun.await(() -> done[0] == 3));
        MyLike like = (MyLike) Center.open(menu, R.id.usercenter_my_love, MyLike.class);
        assertTrue(AppRun.await(() -> Center.texts(Center.loaded(like).getView(0, null, null)).contains("新中式三居 雅致人生")));
        like.findViewById(R.id.ll_like_designr).performClick();
        // Letting 100 ms pass allows the fragment for the tapped tab to be added before it is
        // looked up.
        AppRun.pass(100);
        View designers = list(like, LikeDesignerFragment.class);
        assertTrue(AppRun.await(() -> AppRun.rows(designers, R.id.list_view).getCount() == 1));
        assertTrue(Center.texts(AppRun.row(designers, R.id.list_view, 0)).contains("林雨桐"));
        like.findViewById(R.id.ll_like_know).performClick();
        AppRun.pass(100);
        View knowledge = list(like, LikeknowledgeFragment.class);
        assertTrue(AppRun.await(() -> AppRun.rows(knowledge, R.id.list_view).getCount() == 1));
        AppRun.row(knowledge, R.id.list_view, 0).performClick();
        Intent page = Center.started(like, WebViewActivity.class);
        // The page URL carries the favourite's id 5, and fav_status 1 marks the item as already a
        // favourite.
        assertEquals("http://wap.homefair.example/appZn/knowledge.do?id=5", page.getStringExtra("url"));
        assertEquals(1, page.getIntExtra("fav_status", 0));

        // un-favoured on its page, which then asks the lists to reload: the row goes, the empty tip shows
        done[0] = 0;
        // The fourth argument is now 1 instead of 0, and it removes the favourite for the same id
        // and type.
        HmUtil.collectResult(like, "5", "3", 1, () -> done[0]++);
        assertTrue(AppRun.await(() -> done[0] == 1));
        // The row only disappears after this event is posted, so the list's reload hangs on it
        // rather than on the removal itself.
        HmUtil.postEvent(new ReloadPageEvent());
        assertTrue(AppRun.await(() -> AppRun.rows(knowledge, R.id.list_view).getCount() == 0));
        assertTrue(AppRun.await(() -> Center.texts(knowledge).contains("您还没有收藏装修知识")));
    }

    @Test
    public void cashCouponsAndTheirRules() throws Exception {
        Activity coupons = Center.open(Center.tab("13800138000", "123456", true).get(), R.id.usercenter_my_coupon, MyCashCouponActivity.class);
        ListAdapter rows = Center.loaded(coupons);
        assertEquals(2, rows.getCount());
        // The regular expressions also fix the order of texts within a row: amount, name, then
        // state for the first coupon.
        assertTrue(Center.texts(rows.getView(0, null, null)).matches(".*500.*设计费抵用券.*未使用.*"));
        assertTrue(Center.texts(rows.getView(1, null, null)).matches(".*新人礼券.*已使用.*"));
        // The header's right button opens the rules page in WebViewActivity with a title and URL.
        coupons.findViewById(R.id.ll_right_title).performClick();
        Intent rules = Center.started(coupons, WebViewActivity.class);
        assertEquals("使用规则", rules.getStringExtra("title"));
        assertEquals("http://wap.homefair.example/zn_yhqgz.jsp", rules.getStringExtra("url"));
    }

    @Test
    public void takenCouponShows() throws Exception {
        String mobile = Center.newAccount("cpn12345");
        MenuActivity menu = Center.tab(mobile, "cpn12345", false).get();
        Activity coupons = Center.open(menu, R.id.usercenter_my_coupon, MyCashCouponActivity.class);
        // A fresh account starts without coupons, so the screen shows its empty tip.
        assertTrue(AppRun.await(() -> Center.texts(coupons.getWindow().getDecorView()).contains("您还没有可享用的优惠劵")));
        // a booking offers a coupon, which the user takes (as the booking screen does)
        String user = HmUtil.getUserId(menu);
        // The reservation reply nests the order id under infoMap then counselor. That id is sent
        // as the code when taking discount 1 with type 1.
        String order = AppRun.post("service/reserve", "user_id", user, "mobile", mobile, "real_name", "王", "designer_id", "1", "art_id", "")
                .getJSONObject("infoMap").getJSONObject("counselor").getString("order_id");
        AppRun.post("discount/get_discount", "user_id", user, "type", "1", "code", order, "discount_id", "1");
        // The screen is opened again so it loads the coupon just taken, not the earlier empty
        // list.
        ListAdapter rows = Center.loaded(Center.open(menu, R.id.usercenter_my_coupon, MyCashCouponActivity.class));
        assertEquals(1, rows.getCount());
        assertTrue(Center.texts(rows.getView(0, null, null)).contains("设计费抵用券"));
    }

    @Test
    public void messagesReadClearTheDot() throws Exception {
        String mobile = Center.newAccount("msg12345");
        ActivityController<MenuActivity> c = Center.tab(mobile, "msg12345", false);
        MenuActivity menu = c.get();
        // A new account receives the messages sent to every user as unread, so the red dot shows
        // once the tab has loaded.
        assertTrue(AppRun.await(() -> menu.findViewById(R.id.img_message_tip_red).getVisibility() == View.VISIBLE));
        Activity messages = Center.open(menu, R.id.center_massages_btn, MessageActivity.class);
        ListAdapter rows = Center.loaded(messages);
        assertEquals(2, rows.getCount()); // the ones sent to every user
        assertTrue(Center.texts(rows.getView(0, null, null)).contains("春季家装节"));
        // Opening the list marks the messages read, but the dot hides only after the tab redraws
        // on resume.
        c.pause().resume();
        assertTrue(AppRun.await(() -> menu.findViewById(R.id.img_message_tip_red).getVisibility() == View.GONE));
    }

    @Test
    public void billsOfTheSite() throws Exception {
        Activity bills = Center.open(Center.tab("13900139000", "654321", true).get(), R.id.usercenter_my_statement, MyBillsActivity.class);
        ListAdapter rows = Center.loaded(bills);
        assertEquals(3, rows.getCount());
        assertTrue(Center.texts(rows.getView(0, null, null)).contains("1.开工预付款"));
        // The last of the three bills carries the final payment: 15000 less a 1000 coupon gives
        // 14000, shown both as the price and in the amount line. The row's texts serve as the
        // assertion message so a mismatch shows what was displayed.
        String last = Center.texts(rows.getView(2, null, null));
        assertTrue(last, last.contains("3.竣工完成") && last.contains("等待付款") && last.contains("￥14000")
                && last.contains("金额：15000 - 1000 = 14000"));
    }

    @Test
    public void budgetAndItsLinks() throws Exception {
        MenuActivity menu = Center.tab("13800138000", "123456", true).get();
        Activity budget = Center.open(menu, R.id.usercenter_my_budget, MyDudgetActivity.class);
        // The total comes from a reply, so the test waits until the text is non-empty.
        assertTrue(AppRun.await(() -> AppRun.text(budget, R.id.center_my_dudget_text_top_price).length() > 0));
        // the stand-in adds up the site's lines: half package 23490, materials 27184, over 98 m²
        assertEquals("517.08", AppRun.text(budget, R.id.center_my_dudget_text_top_price));
        assertEquals("27184.0元", AppRun.text(budget, R.id.center_my_dudget_text_price_zc));
        budget.findViewById(R.id.usercenter_my_dudget_bb).performClick();
        Intent half = Center.started(budget, BangBaoActivity.class);
        assertTrue(half.getStringExtra("url").endsWith("getfc_2.do?id=1"));
        // The unit price handed to the half-package screen is 23490 / 98 ≈ 239.69.
        assertEquals(239.69, half.getDoubleExtra("packunitprice", 0), 0.001);
        assertTrue(half.getStringExtra("jsonartistr").contains("\"item_name\":\"水电工程\""));
        budget.findViewById(R.id.usercenter_my_dudget_zc).performClick();
        Intent materials = Center.started(budget, MaterialActivity.class);
        // The materials total travels as a double, with the item list serialised next to it; its
        // first item is the flooring line.
        assertEquals(27184.0, materials.getDoubleExtra("materialtotal", 0), 0.001);
        @SuppressWarnings("unchecked")
        List<MaterialInfo> items = (List<MaterialInfo>) materials.getSerializableExtra("materiainfo");
        assertEquals("实木复合地板", items.get(0).getItem_name());

        // a gateway's error page in place of the reply: the screen stays and shows no budget
        assertTrue(Center.errorPage(() -> {
            Activity again = Center.open(menu, R.id.usercenter_my_budget, MyDudgetActivity.class);
            return AppRun.await(() -> again.findViewById(R.id.center_content_no_message).getVisibility() == View.VISIBLE);
        }));
    }

    @Test
    public void diaryAndItsPhotos() throws Exception {
        Activity diary = Center.open(Center.tab("13800138000", "123456", true).get(), R.id.usercenter_my_decoration, MyDecorateActivity.class);
        ListAdapter rows = Center.loaded(diary);
        assertEquals(3, rows.getCount());
        ListView list = (ListView) diary.findViewById(R.id.list_view);
        list.setSelection(0); // the user at the top of the list
        // Simulated time is passed so the list lays out its rows before the floating stage text is
        // read.
        AppRun.pass(100);
        // newest first; a stage shows its heading once
        assertEquals("水电施工", AppRun.text(diary, R.id.tv_stage));
        // Rows built apart from the list show that row 1 starts a new stage and shows its heading,
        // while row 2 shares that stage and hides it.
        assertEquals(View.VISIBLE, rows.getView(1, null, list).findViewById(R.id.tv_stage).getVisibility());
        assertEquals(View.GONE, rows.getView(2, null, list).findViewById(R.id.tv_stage).getVisibility());
        // The first visible row holds three photo views, and tapping the second opens the gallery.
        ViewGroup photos = (ViewGroup) list.getChildAt(0).findViewById(R.id.photoView);
        assertEquals(3, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Intent gallery = Center.started(diary, ActivityAlbumGallery.class);
        // diary_index is the tapped photo's position, 1, and the whole diary with its three images
        // travels alongside it.
        assertEquals(1, gallery.getIntExtra("diary_index", 0));
        assertEquals(3, ((Diary) gallery.getSerializableExtra("diary_flag")).getImages().size());
        // the gallery opens on the tapped photo, with a dot per photo
        Activity album = AppRun.open(gallery);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) album.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the tapped photo, so its current item equals diary_index.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) album.findViewById(R.id.circle_indicator)).getChildCount());
    }
}
