package com.telravo.ziniu.plugin.alert;

import android.app.AlertDialog;
import android.content.Context;

import com.telravo.ziniu.R;

/**
 * The app's alert dialog look: builders made here use the My_Theme_Dialog_Alert theme.
 */
public class HuzAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context, R.style.My_Theme_Dialog_Alert);
        }
    }
}
