/*
 * Lists the decoration-knowledge articles the current user has saved, ten per page, from a remote
 * favorites endpoint, drawn by AdapterLikeArticle. The user id is read in initView and sent by
 * getPostParams together with the base class's toPage. onExecuteLoadResultTask parses each JSON
 * reply into a task with rows and a has-more flag. onPostExecuteLoadCompleted puts those rows into
 * the adapter, and a ReloadPageEvent starts the list over.
 */
package com.telravo.ziniu.view.activity.center;

import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ReloadPageEvent;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.adapter.center.AdapterLikeArticle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LikeknowledgeFragment extends FragmentListBase<ArticleInfo> {

    /**
     * Used as pagesize, so each request asks for 10 articles.
     */
    private int preLast = 10;
    protected AdapterLikeArticle mArticleAdapter;
    private String userid;
    private View mListViewHeadView;

    @Override
    public void initView(View v) {
        // Set before the base setup, so any load it triggers can put the user id in the request.
        userid = HmUtil.getUserId(getActivity());
        super.initView(v);
    }

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_like_knowle;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mArticleAdapter = new AdapterLikeArticle(mThis, new int[]{R.layout.item_article});
        return mArticleAdapter;
    }


    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event != null && event instanceof ReloadPageEvent) {
            // Only a ReloadPageEvent reloads, and only after the base class has handled the event.
            reloadPage();
        }
    }

    @Override
    protected boolean isCacheEnable() {
        // Disables the base class's cache for this list.
        return false;
    }


    @Override
    protected ResultAsyncTask<ArticleInfo> onExecuteLoadResultTask(String urcCode, String jsonStr) {
        ResultAsyncTask<ArticleInfo> resultAsyncTask = null;
        try {
            resultAsyncTask = new ResultAsyncTask<>();
            Gson gson = new Gson();
            Type type = HmUtil.type(CommonResult.class, ArticleInfo.class);
            CommonResult<ArticleInfo> commonResult = gson.fromJson(jsonStr.toString(), type);
            // Gson parses the reply into a CommonResult of ArticleInfo, and its list is cast to
            // ArrayList for the task.
            resultAsyncTask.tObjectArray = (ArrayList<ArticleInfo>) commonResult.getResultList();
            if (resultAsyncTask != null && toPage > 0) {
                // A nextPage above zero, for example 2, means more pages remain. Zero or below
                // stops paging through hasNextPage.
                boolean hasMore = commonResult.getInfoMap().nextPage > 0 ? true : false;
                resultAsyncTask.hasMore = hasMore;
                hasNextPage = hasMore;
            } else {
                if (toPage <= 1) {
                    onLoadEmptyCallback();
                }
            }
        } catch (Exception e) {
            // Parse or cast errors are reported to the base class, and the task created before
            // parsing is returned.
            e.printStackTrace();
            onLoadErrorCallback();
        }

        return resultAsyncTask;
    }


    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask resultAsyncTask) {

        if (null != resultAsyncTask) {
            ArrayList<ArticleInfo> list = resultAsyncTask.tObjectArray;
            if (list != null && list.size() > 0) {

                // Page 2 and later are appended, and page 1 or lower replaces what is shown. A
                // null or empty list adds nothing.
                if (toPage > 1) {
                    mArticleAdapter.addData(list);
                } else {
                    mArticleAdapter.setData(list);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }

    @Override
    protected int getModeCount() {
        // The base class takes the list size from the adapter.
        return mArticleAdapter.getCount();
    }

    @Override
    protected View getmListHeaderView() {
        return mListViewHeadView;
    }

    @Override
    protected String getLoadEmptyTips() {
        return "您还没有收藏装修知识";
    }


    @Override
    protected String getFetchUrl() {
        return "http://api.homeapp.example/purplecow/favorite/v1.0/list_knowledge";
    }


    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> tParams = new HashMap<String, String>();
        // Each request sends the user id, the current page and the page size of 10.
        tParams.put("user_id", userid);
        tParams.put("topage", "" + toPage);
        tParams.put("pagesize", "" + preLast);
        return tParams;
    }
}
