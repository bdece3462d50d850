// Stand-in for xUtils 2's HttpHandler: one download with java.net.HttpURLConnection; run() does the
// transfer on the calling (background) thread and posts the callbacks to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain Runnable that the caller starts on a thread of its own, unlike xUtils 2's generic
 * HttpHandler, which runs as an async task on the library's thread pool.
 */
public class HttpHandler implements Runnable {

    private static final Pattern FILENAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final boolean autoRename;
    private final RequestCallBack<File> callBack;
    private File target;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, File target, boolean autoRename, RequestCallBack<File> callBack) {
        this.url = url;
        this.target = target;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    /** Stops the transfer; no callback follows. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        try {
            final File file = download();
            if (file != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<>(file));
                    }
                });
            }
        } catch (final IOException e) {
            final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(msg, e), msg);
                }
            });
        }
    }

    /** The finished file, or null when cancelled. */
    private File download() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        try {
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + c.getResponseMessage() + " for " + url);
            }
            if (autoRename) {
                String disposition = c.getHeaderField("Content-Disposition");
                Matcher m = disposition == null ? null : FILENAME.matcher(disposition);
                if (m != null && m.find()) {
                    target = new File(target.getParentFile(), new File(m.group(1).trim()).getName());
                }
            }
            final long total = c.getContentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(target);
            long done = 0;
            try {
                byte[] buf = new byte[8192];
                long lastReport = System.nanoTime() / 1000000;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        return null;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.nanoTime() / 1000000;
                    // Progress is posted at most every 200 ms, plus once when done reaches total.
                    // xUtils 2 instead paces progress by the callback's rate, which is 1000 ms by
                    // default.
                    if (now - lastReport >= 200 || done == total) {
                        lastReport = now;
                        progress(total, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total > 0 && done < total) {
                throw new IOException("connection closed after " + done + " of " + total + " bytes");
            }
            return cancelled ? null : target;
        } catch (IOException e) {
            if (cancelled) {
                return null;
            }
            throw e;
        } finally {
            c.disconnect();
            connection = null;
        }
    }

    /** Reports progress only when the total is known, since callers divide by it. */
    private void progress(final long total, final long current) {
        if (total > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, current, false);
                }
            });
        }
    }

    private void post(final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }
}
