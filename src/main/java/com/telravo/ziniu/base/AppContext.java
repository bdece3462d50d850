package com.telravo.ziniu.base;

import android.app.Application;

/**
 * The application class (manifest android:name). Keeps a static reference so helpers without a
 * Context parameter, such as HmUtil.getAppversion(), can reach the application context.
 */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The running application; null before onCreate. */
    public static AppContext getInstance() {
        return instance;
    }
}
