/*
 * Robolectric tests of booking a free design from the first case (Cases.firstCase()) and of taking
 * the coupon shown afterwards. form() taps the reserve button and checks that a ReserveDialog
 * opens; book() submits that form and returns the BookingSuccessActivity it starts. The first test
 * books while logged out, takes the coupon through login and a new registration, then books again
 * logged in, and ends with HmUtil.quitLogin so the login does not carry over. The second test
 * checks that a missing or malformed mobile number is refused with a toast and opens nothing.
 */
package com.telravo.ziniu.imgcase;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.home.LoginActivity;
import com.telravo.ziniu.view.activity.home.RegisterActivity;
import com.telravo.ziniu.view.activity.imgcase.BookingSuccessActivity;
import com.telravo.ziniu.view.activity.imgcase.ReserveDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a free design from a case, and taking the coupon that comes with it (behind login). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private static Activity form(Activity detail) throws Exception {
        detail.findViewById(R.id.production_reserve_btn).performClick();
        Activity form = AppRun.next(detail);
        assertEquals(ReserveDialog.class, form.getClass());
        return form;
    }

    /** Sends the form; returns the success screen it opens. */
    private static Activity book(Activity form) throws Exception {
        form.findViewById(R.id.dialog_reserve_sure).performClick();
        // peekNextStartedActivity leaves the intent in place, so AppRun.next can still take it
        // once the server has answered.
        assertTrue("booked", AppRun.await(() -> shadowOf(form).peekNextStartedActivity() != null));
        Activity booked = AppRun.next(form);
        assertEquals(BookingSuccessActivity.class, booked.getClass());
        return booked;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void bookAndTakeCoupon() throws Exception {
        Activity detail = Cases.firstCase();
        Activity form = form(detail);
        // The form carries the designer of the first case, whose id is "1".
        assertEquals("1", form.getIntent().getStringExtra("designer_id"));
        type(form, R.id.dialog_reserve_name, "张先生");
        type(form, R.id.dialog_reserve_mobile, "13812345678");
        Activity booked = book(form);
        assertEquals("¥500.0", AppRun.text(booked, R.id.coupon_text_amount));
        assertEquals("设计费抵用券", AppRun.text(booked, R.id.coupon_text_name));
        assertTrue(AppRun.text(booked, R.id.coupon_text_time).startsWith("有效期至: 20"));
        // The counselor's name row stays hidden here because nobody is logged in yet.
        assertFalse("counselor's name only when logged in", booked.findViewById(R.id.bookl_sueccss_name).isShown());
        String tel = AppRun.text(booked, R.id.bookl_sueccss_tel);
        booked.findViewById(R.id.bookl_sueccss_tel_img).performClick();
        // The phone number is read from the success screen before the tap, so the confirm dialog's
        // text can be checked against that same number.
        assertTrue(AppRun.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("确定拨打 " + tel + " 吗？"));

        // taking the coupon asks for a login; a new account registered from there takes it
        TextView coupon = (TextView) booked.findViewById(R.id.coupon_btn);
        coupon.performClick();
        Activity login = AppRun.next(booked);
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.loging_right_tv).performClick();
        Activity register = AppRun.next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        // The random number is zero-padded to 8 digits, so 42 gives "13500000042", always an
        // 11-digit mobile that is new on each run.
        String mobile = "135" + String.format("%08d", new Random().nextInt(100000000));
        type(register, R.id.register_moblie_et, mobile);
        register.findViewById(R.id.reg_verifyb_btn).performClick();
        // The verification code is read from StubServer once it has been issued for this mobile.
        assertTrue(AppRun.await(() -> StubServer.issuedCode(mobile) != null));
        type(register, R.id.register_vserfyb_tv, StubServer.issuedCode(mobile));
        type(register, R.id.register_password_tv, "pass1234");
        register.findViewById(R.id.reg_submit_btn).performClick();
        // The coupon button on the success screen changes to "未使用" once registration completes,
        // with no further tap.
        assertTrue("coupon taken", AppRun.await(() -> "未使用".equals(coupon.getText().toString())));
        assertFalse(coupon.isEnabled());

        // a second booking offers the same coupon: the server refuses to give it twice
        Activity again = form(detail);
        // The new form is prefilled with the mobile of the account just registered.
        assertEquals(mobile, AppRun.text(again, R.id.dialog_reserve_mobile));
        Activity booked2 = book(again);
        // Now logged in, the counselor's name row is shown.
        assertTrue(booked2.findViewById(R.id.bookl_sueccss_name).isShown());
        booked2.findViewById(R.id.coupon_btn).performClick();
        // Taking the same coupon again is refused, and the button keeps its "领取" text.
        assertTrue(AppRun.await(() -> "您已领取过该优惠券".equals(Cases.toast())));
        assertEquals("领取", AppRun.text(booked2, R.id.coupon_btn));
        HmUtil.quitLogin(detail);
    }

    @Test
    public void mobileChecked() throws Exception {
        Activity form = form(Cases.firstCase());
        form.findViewById(R.id.dialog_reserve_sure).performClick();
        assertEquals("手机号码不能为空", Cases.toast());
        // The first value has 10 digits; the second has 11 digits but starts with "12".
        for (String wrong : new String[]{"1381234567", "12812345678"}) {
            type(form, R.id.dialog_reserve_mobile, wrong);
            form.findViewById(R.id.dialog_reserve_sure).performClick();
            assertEquals(wrong, "请输入正确的联系方式", Cases.toast());
        }
        AppRun.pass(500);
        // After 500 ms, none of the three refused sends has started a screen.
        assertNull(shadowOf(form).peekNextStartedActivity());
    }
}
