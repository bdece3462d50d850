/*
 * Helpers for converting dp to pixels and for finding a view's offset within the activity's
 * content view.
 */
package com.telravo.ziniu.view.widget;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    /**
     * The result is truncated, not rounded: 10 dp at density 1.5 gives 15 px, and 0.5 dp gives 0
     * px.
     */
    public static int dpToPx(float dpValue, Resources resource) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resource.getDisplayMetrics());
        return (int) px;
    }

    /**
     * 获取view的相对位置top
     */
    public static int getRelativeTop(View myView) {

        // Adds each ancestor's top until it reaches the android.R.id.content view, whose own top
        // is included. The view must lie inside that content view.
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * 获取view的相对位置left
     */
    public static int getRelativeLeft(View myView) {

        // Same walk as getRelativeTop, summing left offsets instead.
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

}
