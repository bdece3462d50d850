/*
 * Shows a paged list of ImgCaseInfo items. It follows the same fetch, parse and fill cycle as the
 * designer list but uses a different endpoint, layout and adapter. Parsing sets the shared
 * hasNextPage flag, and the completion step replaces or appends adapter rows depending on toPage.
 * Parsing has no exception handling, so a bad reply throws to the caller instead of calling
 * onLoadErrorCallback.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.adapter.imgcase.AdapterProduceCase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentProductBase extends FragmentListBase<ImgCaseInfo> {

    /**
     * Assigned in getListAdapter. getModeCount and onPostExecuteLoadCompleted read it, so it must
     * be set before either of them runs.
     */
    protected AdapterProduceCase mHomeRecommendAdapter;

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_list_normal_layout;
    }

    @Override
    protected String getFetchUrl() {
        return "http://api.catalog.example/app/art/v1.0/query_art_by_condition";
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mHomeRecommendAdapter = new AdapterProduceCase(mThis, new int[]{R.layout.item_designcase});
        return mHomeRecommendAdapter;
    }
    @Override
    protected Map<String, String> getPostParams() {
        Map<String,String> params=new HashMap<String, String>();
        params.put("topage", ""+toPage);
        // The page size is fixed at 10 rows per request, and topage carries the inherited toPage
        // as text.
        params.put("pagesize", "10");
        return params;
    }

    @Override
    protected ResultAsyncTask<ImgCaseInfo> onExecuteLoadResultTask(String url, String jsonObject) {
        ResultAsyncTask<ImgCaseInfo> resultAsyncTask = new ResultAsyncTask<ImgCaseInfo>();
        Gson gson = new Gson();
        // This generic type lets Gson fill the result list with ImgCaseInfo objects.
        Type objectType = HmUtil.type(CommonResult.class, ImgCaseInfo.class);
        // A null reply or malformed JSON throws here and leaves the method before any flag is set.
        CommonResult<ImgCaseInfo> results = gson.fromJson(jsonObject.toString(), objectType);
        ArrayList<ImgCaseInfo> designcaseInfos = (ArrayList<ImgCaseInfo>) results.getResultList();
        resultAsyncTask.tObjectArray = designcaseInfos;

        if (resultAsyncTask != null && toPage > 0) {
            // For example, nextPage 2 sets hasMore and hasNextPage to true, and nextPage 0 sets
            // both to false.
            resultAsyncTask.hasMore = results.getInfoMap().nextPage > 0?true:false;
            hasNextPage=resultAsyncTask.hasMore;
        } else {
            if (toPage <= 1) {
                onLoadEmptyCallback();
            }
        }
        return resultAsyncTask;
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask<ImgCaseInfo> resultAsyncTask) {

        if (resultAsyncTask != null) {
            //生成新的数据
            ArrayList<ImgCaseInfo> designcaseInfos = resultAsyncTask.tObjectArray;
            // The rows change only when the page has items, or when toPage is 1 or lower.
            if (designcaseInfos != null && (designcaseInfos.size() > 0 || toPage <= 1)) {
                // Page 1 replaces the rows, an empty page 1 clears them, and later pages append.
                // A null list or an empty later page changes nothing.
                if (toPage > 1) {
                    mHomeRecommendAdapter.addData(designcaseInfos);
                } else {
                    mHomeRecommendAdapter.setData(designcaseInfos);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }

    @Override
    protected int getModeCount() {
        // Counts all rows currently held by the adapter, summed over the pages loaded so far.
        return mHomeRecommendAdapter.getCount();
    }

}
