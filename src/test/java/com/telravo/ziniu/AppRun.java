package com.telravo.ziniu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host as a user would: the stand-in server, the launcher activity from the
 * manifest, and each screen that the app itself starts. Shared by the start and the job tests.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in API server (once per JVM); the first call in a test also clears what earlier tests left. */
    public static void server() {
        StubServer.start();
        newTest();
    }

    private static android.app.Application current;

    /**
     * Each test has its own Application, but the app's statics outlive it: screens of earlier tests are
     * never destroyed, so they would still hear this test's events, and a login action could be left.
     */
    private static void newTest() {
        if (current == RuntimeEnvironment.getApplication()) {
            return;
        }
        current = RuntimeEnvironment.getApplication();
        com.telravo.ziniu.utils.HmUtil.callBack = null;
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher activity's class, resolved from the manifest. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    /** Starts the screen that {@code intent} names, resumed and visible, with a copy of the intent as the system hands it. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(type, copy(intent)).setup();
        opened.put(screen.get(), screen);
        return screen.get();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
            new java.util.WeakHashMap<>();

    /** Leaves a screen that open started as the system ends it: paused, stopped and destroyed. */
    public static void close(Activity screen) {
        opened.remove(screen).pause().stop().destroy();
    }

    /** What {@code during} gives while plain http finds nothing listening (https still reaches the stand-in). */
    public static <T> T plainHttpDown(java.util.concurrent.Callable<T> during) throws Exception {
        int port;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        return viaHttpProxy(port, during);
    }

    /** What {@code during} gives while plain-http calls go to the proxy at this loopback port, not the stand-in. */
    public static <T> T viaHttpProxy(int port, java.util.concurrent.Callable<T> during) throws Exception {
        String proxy = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "" + port);
        try {
            return during.call();
        } finally {
            System.setProperty("http.proxyPort", proxy);
        }
    }

    /** The Volley dispatcher threads alive now (a leak check awaits their count falling back). */
    public static int volleyThreads() {
        int alive = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.android.volley.NetworkDispatcher || t instanceof com.android.volley.CacheDispatcher) {
                alive++;
            }
        }
        return alive;
    }

    /** The intent as the system sends it across: written to a Parcel and read back (a copy, not the object). */
    private static Intent copy(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** The screen that {@code from} started last, opened; null when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /**
     * Hands what {@code child} set with setResult back to {@code parent}, which started it for a
     * result: the result intent goes through a Parcel, as the system sends it (a copy, not the object).
     */
    public static void returnResult(Activity parent, Activity child) {
        Intent data = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), data == null ? null : copy(data));
    }

    /** Logs in through the login screen as a user does; true once the app holds the session. */
    public static boolean login(String mobile, String password) throws ClassNotFoundException {
        server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(new Intent(app, com.telravo.ziniu.view.activity.home.LoginActivity.class));
        ((android.widget.EditText) screen.findViewById(R.id.login_mobile_tv)).setText(mobile);
        ((android.widget.EditText) screen.findViewById(R.id.login_password_tv)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        return await(() -> com.telravo.ziniu.utils.HmUtil.isLoginIn(app));
    }

    /** Lets time pass on the main looper (delayed posts run). */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits up to ten seconds of real time for {@code done}, running the main looper meanwhile. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            pass(20);
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return done.getAsBoolean();
    }

    /** The texts of the visible TextViews below {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The texts of the visible views with id {@code id} below {@code root} (e.g. one per list row). */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, id)) {
            out.addAll(texts(v));
        }
        return out;
    }

    /** The texts of each data row of a list (headers and footers left out), built by its adapter. */
    public static List<List<String>> rows(View list) {
        List<List<String>> out = new ArrayList<>();
        android.widget.ListAdapter a = ((android.widget.AbsListView) list).getAdapter();
        if (a instanceof android.widget.WrapperListAdapter) {
            a = ((android.widget.WrapperListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(texts(a.getView(i, null, (ViewGroup) list)));
        }
        return out;
    }

    /** The visible views with id {@code id} below {@code root}. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        find(root, id, out);
        return out;
    }

    private static void find(View v, int id, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), id, out);
            }
        }
    }

    /** Prints a screen's name and visible texts. */
    public static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
    }

    /** A TextView's text. */
    public static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The data rows of the list with that id below root (header and footer views left out). */
    public static android.widget.ListAdapter rows(View root, int id) {
        android.widget.ListAdapter a = ((android.widget.AbsListView) root.findViewById(id)).getAdapter();
        return a instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row's view as the list shows it. */
    public static View row(View root, int id, int position) {
        return rows(root, id).getView(position, null, (ViewGroup) root.findViewById(id));
    }

    /** A call to the stand-in as the app makes it ("module/action", then name, value pairs); its reply. */
    public static org.json.JSONObject post(String call, String... params) throws Exception {
        server();
        String[] p = call.split("/");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://api.service.example/purplecow/" + p[0] + "/v1.0/" + p[1]).openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
            return new org.json.JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** A mobile number that no account has yet. */
    public static String newMobile() {
        return String.format("135%08d", new java.util.Random().nextInt(100000000));
    }

    /** Makes an account with this mobile and password on the stand-in (code, then register). */
    public static void newAccount(String mobile, String password) throws Exception {
        post("message/get_verification_code", "mobile", mobile, "opera_type", "1");
        post("user/register", "mobile", mobile, "password", password, "verification_code", StubServer.issuedCode(mobile));
    }
}
