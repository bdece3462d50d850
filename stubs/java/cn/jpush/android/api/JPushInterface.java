// Stand-in for the JPush SDK's JPushInterface: the broadcast action and extra names that the app's
// receiver reads, lifecycle hooks, and a per-install registration id kept in SharedPreferences.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "cn.jpush.android.stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /** Makes sure this install is registered; the first registration is broadcast like a real one. */
    public static void onResume(Activity activity) {
        getRegistrationID(activity);
    }

    /** Nothing to pause: the stand-in holds no connection or timer. */
    public static void onPause(Activity activity) {
    }

    /**
     * The id of this install: created once from a random UUID, then kept in the app's preferences.
     * On creation, ACTION_REGISTRATION_ID is broadcast to the app's own receivers.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
            String pkg = context.getPackageName();
            Intent intent = new Intent(ACTION_REGISTRATION_ID).setPackage(pkg).addCategory(pkg);
            context.sendBroadcast(intent.putExtra(EXTRA_REGISTRATION_ID, id));
        }
        return id;
    }
}
