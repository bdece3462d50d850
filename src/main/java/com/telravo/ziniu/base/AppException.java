package com.telravo.ziniu.base;

import android.content.Context;
import android.widget.Toast;

import com.telravo.ziniu.R;

/**
 * Checked app error that carries the R.string text to show the user.
 */
public class AppException extends Exception {

    private final int messageRes;

    private AppException(int messageRes, Exception cause) {
        super(cause);
        this.messageRes = messageRes;
    }

    /** Data could not be parsed or was missing (the cause may be null). */
    public static AppException xml(Exception e) {
        return new AppException(R.string.json_parser_failed, e);
    }

    public void makeToast(Context context) {
        Toast.makeText(context, context.getString(messageRes), Toast.LENGTH_SHORT).show();
    }
}
