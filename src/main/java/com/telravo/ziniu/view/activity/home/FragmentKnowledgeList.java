/*
 * Pages a list of knowledge articles for one stage or topic on top of FragmentListBase, which asks
 * this class for the URL, POST parameters and adapter. Each request sends the user id, the page
 * number, a fixed page size of 10 and stageInfo's id, and the JSON reply is parsed with Gson into
 * ArticleInfo rows. The first page replaces the adapter data and later pages are appended to it.
 * stageInfo reaches the adapter whether setStageInfo or getListAdapter runs first, and a
 * ReloadPageEvent reloads from scratch.
 */
package com.telravo.ziniu.view.activity.home;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ReloadPageEvent;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.model.home.StageInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.adapter.home.AdapterKnowledge;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentKnowledgeList extends FragmentListBase<ArticleInfo> {

    /**
     * When true, both the endpoint and the key under which stageInfo's id is sent switch from the
     * stage form to the topic form.
     */
    public boolean isTopic = false;
    public StageInfo stageInfo;
    protected AdapterKnowledge mHomeRecommendAdapter;


    @Override
    public int getInflateLayout() {
        return R.layout.fragment_list_normal_layout;
    }

    public void setStageInfo(StageInfo stageInfo) {
        this.stageInfo = stageInfo;

        // The adapter may not exist yet; getListAdapter copies stageInfo in when it is created.
        if (mHomeRecommendAdapter != null) {
            mHomeRecommendAdapter.stageInfo = stageInfo;
        }
    }

    @Override
    protected String getFetchUrl() {
        String url = "http://api.service.example/purplecow/knowledge/v1.0/zx_knowledge_list";
        if(isTopic){
            url = "http://api.service.example/purplecow/topic//v1.0/knowledge_topic_list";
        }
        return url;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mHomeRecommendAdapter = new AdapterKnowledge(mThis, new int[]{R.layout.item_article});
        mHomeRecommendAdapter.stageInfo = stageInfo;
        return mHomeRecommendAdapter;
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);

        // Base handling runs first; only a ReloadPageEvent triggers a reload here.
        if (event != null && event instanceof ReloadPageEvent) {
            reloadPage();
        }
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", HmUtil.getUserId(mThis));
        params.put("topage", "" + toPage);
        params.put("pagesize", "10");
        if (!isTopic){
            // stageInfo is dereferenced without a check, so it must be set before the base class
            // asks for params.
            params.put("stage_id",stageInfo.getId());
        } else {
            params.put("topic_id",stageInfo.getId());
        }
        return params;
    }

    @Override
    protected ResultAsyncTask<ArticleInfo> onExecuteLoadResultTask(String inOriginalUrl, String inOriginalParam) {
        ResultAsyncTask<ArticleInfo> asyncResult = null;
        try {
            asyncResult = new ResultAsyncTask<>();
            Gson gson = new Gson();
            // Builds the parameterized CommonResult<ArticleInfo> type so Gson can fill the generic
            // result list.
            Type objectType = HmUtil.type(CommonResult.class, ArticleInfo.class);
            CommonResult<ArticleInfo> result = gson.fromJson(inOriginalParam.toString(),
                    objectType);

            asyncResult.tObjectArray = (ArrayList<ArticleInfo>) result.getResultList();
            if (asyncResult != null && toPage > 0) {
                // e.g. nextPage 2 gives hasMore true, while nextPage 0 gives false and ends
                // paging.
                hasNextPage = result.getInfoMap().nextPage > 0;
                asyncResult.hasMore = hasNextPage;
            } else if (toPage <= 1) {
                onLoadEmptyCallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadErrorCallback();
        }

        return asyncResult;
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask result) {
        if(result != null){
            ArrayList<ArticleInfo> list = result.tObjectArray;
            // An empty list is applied only on the first page, where setData clears the old rows;
            // an empty later page leaves the existing rows untouched.
            if(list != null && (list.size() > 0 || toPage <= 1)){
                if (toPage > 1) {
                    mHomeRecommendAdapter.addData(list);
                } else {
                    mHomeRecommendAdapter.setData(list);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(result);
    }

    @Override
    protected int getModeCount() {
        // Depends on getListAdapter having run, since mHomeRecommendAdapter is only assigned
        // there.
        return mHomeRecommendAdapter.getCount();
    }

    @Override
    protected boolean enableMultiRequest() {
        return true;
    }
}
