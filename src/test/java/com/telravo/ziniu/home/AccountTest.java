/*
 * Runs the login, register and password reset screens against the server that AppRun.server
 * prepares. Fields are filled and buttons tapped through submit, which waits for each tap's toast
 * and returns its text. The login test queues a Pending action with HmUtil.jumpNeedLogin and
 * registers it on the default EventBus, so it counts both the action's runs and each LoginEvent.
 * Verification codes are read back from StubServer after a screen requests them, and wrong derives
 * a code that cannot match. The last test reaches the same screens while plain HTTP is
 * unreachable, so login and register pass only without plain HTTP.
 */
package com.telravo.ziniu.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppConfig;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.event.LoginEvent;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.home.LoginActivity;
import com.telravo.ziniu.view.activity.home.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account screens: log in, register with an SMS code, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** A pending action that counts its runs, and hears LoginEvent on the app's event bus. */
    public static class Pending implements ICallBack {
        /**
         * Counters read by the test: runs counts the pending callback and logins counts bus
         * deliveries.
         */
        int runs, logins;

        @Override
        public void OnCallBack() {
            runs++;
        }

        /**
         * greenrobot EventBus delivers to public methods named onEvent, so this counts each
         * LoginEvent posted while the object is registered.
         */
        public void onEvent(LoginEvent e) {
            logins++;
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }


    /** Fills the fields (id, text pairs), taps the button and returns the toast it leads to. */
    static String submit(Activity screen, int button, Object... fields) {
        // Fields come as id, text pairs, so an odd count fails on the last index. Texts stay in
        // the fields between calls, and later calls pass only what changes.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Counting toasts before the tap lets the wait notice a new toast even when its text
        // matches the previous one.
        final int toasts = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        assertTrue("a toast", AppRun.await(() -> ShadowToast.shownToastCount() > toasts));
        return ShadowToast.getTextOfLatestToast();
    }

    /** A code other than the one issued. */
    static String wrong(String code) {
        // Returns 000000 unless that is the issued code, then 111111, so the result never equals
        // code.
        return "000000".equals(code) ? "111111" : "000000";
    }



    @Test
    public void loginRefusesAWrongPasswordThenStoresTheUserAndRunsThePendingActionOnce() throws Exception {
        AppRun.server();
        Pending pending = new Pending();
        // Registered before logging in so the LoginEvent posted on success is counted; the finally
        // block unregisters it so the default bus keeps no test object afterwards.
        EventBus.getDefault().register(pending);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            // Opens the login screen with the pending action attached, and AppRun.next returns the
            // screen that call started.
            HmUtil.jumpNeedLogin(from, pending);
            Activity login = AppRun.next(from);
            // Only the mobile is filled, so the empty-field check answers.
            assertEquals("手机号和密码不能为空", submit(login, R.id.login_btn, R.id.login_mobile_tv, "13900139000"));
            // The mobile stays filled from the previous call. A wrong password leaves the user
            // logged out and the action unrun.
            assertEquals("密码错误，请重新输入", submit(login, R.id.login_btn, R.id.login_password_tv, "000000"));
            assertFalse(HmUtil.isLoginIn(app()));
            assertEquals(0, pending.runs);

            assertEquals("登录成功", submit(login, R.id.login_btn, R.id.login_password_tv, "654321"));
            assertEquals("10002", HmUtil.getUserId(app()));
            assertEquals(1, pending.runs);
            assertEquals(1, pending.logins);
            assertTrue(login.isFinishing());
            // After login the counselor details are cached under AppConfig.SERVERINFO, and the
            // wait ends once that entry exists.
            assertTrue("counselor fetched", AppRun.await(() -> ACache.get(app()).getAsString(AppConfig.SERVERINFO) != null));

            // the next login screen has the mobile filled in; the action done is not run again
            Activity again = AppRun.open(new Intent(app(), LoginActivity.class));
            assertEquals("13900139000", ((EditText) again.findViewById(R.id.login_mobile_tv)).getText().toString());
            assertEquals("登录成功", submit(again, R.id.login_btn, R.id.login_password_tv, "654321"));
            // The count is still 1 because the action ran with the first login only.
            assertEquals(1, pending.runs);
        } finally {
            EventBus.getDefault().unregister(pending);
        }
    }

    /** A double tap on 登录 sends two requests; when both have answered, no loading dialog stays up. */
    @Test
    public void aDoubleTappedLoginLeavesNoLoadingDialog() throws Exception {
        AppRun.server();
        Activity login = AppRun.open(new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_mobile_tv)).setText("13900139000");
        ((EditText) login.findViewById(R.id.login_password_tv)).setText("000000");
        // Both taps send a request, and each wrong-password reply shows its own toast, hence the
        // wait for two toasts.
        login.findViewById(R.id.login_btn).performClick();
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppRun.await(() -> ShadowToast.shownToastCount() == 2));
        // Every dialog shown during the two requests must be closed once both replies are in.
        assertTrue(AppRun.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing)));
    }

    @Test
    public void registerNeedsTheIssuedCodeAndTheTickedAgreement() throws Exception {
        AppRun.server();
        Activity login = AppRun.open(new Intent(app(), LoginActivity.class));
        // The header's right text opens registration and finishes the login screen.
        login.findViewById(R.id.loging_right_tv).performClick();
        Activity reg = AppRun.next(login);
        assertTrue(login.isFinishing());
        // A number that already has an account is refused when a code is requested.
        assertEquals("该手机号已注册", submit(reg, R.id.reg_verifyb_btn, R.id.register_moblie_et, "13800138000"));

        String mobile = AppRun.newMobile();
        assertEquals("验证码已发送", submit(reg, R.id.reg_verifyb_btn, R.id.register_moblie_et, mobile));
        Button send = (Button) reg.findViewById(R.id.reg_verifyb_btn);
        // Once a code is sent, the button is disabled and shows a seconds countdown.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+秒"));
        String code = StubServer.issuedCode(mobile);
        // With a wrong code the submit is refused as a code error.
        assertEquals("验证码错误", submit(reg, R.id.reg_submit_btn, R.id.register_password_tv, "secret1", R.id.register_vserfyb_tv, wrong(code)));
        // The agreement box starts ticked, so this tap unticks it and the next submit is refused
        // for it; the second tap ticks it again.
        reg.findViewById(R.id.reg_checbox).performClick();
        assertEquals("请先阅读服务协议", submit(reg, R.id.reg_submit_btn, R.id.register_vserfyb_tv, code));
        reg.findViewById(R.id.reg_checbox).performClick();
        assertEquals("注册成功", submit(reg, R.id.reg_submit_btn));
        assertEquals(mobile, HmUtil.getUser(app()).getMobile());
        assertTrue(reg.isFinishing());
        // Passing 60 seconds of simulated time ends the countdown, which re-enables the button and
        // restores its label.
        AppRun.pass(60000);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndOnlyTheNewOneLogsIn() throws Exception {
        AppRun.server();
        String mobile = AppRun.newMobile();
        AppRun.newAccount(mobile, "oldpass1");
        Activity login = AppRun.open(new Intent(app(), LoginActivity.class));
        login.findViewById(R.id.ForgetPwd).performClick();
        Activity find = AppRun.next(login);
        // A five-character password is refused for length even with code 1.
        assertEquals("新密码长度不能小于6位", submit(find, R.id.find_submit_btn, R.id.find_moblie_et, mobile,
                R.id.find_password_et, "12345", R.id.find_vserfyb_et, "1"));
        // A number without an account cannot be sent a reset code.
        assertEquals("该手机号尚未注册", submit(find, R.id.find_verifyb_btn, R.id.find_moblie_et, AppRun.newMobile()));
        assertEquals("验证码已发送", submit(find, R.id.find_verifyb_btn, R.id.find_moblie_et, mobile));
        String code = StubServer.issuedCode(mobile);
        assertEquals("验证码错误", submit(find, R.id.find_submit_btn, R.id.find_password_et, "newpass1", R.id.find_vserfyb_et, wrong(code)));
        assertEquals("密码找回成功", submit(find, R.id.find_submit_btn, R.id.find_vserfyb_et, code));
        assertTrue(find.isFinishing());

        // Back on the still-open login screen, the old password now fails and only the new one
        // logs in.
        assertEquals("密码错误，请重新输入", submit(login, R.id.login_btn, R.id.login_mobile_tv, mobile, R.id.login_password_tv, "oldpass1"));
        assertEquals("登录成功", submit(login, R.id.login_btn, R.id.login_password_tv, "newpass1"));
    }

    @Test
    public void loginAndRegisterGoOverTlsWithPlainHttpUnreachable() throws Exception {
        AppRun.server();
        String old = AppRun.newMobile(), mobile = AppRun.newMobile();
        AppRun.newAccount(old, "secret1");
        // The register code is requested outside the block, so only the screens' own requests run
        // while plain HTTP is down.
        AppRun.post("message/get_verification_code", "mobile", mobile, "opera_type", "1");
        // plainHttpDown runs the block with plain HTTP unreachable, and both screens must still
        // answer with success.
        AppRun.plainHttpDown(() -> {
            Activity login = AppRun.open(new Intent(app(), LoginActivity.class));
            assertEquals("登录成功", submit(login, R.id.login_btn, R.id.login_mobile_tv, old, R.id.login_password_tv, "secret1"));
            Activity reg = AppRun.open(new Intent(app(), RegisterActivity.class));
            assertEquals("注册成功", submit(reg, R.id.reg_submit_btn, R.id.register_moblie_et, mobile,
                    R.id.register_password_tv, "secret2", R.id.register_vserfyb_tv, StubServer.issuedCode(mobile)));
            // The block must return a value; null is enough because the assertions inside do the
            // checking.
            return null;
        });
    }
}
