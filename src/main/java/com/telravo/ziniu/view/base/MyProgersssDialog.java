/*
 * Wraps a Dialog whose views are looked up once in the constructor. show starts the spin animation
 * after the window is shown, and dismiss stops it before closing.
 */
package com.telravo.ziniu.view.base;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravo.ziniu.R;

/**
 * Loading dialog: a spinning image above a message (layout progress_dialog_layout).
 */
public class MyProgersssDialog extends Dialog {

    private final TextView mMsgView;
    private final ImageView mImageView;

    public MyProgersssDialog(Context context) {
        super(context, R.style.customer_progress_dialog);
        setContentView(R.layout.progress_dialog_layout);
        mMsgView = (TextView) findViewById(R.id.progress_dialog_txt);
        mImageView = (ImageView) findViewById(R.id.progress_dialog_img);
    }

    public void setMsg(String msg) {
        mMsgView.setText(msg);
    }

    @Override
    public void show() {
        super.show();
        // A fresh animation is loaded on each show, so reopening the dialog restarts the spin.
        mImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_dialog_progressbars));
    }

    @Override
    public void dismiss() {
        // Cleared first so the animation does not keep running on a view that is no longer shown.
        mImageView.clearAnimation();
        super.dismiss();
    }
}
