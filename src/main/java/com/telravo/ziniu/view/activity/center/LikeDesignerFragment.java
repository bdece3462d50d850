/*
 * Lists the designers the current user has saved, ten per page, from a remote favorites endpoint,
 * drawn by AdapterDesigner. The user id is captured in initView, then getPostParams uses it with
 * the base class's toPage on each request. onExecuteLoadResultTask turns the JSON reply into a
 * task holding the rows and a has-more flag, and onPostExecuteLoadCompleted appends or replaces
 * rows in the adapter. A ReloadPageEvent received through onEvent starts the list again.
 */
package com.telravo.ziniu.view.activity.center;

import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ReloadPageEvent;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.adapter.imgcase.AdapterDesigner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LikeDesignerFragment extends FragmentListBase<DesignerInfo> {


    /**
     * Sent as the pagesize parameter, so each request asks for 10 designers.
     */
    private int preLast = 10;
    protected AdapterDesigner mDesignerRecommendAdapter;
    private String userid;
    private View mListViewHeadView;

    @Override
    public void initView(View v) {
        // Read before the base setup runs, so getPostParams has a user id if that setup starts a
        // load.
        userid = HmUtil.getUserId(getActivity());
        super.initView(v);
    }

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_like_designer;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mDesignerRecommendAdapter = new AdapterDesigner(mThis, new int[]{R.layout.item_designer});
        return mDesignerRecommendAdapter;
    }

    @Override
    protected ResultAsyncTask<DesignerInfo> onExecuteLoadResultTask(String urcCode, String jsonStr) {
        ResultAsyncTask<DesignerInfo> resultAsyncTask = null;
        try {
            resultAsyncTask = new ResultAsyncTask<>();
            Gson gson = new Gson();
            Type type = HmUtil.type(CommonResult.class, DesignerInfo.class);
            CommonResult<DesignerInfo> commonResult = gson.fromJson(jsonStr.toString(), type);
            // Gson fills a CommonResult typed for DesignerInfo through the Type built by HmUtil.
            // Its list is then cast to ArrayList, which the task field requires.
            resultAsyncTask.tObjectArray = (ArrayList<DesignerInfo>) commonResult.getResultList();
            if (resultAsyncTask != null && toPage > 0) {
                // A positive nextPage from the server, such as 2, means another page exists. Zero
                // or below ends paging through the base class's hasNextPage.
                boolean hasMore = commonResult.getInfoMap().nextPage > 0 ? true : false;
                resultAsyncTask.hasMore = hasMore;
                hasNextPage = hasMore;
            } else {
                if (toPage <= 1) {
                    onLoadEmptyCallback();
                }
            }
        } catch (Exception e) {
            // On any parse or cast failure the base class is told, and the task is returned with
            // whatever it held before the failure.
            e.printStackTrace();
            onLoadErrorCallback();
        }

        return resultAsyncTask;
    }

    @Override
    public void onEvent(Object event) {
        // The base class handles the event first, and only a ReloadPageEvent leads to reloadPage
        // here.
        super.onEvent(event);
        if (event != null && event instanceof ReloadPageEvent) {
            reloadPage();
        }
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask resultAsyncTask) {

        if (null != resultAsyncTask) {
            ArrayList<DesignerInfo> list = resultAsyncTask.tObjectArray;
            if (list != null && list.size() > 0) {

                // Page 2 and up extend the current list, and page 1 or lower replaces it. A null
                // or empty list changes nothing.
                if (toPage > 1) {
                    mDesignerRecommendAdapter.addData(list);
                } else {
                    mDesignerRecommendAdapter.setData(list);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }

    @Override
    protected int getModeCount() {
        return mDesignerRecommendAdapter.getCount();
    }

    @Override
    protected String getLoadEmptyTips() {
        return "您还没有收藏设计师";
    }

    @Override
    protected boolean isCacheEnable() {
        // Turns off the base class's cache for this list.
        return false;
    }

    @Override
    protected View getmListHeaderView() {
        return mListViewHeadView;
    }

    @Override
    protected String getFetchUrl() {
        return "http://api.homeapp.example/purplecow/favorite/v1.0/list_designer";
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> tParams = new HashMap<String, String>();
        // Every request carries the user id, the current page and the page size of 10.
        tParams.put("user_id", userid);
        tParams.put("topage", "" + toPage);
        tParams.put("pagesize", "" + preLast);
        return tParams;
    }
}
