package com.telravo.ziniu.imgcase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the cases tab's tests share: reaching the tab, the rows a list holds, the last toast. */
final class Cases {

    private Cases() {
    }

    /** The main screen with its 设计 (cases) tab tapped. */
    static MenuActivity tab() throws Exception {
        AppRun.server();
        // the update prompt was seen already, so it does not pop up over these screens
        HmUtil.writePreferences(RuntimeEnvironment.getApplication(), "update_flag" + HmUtil.getAppversion(), "update_flag");
        MenuActivity menu = (MenuActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
        menu.findViewById(R.id.ll_menu_sale).performClick();
        AppRun.pass(100);
        return menu;
    }

    /** The detail screen of the cases tab's first case (现代简约两居, case 1), once loaded. */
    static Activity firstCase() throws Exception {
        MenuActivity menu = tab();
        View tab = menu.findViewById(R.id.product_content_view);
        if (!AppRun.await(() -> AppRun.rows(tab, R.id.list_view).getCount() > 0))
            throw new AssertionError("no cases listed");
        AppRun.row(tab, R.id.list_view, 0).findViewById(R.id.rootview).performClick();
        Activity detail = AppRun.next(menu);
        if (!AppRun.await(() -> AppRun.text(detail, R.id.production_title).length() > 0))
            throw new AssertionError("case not loaded");
        return detail;
    }



    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }


    /** Favouriting asks for a login first, then saves; a second tap cancels. */
    static void favouriteBehindLogin(Activity screen, int heartId) throws Exception {
        View heart = screen.findViewById(heartId);
        org.junit.Assert.assertFalse(heart.isSelected());
        heart.performClick();
        org.junit.Assert.assertEquals(com.telravo.ziniu.view.activity.home.LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        org.junit.Assert.assertTrue(AppRun.login("13700137000", "abc123"));
        org.junit.Assert.assertTrue("saved", AppRun.await(heart::isSelected));
        org.junit.Assert.assertEquals("收藏成功", toast());
        heart.performClick();
        org.junit.Assert.assertTrue("cancelled", AppRun.await(() -> !heart.isSelected()));
        org.junit.Assert.assertEquals("取消成功", toast());
        HmUtil.quitLogin(screen);
    }
}
