/*
 * Exercises the settings screen reached from the centre tab after logging in to StubServer: push
 * switch, cache clearing, About, logout, password change and feedback. Results are checked through
 * the toasts the app shows, the rows stored through DBUtil, events on the EventBus and values read
 * back from the server with AppRun.post. Quits is registered only around the logout click, so it
 * counts that click's events alone.
 */
package com.telravo.ziniu.center;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.event.QuitLoginEvent;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.model.center.WorkSiteSize;
import com.telravo.ziniu.model.home.MessageRefresh;
import com.telravo.ziniu.model.services.HistoryPrice;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.center.ActivityAbout;
import com.telravo.ziniu.view.activity.center.ChangePasswordActivity;
import com.telravo.ziniu.view.activity.center.MyFeedbackActivity;
import com.telravo.ziniu.view.activity.center.SettingsActivity;
import com.telravo.ziniu.view.activity.home.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings and what it opens: push switch, cache, about, log out, password, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Counts the QuitLoginEvents posted. */
    public static class Quits {
        int count;

        /**
         * EventBus finds this handler by its onEvent name and its QuitLoginEvent parameter type.
         */
        public void onEvent(QuitLoginEvent e) {
            count++;
        }
    }

    /**
     * Opens settings from the centre tab once logged in. site chooses whether to wait for the
     * user's first site or only for their stored message data.
     */
    private static Activity settings(String mobile, String password, boolean site) throws Exception {
        return Center.open(Center.tab(mobile, password, site).get(), R.id.center_settings_btn, SettingsActivity.class);
    }

    /**
     * Sends a real DOWN/UP pair at (5,5) instead of performClick, so the view's own touch handling
     * runs. Because the toasts are reset first, a null return means this tap showed no toast.
     */
    private static String tap(View v) {
        ShadowToast.reset();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void settingsPushCacheAboutLogOut() throws Exception {
        Activity settings = settings("13800138000", "123456", true);
        Context app = settings.getApplicationContext();
        View push = settings.findViewById(R.id.usercenter_setting_splitbutton);
        // Two taps must switch push off and then back on, leaving the setting as the test found
        // it.
        assertEquals("推送已经关闭", tap(push));
        assertEquals("推送已经开启", tap(push));

        // Stores a history price row so the cache clear has something to remove; the assertNull
        // below shows it is gone.
        HmUtil.setHistoryPrice(app, "{\"resultList\":[{\"total_cost\":1000}]}");
        ShadowToast.reset();
        settings.findViewById(R.id.usercenter_setting_caches).performClick();
        assertTrue(AppRun.await(() -> "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(DBUtil.getSingleObject(app, HistoryPrice.class));

        assertEquals("关于紫牛", AppRun.text(Center.open(settings, R.id.usercenter_setting_about, ActivityAbout.class), R.id.ll_title));

        // DistrictInfo must exist before logout, so its absence afterwards shows that logout
        // deleted it.
        assertNotNull(DBUtil.getSingleObject(app, DistrictInfo.class));
        Quits quits = new Quits();
        EventBus.getDefault().register(quits);
        try {
            settings.findViewById(R.id.usercenter_setting_exit_btn).performClick();
        } finally {
            EventBus.getDefault().unregister(quits);
        }
        assertEquals(1, quits.count);
        assertFalse(HmUtil.isLoginIn(app));
        for (Class<?> row : new Class<?>[]{DistrictInfo.class, WorkSiteSize.class, MessageRefresh.class})
            assertNull(row.getSimpleName(), DBUtil.getSingleObject(app, row));
        // Logout must both start the login screen and finish settings.
        assertNotNull(Center.started(settings, LoginActivity.class));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changePassword() throws Exception {
        String mobile = Center.newAccount("old12345");
        // site is false here, so setup waits for a stored MessageRefresh row instead of an order
        // id.
        Activity settings = settings(mobile, "old12345", false);
        Activity change = Center.open(settings, R.id.usercenter_setting_password, ChangePasswordActivity.class);
        // The first submit has a new password and a confirmation that differ, and is checked
        // without waiting. The second matches them but keeps the wrong old password, which is
        // awaited.
        type(change, R.id.change_oldpassword_et, "wrong999");
        type(change, R.id.change_newpassword_tv, "new12345");
        type(change, R.id.change_password_tv, "new99999");
        change.findViewById(R.id.change_submit_btn).performClick();
        assertEquals("新密码与确定密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_tv, "new12345");
        change.findViewById(R.id.change_submit_btn).performClick();
        assertTrue(AppRun.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        type(change, R.id.change_oldpassword_et, "old12345");
        change.findViewById(R.id.change_submit_btn).performClick();
        assertTrue(AppRun.await(change::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A direct login with the old password must answer flag 0. Then the app logs out and must
        // log in with the new password.
        assertEquals("0", AppRun.post("user/login", "mobile", mobile, "password", "old12345").getJSONObject("infoMap").getString("flag"));
        HmUtil.quitLogin(change);
        assertTrue(AppRun.login(mobile, "new12345"));
    }

    @Test
    public void feedback() throws Exception {
        String mobile = Center.newAccount("feed1234");
        Activity settings = settings(mobile, "feed1234", false);
        String user = HmUtil.getUserId(settings);
        Activity feedback = Center.open(settings, R.id.usercenter_setting_feedback, MyFeedbackActivity.class);
        View send = feedback.findViewById(R.id.usercenter_myfeedback_submit_btn);
        send.performClick();
        assertEquals("您填写的内容为空。", ShadowToast.getTextOfLatestToast());
        // Builds 101 copies of one character, one past the limit of 100 that the toast names.
        type(feedback, R.id.usercenter_myfeedback_msg, new String(new char[101]).replace('\0', '好'));
        send.performClick();
        assertEquals("您输入的内容超过100字。", ShadowToast.getTextOfLatestToast());
        // Before the valid send, the board holds no feedback value for this user, so the final
        // check shows that this send stored it.
        assertTrue(AppRun.post("stub/board", "key", "feedback:" + user).getJSONObject("infoMap").isNull("value"));
        type(feedback, R.id.usercenter_myfeedback_msg, "希望增加工地直播");
        send.performClick();
        assertTrue(AppRun.await(feedback::isFinishing));
        assertEquals("感谢您的反馈。", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加工地直播", AppRun.post("stub/board", "key", "feedback:" + user).getJSONObject("infoMap").getString("value"));
    }
}
