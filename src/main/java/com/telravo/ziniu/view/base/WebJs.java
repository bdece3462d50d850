/*
 * Exposes backtoapp to JavaScript running in a WebView and maps its id argument to starting an
 * intent, finishing the current Activity, or both.
 */
package com.telravo.ziniu.view.base;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebJs {

    static Activity mthis;
    static WebJs webJs = new WebJs();
    static WebView webView;

    static String baseurl;

    /**
     * Each call overwrites the static Activity and WebView, so the one shared instance acts for
     * the latest caller.
     */
    public static WebJs getInstance(Activity activity_in,
                                    WebView webView_) {
        mthis = activity_in;
        webView = webView_;
        return webJs;
    }

    /**
     * 处理APP交互
     */
    @JavascriptInterface
    public void backtoapp(String id, String type) {
        // Ids 51 and 1 start the intent, 2 starts it and then finishes the Activity, and 52 only
        // finishes it; other ids do nothing, and exceptions are printed rather than passed up.
        try {

            Intent intent = new Intent();
            if ("51".equals(id)) {
                mthis.startActivity(intent);
            } else if ("1".equals(id)) {
                mthis.startActivity(intent);
            } else if ("2".equals(id)) {
                mthis.startActivity(intent);
                mthis.finish();
            } else if ("52".equals(id)) {
                mthis.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
