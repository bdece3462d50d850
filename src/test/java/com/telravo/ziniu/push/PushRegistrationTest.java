/*
 * Follows which user the server holds for this install's push registration id, as the StubServer
 * reports it. The main screen is opened with the fragment extra set to 1, and the holder must be
 * empty while logged out. After a login it must change to the account's id, and it must be empty
 * again after logging out through the centre tab's settings screen. Each step only polls the
 * server, so the order of the three checks is what ties them to start, login and logout.
 */
package com.telravo.ziniu.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.view.activity.center.SettingsActivity;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen tells the server which user holds this install's push id: on start, log-in and log-out. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void pushIdFollowsLoginAndLogout() throws Exception {
        AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        Activity menu = AppRun.open(new Intent(app, MenuActivity.class).putExtra("fragment", 1));
        // Read from the push SDK; the variable is final so the lambdas below can capture it.
        final String token = JPushInterface.getRegistrationID(app);
        // An empty holder means the id is registered with no user attached.
        assertTrue("registered logged out", AppRun.await(() -> "".equals(StubServer.pushHolder(token))));

        assertTrue(AppRun.login("13700137000", "abc123"));
        // The login alone must make the app re-register the id under the logged-in account.
        assertTrue("held by the user", AppRun.await(() -> "10003".equals(StubServer.pushHolder(token))));

        // log out as a user does: centre tab, settings, exit
        menu.findViewById(R.id.ll_menu_zoe).performClick();
        // The pause lets the centre tab show before its settings button is looked up.
        AppRun.pass(100);
        menu.findViewById(R.id.center_settings_btn).performClick();
        Intent settings;
        // Intents from earlier screens are drained until SettingsActivity's; if none is found,
        // settings ends up null.
        while ((settings = shadowOf(app).getNextStartedActivity()) != null
                && !SettingsActivity.class.getName().equals(settings.getComponent().getClassName())) {
        }
        // The settings screen has to be opened for real so its exit button can be pressed.
        AppRun.open(settings).findViewById(R.id.usercenter_setting_exit_btn).performClick();
        assertTrue("released on log-out", AppRun.await(() -> "".equals(StubServer.pushHolder(token))));
    }
}
