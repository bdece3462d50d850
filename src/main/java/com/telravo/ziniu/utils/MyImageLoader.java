package com.telravo.ziniu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images with Glide, keeping the view's current image as the placeholder. */
public class MyImageLoader {

    private final Context context;

    public MyImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(imageView.getDrawable()).into(imageView);
    }
}
