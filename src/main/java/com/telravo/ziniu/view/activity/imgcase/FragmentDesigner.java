/*
 * Shows a paged list of designers. The list base posts the map from getPostParams to getFetchUrl
 * and passes the JSON reply to onExecuteLoadResultTask. That method parses the reply into
 * DesignerInfo rows and sets the shared hasNextPage flag. onPostExecuteLoadCompleted then fills
 * mAdapterDesigner. The inherited toPage field selects the page to request and decides whether
 * rows are replaced or appended. isCacheEnable returns false for this list.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.adapter.imgcase.AdapterDesigner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentDesigner extends FragmentListBase<DesignerInfo> {

    /**
     * Set only by getListAdapter, so getModeCount and the completion step need that method to have
     * run first.
     */
    protected AdapterDesigner mAdapterDesigner;

    @Override
    public void initView(View inflateView) {
        super.initView(inflateView);
    }

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_refresh_normal_layout;
    }

    @Override
    protected String getFetchUrl() {
        return "http://api.catalog.example/app/designer/v1.0/designer_list";
    }

    @Override
    protected boolean isCacheEnable() {
        return false;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // Each call builds a new adapter and overwrites the field, so the field always holds the
        // adapter that was last returned to the base.
        mAdapterDesigner = new AdapterDesigner(mThis, new int[]{R.layout.item_designer});
        return mAdapterDesigner;
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String,String> params=new HashMap<String, String>();
        // The inherited page counter is sent as text; toPage 3 gives "3".
        params.put("topage", ""+toPage);
        params.put("pagesize", "10");
        return params;
    }


    @Override
    protected ResultAsyncTask<DesignerInfo> onExecuteLoadResultTask(String url, String jsonObject) {
        ResultAsyncTask<DesignerInfo> resultAsyncTask = null;
        try {
            resultAsyncTask = new ResultAsyncTask<DesignerInfo>();
            Gson gson = new Gson();
            // Passing this type to Gson tells it the element type of the result list, so the list
            // is filled with DesignerInfo objects.
            Type objectType = HmUtil.type(CommonResult.class, DesignerInfo.class);
            CommonResult<DesignerInfo> results = gson.fromJson(jsonObject.toString(), objectType);
            // If the parsed list is not an ArrayList, the cast throws ClassCastException and
            // control goes to the catch block.
            ArrayList<DesignerInfo> designcaseInfos = (ArrayList<DesignerInfo>) results.getResultList();
            resultAsyncTask.tObjectArray = designcaseInfos;

            if (resultAsyncTask != null && toPage > 0) {
                // A nextPage above zero means another page exists. With nextPage 0, hasMore is
                // false and the inherited hasNextPage is copied from it.
                resultAsyncTask.hasMore = results.getInfoMap().nextPage > 0? true:false;
                hasNextPage=resultAsyncTask.hasMore;
            } else {
                if (toPage <= 1) {
                    onLoadEmptyCallback();
                }
            }
        } catch (Exception e) {
            // A null reply, malformed JSON or a missing infoMap ends here. onLoadErrorCallback
            // runs and the task is still returned, with tObjectArray null unless the list was
            // already assigned.
            e.printStackTrace();
            onLoadErrorCallback();
        }
        return resultAsyncTask;
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask<DesignerInfo> resultAsyncTask) {

        if (resultAsyncTask != null) {
            //生成新的数据
            ArrayList<DesignerInfo> designcaseInfos = resultAsyncTask.tObjectArray;
            if (designcaseInfos != null && (designcaseInfos.size() > 0 || toPage <= 1)) {
                // Page 1 replaces the adapter's rows, an empty page 1 clears them, and later pages
                // append. A null list or an empty later page leaves the rows as they were.
                if (toPage > 1) {
                    mAdapterDesigner.addData(designcaseInfos);
                } else {
                    mAdapterDesigner.setData(designcaseInfos);
                }
            }
        }
        // The base finishes the load, and its boolean is returned unchanged.
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }

    @Override
    protected int getModeCount() {
        // Counts every row the adapter holds across all loaded pages.
        return mAdapterDesigner.getCount();
    }

}
