package com.telravo.ziniu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.BannersInfo;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.activity.home.ArticleActivity;
import com.telravo.ziniu.view.activity.home.ArticleSpecialActivity;
import com.telravo.ziniu.view.activity.home.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Knowledge stages with their article lists, the topics a banner opens, and the two screens no code starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KnowledgeTest {

    /**
     * As on a device in a user's hands: touch mode (lists keep no keyboard selection in view), and
     * spinners (the cover flow) that tell of a new selection after the next layout, not at once.
     */
    @Before
    public void device() {
        new android.app.Instrumentation().setInTouchMode(true);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void host() {
        new android.app.Instrumentation().setInTouchMode(false);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The screen a home banner or tile of this redirect_type, content and title opens. */
    static Activity bannerTap(int type, String content, String title) throws Exception {
        AppRun.server();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BannersInfo banner = new BannersInfo();
        banner.setRedirect_type(type);
        banner.setBanner_content(content);
        banner.setBanner_title(title);
        ControllerManager.handlerBannerJumpIssue(home, banner);
        return AppRun.next(home);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.ll_title)).getText().toString();
    }

    /** Whether an image view shows a picture. */
    static boolean shown(View image) {
        return ((ImageView) image).getDrawable() != null;
    }

    /** The first-column texts of a list's rows (titles). */
    static List<String> titles(View list) {
        List<String> out = new java.util.ArrayList<>();
        for (List<String> row : AppRun.rows(list))
            out.add(row.get(0));
        return out;
    }

    @Test
    public void stagesShowTheirPagedArticlesAndAnArticleOpensItsPage() throws Exception {
        final Activity screen = bannerTap(6, "2", "");
        final TextView desc = (TextView) screen.findViewById(R.id.tv_stage_desc);
        assertTrue(AppRun.await(() -> desc.getText().toString().startsWith("量房")));
        assertEquals("装修知识", title(screen));
        final AdapterView<?> flow = (AdapterView<?>) screen.findViewById(R.id.fancyCoverFlow);
        assertEquals(4, flow.getCount());
        assertEquals("the stage the tile named", 1, flow.getSelectedItemPosition());
        assertTrue("the stages' pictures", AppRun.await(() -> shown(flow.getChildAt(0).findViewById(R.id.imageView1))));
        final ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertTrue(AppRun.await(() -> titles(list).equals(java.util.Arrays.asList("量房时要注意什么", "如何看懂设计图纸"))));

        // choosing the first stage shows its first page; scrolling to the end loads the second
        flow.setSelection(0);
        AppRun.pass(100); // a frame: the cover flow lays out and tells of the new selection
        assertTrue(AppRun.await(() -> AppRun.rows(list).size() == 10));
        assertTrue(desc.getText().toString().startsWith("确定预算"));
        list.setSelection(list.getCount() - 1);
        assertTrue("second page", AppRun.await(() -> AppRun.rows(list).size() == 11));
        assertEquals("开工前的准备清单", titles(list).get(10));

        List<View> shown = AppRun.views(list, R.id.center_article_layout);
        shown.get(shown.size() - 1).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("装修准备", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("knowledge.do?id=11"));
        assertEquals("11", page.getStringExtra("id"));
        assertEquals(0, page.getIntExtra("fav_status", -1));

        // a tile naming a stage that is not in the list opens on the first stage
        final Activity other = bannerTap(6, "9", "");
        assertTrue(AppRun.await(() -> ((TextView) other.findViewById(R.id.tv_stage_desc)).getText().toString().startsWith("确定预算")));
        assertEquals(0, ((AdapterView<?>) other.findViewById(R.id.fancyCoverFlow)).getSelectedItemPosition());
    }

    @Test
    public void topicsListTheirWorksOrArticles() throws Exception {
        Activity works = bannerTap(2, "1", "北欧风作品专题");
        assertEquals("北欧风作品专题", title(works));
        final View cases = works.findViewById(R.id.list_view);
        assertTrue(AppRun.await(() -> AppRun.rows(cases).size() == 3));
        assertTrue(AppRun.rows(cases).get(0).contains("北欧三居 原木与白"));

        Activity knowledge = bannerTap(4, "2", "");
        assertEquals("without a banner title", "装修知识专题", title(knowledge));
        final ListView articles = (ListView) knowledge.findViewById(R.id.list_view);
        assertTrue(AppRun.await(() -> titles(articles).equals(java.util.Arrays.asList(
                "全包、半包还是清包？", "装修合同要注意哪些条款", "如何看懂设计图纸", "家具选购避坑指南"))));
        AppRun.views(articles, R.id.center_article_layout).get(0).performClick();
        Intent page = shadowOf(knowledge).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("knowledge.do?id=3"));
        assertEquals("装修知识专题", page.getStringExtra("title"));
    }

    @Test
    public void anArticlePageFavouritesBehindLoginAndItsStarFollowsTheStoredState() throws Exception {
        String mobile = AppRun.newMobile();
        AppRun.newAccount(mobile, "secret1");
        final Activity stage = bannerTap(6, "4", "");
        assertTrue(AppRun.await(() -> stage.findViewById(R.id.list_view) != null));
        final ListView list = (ListView) stage.findViewById(R.id.list_view);
        assertTrue(AppRun.await(() -> AppRun.rows(list).size() == 2));
        AppRun.views(list, R.id.center_article_layout).get(1).performClick();
        Activity page = AppRun.next(stage);
        assertEquals("软装入住", title(page));
        WebView web = (WebView) page.findViewById(R.id.base_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("knowledge.do?id=17"));
        // a failed load offers a retry, which loads the page again with the app's headers
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        TextView retry = (TextView) page.findViewById(R.id.data_empty_tv2);
        assertEquals("加载失败\n点击刷新", retry.getText().toString());
        retry.performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("knowledge.do?id=17"));
        assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("devicetype"));
        // a link to another host gets neither the app's headers nor the page bridge; one back on the page's host gets both
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html");
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
        assertNull(shadowOf(web).getJavascriptInterface("javatojs"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.articles.example/app/knowledge.do?id=16");
        assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("devicetype"));
        assertNotNull(shadowOf(web).getJavascriptInterface("javatojs"));
        final View star = page.findViewById(R.id.webview_collect_img);
        assertTrue(star.isShown());
        assertFalse(star.isSelected());

        // logged out, the star asks for a login first, then favourites
        star.performClick();
        Activity login = AppRun.next(page);
        AccountTest.submit(login, R.id.login_btn, R.id.login_mobile_tv, mobile, R.id.login_password_tv, "secret1");
        assertTrue(AppRun.await(star::isSelected));
        assertTrue(ShadowToast.showedToast("收藏成功"));

        // the list reloads; the article opens as a favourite now, and the star takes it back
        final Intent[] again = new Intent[1];
        assertTrue(AppRun.await(() -> {
            AppRun.views(list, R.id.center_article_layout).get(1).performClick();
            again[0] = shadowOf(stage).getNextStartedActivity();
            return again[0].getIntExtra("fav_status", 0) == 1;
        }));
        Activity second = AppRun.open(again[0]);
        final View star2 = second.findViewById(R.id.webview_collect_img);
        assertTrue(star2.isSelected());
        star2.performClick();
        assertTrue(AppRun.await(() -> !star2.isSelected()));
        assertTrue(ShadowToast.showedToast("取消成功"));
    }

    /** The list fragments' parse threads alive now. */
    static long parseThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().endsWith("$ParseJsonThread")).count();
    }

    /** A stage screen (its base, its list fragment and their parse thread) and the article screen end their threads when closed. */
    @Test
    public void knowledgeScreensStopTheirThreadsWhenClosed() throws Exception {
        int before = AppRun.volleyThreads();
        long parsers = parseThreads();
        Activity stage = bannerTap(6, "2", "");
        final ListView list = (ListView) stage.findViewById(R.id.list_view);
        assertTrue(AppRun.await(() -> AppRun.rows(list).size() == 2));
        AppRun.close(stage);
        assertTrue("queues stopped", AppRun.await(() -> AppRun.volleyThreads() == before));
        assertTrue("parse thread ended", AppRun.await(() -> parseThreads() == parsers));

        Activity articles = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class));
        final ListView rows = (ListView) articles.findViewById(R.id.article_listview);
        assertTrue(AppRun.await(() -> AppRun.rows(rows).size() == 10));
        AppRun.close(articles);
        assertTrue("article screen's queue stopped", AppRun.await(() -> AppRun.volleyThreads() == before));
    }

    @Test
    public void articleScreensOpenByIntentAndShowTheirData() throws Exception {
        AppRun.server();
        final Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class));
        final ListView list = (ListView) screen.findViewById(R.id.article_listview);
        assertTrue(AppRun.await(() -> AppRun.rows(list).size() == 10));
        assertEquals("装修前必须了解的十件事", titles(list).get(0));
        assertTrue(((TextView) screen.findViewById(R.id.view_article_context)).getText().toString().startsWith("确定预算"));
        final AdapterView<?> gallery = (AdapterView<?>) screen.findViewById(R.id.article_gallery);
        assertEquals(4, gallery.getCount());
        assertTrue("the stages' pictures", AppRun.await(() -> shown(gallery.getChildAt(0))));
        // two stages passed before their answers come: only the last one's articles show
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 2, 2);
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 3, 3);
        List<String> last = java.util.Arrays.asList("家具选购避坑指南", "新房除甲醛的正确方法");
        assertTrue(AppRun.await(() -> titles(list).equals(last)));
        Thread.sleep(300);
        AppRun.pass(20);
        assertEquals(last, titles(list));

        Activity special = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ArticleSpecialActivity.class));
        assertTrue(AppRun.texts(special.getWindow().getDecorView()).contains("装修知识专题"));
    }
}
