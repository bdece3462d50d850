package com.telravo.ziniu.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the open activities, so the app can close all of them on exit.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Removes the activity from the stack and finishes it unless it is already finishing. */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null)
            return;
        activityStack.remove(activity);
        if (!activity.isFinishing())
            activity.finish();
    }

    /**
     * Exits the app by finishing every activity on the stack. The process is left to the system
     * (no System.exit), as Android expects.
     */
    public void AppExit(Context context) {
        ArrayList<Activity> all;
        synchronized (this) {
            all = new ArrayList<Activity>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : all) {
            if (!activity.isFinishing())
                activity.finish();
        }
    }
}
