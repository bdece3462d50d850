package com.telravo.ziniu.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** Timestamp (seconds if up to 10 digits, else ms) as "yyyy-MM-dd". */
    public static String TimeStampToDate(String timeStamp) {
        return format(timeStamp, "yyyy-MM-dd");
    }

    /** Timestamp (seconds if up to 10 digits, else ms) as "yyyy-MM-dd HH:mm". */
    public static String TimeStamp11To2Date(String timeStamp) {
        return format(timeStamp, "yyyy-MM-dd HH:mm");
    }

    /** Non-numeric text (e.g. an already formatted date) is returned unchanged, null as "". */
    private static String format(String timeStamp, String pattern) {
        long time;
        try {
            time = Long.parseLong(timeStamp.trim());
        } catch (RuntimeException e) {
            return timeStamp == null ? "" : timeStamp;
        }
        if (timeStamp.trim().length() <= 10)
            time *= 1000;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Screen width in pixels. */
    public static int getwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getheight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
