// Stand-in for xUtils 2's HttpUtils: starts a file download (HttpHandler) on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

    /**
     * Downloads url to target with a GET, always from the start: autoResume is not supported (its
     * one caller passes false). autoRename names the file after the server's Content-Disposition
     * filename, in the target's folder. Callbacks come on the main thread; cancel() on the handler stops them.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callBack) {
        HttpHandler handler = new HttpHandler(url, new File(target), autoRename, callBack);
        new Thread(handler, "HttpUtils-download").start();
        return handler;
    }
}
