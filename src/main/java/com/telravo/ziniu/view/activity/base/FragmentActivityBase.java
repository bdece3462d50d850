/*
 * Hosts a single fragment inside an activity and sets up per-activity resources. onCreate reads
 * the launching Intent, gets a cache handle, creates a Volley request queue, inflates the layout
 * and binds annotated views. It then swaps in the fragment the subclass supplies, triggers data
 * loading and finally sets the title bar. The request queue lives until onDestroy stops it.
 */
package com.telravo.ziniu.view.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.interfaces.ILoadPage;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public  abstract  class FragmentActivityBase extends FragmentActivity implements ILoadPage {
    /**
     * Bound by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.container_view)
    View container_view;
    protected RequestQueue mQueue;
    protected Context mThis;
    protected ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before mThis, mCache and mQueue are assigned, so an override of parseIntent must
        // not use them.
        parseIntent(getIntent());
        mThis = this;
        mCache = ACache.get(this);
        mQueue = Volley.newRequestQueue(mThis);
        setContentView(getInflateLayout());
        // Must follow setContentView, because injection looks up the annotated view ids in the
        // layout that was just set.
        ViewUtils.inject(this);

        // No root view is passed because this initView ignores its argument and only installs the
        // fragment.
        initView(null);
        accessData();

        // Set last so the title views exist; with the defaults the title is empty and the back
        // button finishes the activity.
        setTitle(getActTitle(), "", true, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQueue.stop();
    }

    protected void parseIntent(Intent intent) {

    }

    /**
     * Serializes a result object to JSON text through JsonUtils; a null result throws
     * AppException.xml(null) instead of returning a string.
     */
    public static String getResultObjectStr(Object result) throws AppException {
        if(result == null) throw AppException.xml(null);
        return JsonUtils.toStr(result);
    }

    public int getInflateLayout() {
        return R.layout.activity_list_default_layout;
    }

    @Override
    public void initView(View view) {

        Fragment mFragment = getFragmentListBase();
        if (null != mFragment) {
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // replace removes whatever currently occupies container_view, so a second call swaps
            // the fragment instead of stacking another one.
            transaction.replace(R.id.container_view, mFragment);
            transaction.commit();

        }


    }

    protected String getActTitle() {
        return "";
    }

    /**
     * Supplies the fragment shown in container_view; returning null leaves the container empty.
     */
    protected abstract Fragment getFragmentListBase();

    protected void setTitle(String title, String rightTitle, boolean isBack,
                            View.OnClickListener rightClickListener) {
        // Both title views are optional: a layout without ll_title or btn_index simply skips that
        // step.
        TextView tvTit = (TextView) findViewById(R.id.ll_title);
        if (null != tvTit)
            tvTit.setText(title);
        View backBtn = findViewById(R.id.btn_index);
        if (null != backBtn) {
            if (isBack) {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }


    }

}
