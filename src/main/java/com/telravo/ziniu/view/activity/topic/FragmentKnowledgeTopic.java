/*
 * Specializes the list base for ArticleInfo items, returning null for the adapter, the fetch
 * address and the load task.
 */
package com.telravo.ziniu.view.activity.topic;

import android.widget.BaseAdapter;

import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;

public class FragmentKnowledgeTopic extends FragmentListBase<ArticleInfo> {
    @Override
    protected BaseAdapter getListAdapter() {
        return null;
    }

    @Override
    protected String getFetchUrl() {
        return null;
    }

    @Override
    protected ResultAsyncTask onExecuteLoadResultTask(String url, String jsonObject) {
        return null;
    }
}
