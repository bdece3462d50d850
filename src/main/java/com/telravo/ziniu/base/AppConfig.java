/*
 * Keeps app settings in two stores: a guide flag in the private SharedPreferences file my_pref,
 * and key-value pairs in a Properties file named config inside the app's private config directory.
 * The instance methods run through one shared AppConfig, bound to the context given on the first
 * getAppConfig call. Each write reads the whole file with get(), changes the loaded Properties and
 * then rewrites the whole file through setProps, so updating one key keeps all the others. Reads
 * give an empty Properties, or null for a key, when the file is missing or cannot be read.
 */
package com.telravo.ziniu.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

    /**
     * Serves both as the directory name passed to getDir and as the file name inside that
     * directory.
     */
    private final static String APP_CONFIG = "config";

    /**
     * Keys in the properties file; getCookie reads CONF_COOKIE through get(key).
     */
    public static final String CONF_COOKIE = "cookie";
    public static final String CONF_VOICE = "perf_voice";
    public static final String CONF_LOAD_IMAGE = "perf_loadimage";
    public static final String CONF_SCROLL = "perf_scroll";
    public static final String CONF_CHECKUP = "perf_checkup";
    public static final String CONF_HTTPS_LOGIN = "perf_httpslogin";
    public static final String CONF_LAST_CHECKUP_TIME = "perf_last_checkup_time";
    public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
    public static final String SERVERINFO = "myservice";
    public static final String WEBVIEWURL = "url";
    public static final String WEBVIEWTITLIE = "title";
    public static final String WEBVIEWFAC = "fav_status";
    public static final String WEBVIEWID = "id";
    public static final String CITYINFO = "cityinfo";
    public static final String APPLOCATIONINFO = "locationinfo";
    public static final String IMGCASEINFO = "imgcaseinfo";

    private Context mContext;
    private static AppConfig appConfig;

    /**
     * Creates the single instance lazily; the context from the first call is kept and any context
     * passed later is ignored.
     */
    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mContext = context;
        }
        return appConfig;
    }


    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

    private static final String SHAREDPREFERENCES_NAME = "my_pref";

    /**
     * Return whether the guide has not been shown yet 判断是否还未引导过
     *
     * @param context  当前Context
     * @param activity 指定的那个Activity的名字
     * @return
     */
    public static boolean isFirstEnter(Context context, String activity) {
        // A null context or an empty activity name counts as already guided.
        if (context == null || activity == null || "".equalsIgnoreCase(activity))
            return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        String names = sharedPreferences.getString(KEY_GUIDE_ACTIVITY, "");
        // Gives true unless setGuided has stored "false". The activity name is only checked for
        // null or empty, so one flag covers every activity.
        if (names.equalsIgnoreCase("false")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Set as has enter guide view 设置已经引导过了，下次启动不用再次引导
     */
    public static void setGuided(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_GUIDE_ACTIVITY, "false");
        // commit writes synchronously, so the flag is saved before the next isFirstEnter call
        // reads it.
        editor.commit();
    }


    // 获取系统配置sharedPreferences
    public static SharedPreferences getSharedPreferences(Context context) {
        // This is the default preferences file, separate from the my_pref file that holds the
        // guide flag.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getProperty(String string) {
        return null;
    }

	public String getCookie() {
		return get(CONF_COOKIE);
    }


    public String get(String key) {
        Properties props = get();
        // Gives null when the key is absent, which includes the case where the file could not be
        // read.
        return (props != null) ? props.getProperty(key) : null;
    }

    public Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        // Any failure, such as the file not existing yet on first run, is swallowed and leaves
        // props empty.
        try {
            // 读取app_config目录下的config
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator
                    + APP_CONFIG);

            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            // 把config建在(自定义)app_config的目录下
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            // FileOutputStream truncates the file, so p must hold every key; set and remove always
            // pass the full merged set.
            fos = new FileOutputStream(conf);

            p.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void set(Properties ps) {
        Properties props = get();
        // putAll overwrites keys that already exist and leaves the rest unchanged.
        props.putAll(ps);
        setProps(props);
    }

    public void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * Example: remove("cookie") loads every key, drops cookie and rewrites the others; names that
     * are not present are simply skipped.
     */
    public void remove(String... key) {
        Properties props = get();
        for (String k : key)
            props.remove(k);
        setProps(props);
    }

}
