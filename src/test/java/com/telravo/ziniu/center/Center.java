package com.telravo.ziniu.center;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.telravo.ziniu.AppRun;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.MessageRefresh;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;


import static org.robolectric.Shadows.shadowOf;

/** What the centre tab's tests share: the tab, a fresh account, calls to the stand-in, list rows. */
final class Center {

    private Center() {
    }

    /** The main screen with its 我的 tab tapped; resume() on the controller is the user coming back to it. */
    static ActivityController<MenuActivity> tab() {
        AppRun.server();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)).setup();
        menu.get().findViewById(R.id.ll_menu_zoe).performClick();
        AppRun.pass(100);
        return menu;
    }

    /** {@link #tab()} once logged in there, with the first site stored if the user has one ({@code site}). */
    static ActivityController<MenuActivity> tab(String mobile, String password, boolean site) throws Exception {
        ActivityController<MenuActivity> c = tab();
        AppRun.login(mobile, password);
        c.pause().resume();
        AppRun.await(() -> site ? !"".equals(HmUtil.getOrderId(c.get())) : DBUtil.getSingleObject(c.get(), MessageRefresh.class) != null);
        return c;
    }

    /** Taps the entry of {@code from} and opens the screen of that class it starts. */
    static Activity open(Activity from, int entry, Class<?> screen) throws Exception {
        from.findViewById(entry).performClick();
        return next(from, screen);
    }


    /** Registers a new account with this password, as the register screen does; its mobile. */
    static String newAccount(String password) throws Exception {
        String mobile = AppRun.newMobile();
        AppRun.newAccount(mobile, password);
        return mobile;
    }



    /** What {@code during} gives while plain-http calls get a gateway's HTML error page (status 200). */
    static <T> T errorPage(java.util.concurrent.Callable<T> during) throws Exception {
        com.sun.net.httpserver.HttpServer gate = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        gate.createContext("/", x -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
            x.sendResponseHeaders(200, page.length);
            x.getResponseBody().write(page);
            x.close();
        });
        gate.start();
        try {
            return AppRun.viaHttpProxy(gate.getAddress().getPort(), during);
        } finally {
            gate.stop(0);
        }
    }

    /** The visible texts below v, as one string. */
    static String texts(View v) {
        return AppRun.texts(v).toString();
    }

    /** The list screen's rows once loaded (a fragment host's list_view). */
    static ListAdapter loaded(Activity screen) {
        AppRun.await(() -> screen.findViewById(R.id.list_view) != null && AppRun.rows(screen.getWindow().getDecorView(), R.id.list_view).getCount() > 0);
        return AppRun.rows(screen.getWindow().getDecorView(), R.id.list_view);
    }

    /** The screens that {@code a} started since last asked (the home tab may have started its update notice). */
    static List<Intent> started(Activity a) {
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            all.add(i);
        return all;
    }

    /** The intent of the screen of that class that {@code a} started last, or null. */
    static Intent started(Activity a, Class<?> screen) {
        Intent found = null;
        for (Intent i : started(a))
            found = screen.getName().equals(i.getComponent().getClassName()) ? i : found;
        return found;
    }

    /** That screen, opened from what {@code a} started. */
    static Activity next(Activity a, Class<?> screen) throws Exception {
        return AppRun.open(started(a, screen));
    }

}
