/*
 * Shows a paged list of diary entries for the current user's order, fetched from a remote list
 * endpoint and drawn by AdapterDiary. The base list fragment keeps the page counter toPage and
 * drives each load: getPostParams builds the request, onExecuteLoadResultTask parses the JSON and
 * marks which rows show a stage header, and onPostExecuteLoadCompleted moves the rows into the
 * adapter. The header check for a later page reads the adapter, so it relies on earlier pages
 * already being stored there.
 */
package com.telravo.ziniu.view.activity.center;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.center.Diary;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.adapter.center.AdapterDiary;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMineDecorate extends FragmentListBase<Diary> {
    protected AdapterDiary mHomeRecommendAdapter;

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_list_normal_layout;
    }

    @Override
    protected String getFetchUrl() {
        return "http://api.homeapp.example/purplecow/order/v1.0/list_diary";
    }

    @Override
    protected boolean enableListDivider() {
        return false;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // Kept in a field because the header check, the append or replace step and getModeCount
        // all read this same adapter.
        mHomeRecommendAdapter = new AdapterDiary(mThis, new int[]{R.layout.decorate_item_layout});
        return mHomeRecommendAdapter;
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> tParams = new HashMap<String, String>();
        // The page number comes from the base class's toPage, the page size is fixed at 10, and
        // the user and order ids are read through HmUtil each time a request is built.
        tParams.put("topage", "" + toPage);
        tParams.put("pagesize", "10");
        tParams.put("user_id", HmUtil.getUserId(mThis));
        tParams.put("order_id", HmUtil.getOrderId(mThis));
        return tParams;
    }

    @Override
    protected String getLoadEmptyTips() {
        return "项目开工后再过来看看吧";
    }

    @Override
    protected ResultAsyncTask<Diary> onExecuteLoadResultTask(String urcCode, String jsonStr) {
        ResultAsyncTask<Diary> resultAsyncTask = null;
        try {
            resultAsyncTask = new ResultAsyncTask<>();
            Gson gson = new Gson();
            Type type = HmUtil.type(CommonResult.class, Diary.class);
            CommonResult<Diary> commonResult = gson.fromJson(jsonStr.toString(), type);
            List<Diary> msg = commonResult.getResultList();
            // only the first diary of each consecutive stage shows the stage header, across pages too
            for (int i = 0; i < msg.size(); i++) {
                // For the first row of a later page, the row before it is the last one already in
                // the adapter. On page 1 it is null, so the first row keeps its flag. Example:
                // page 2 opens with the same stage name as the adapter's last row, so that row's
                // header is hidden.
                Diary prev = i > 0 ? msg.get(i - 1) : toPage > 1 && getModeCount() > 0 ? mHomeRecommendAdapter.getItem(getModeCount() - 1) : null;
                if (prev != null && msg.get(i).getStage_name().equals(prev.getStage_name())) {
                    // The flag is only ever cleared here, never set to true, so rows that start a
                    // new stage keep whatever value they were parsed with.
                    msg.get(i).showStage = false;
                }
            }
            resultAsyncTask.tObjectArray = (ArrayList<Diary>) msg;
            if (resultAsyncTask != null && toPage > 0) {
                // Example: nextPage 3 gives hasMore true, while 0 or below gives false. The value
                // goes both on the task and into the base class's hasNextPage.
                boolean hasMore = commonResult.getInfoMap().nextPage > 0 ? true : false;
                resultAsyncTask.hasMore = hasMore;
                hasNextPage = hasMore;
            } else {
                if (toPage <= 1) {
                    onLoadEmptyCallback();
                }
            }
        } catch (Exception e) {
            // Any parse failure, including a missing result list, ends here. The task created
            // before parsing is still returned, and the base class is told about the error.
            e.printStackTrace();
            onLoadErrorCallback();
        }

        return resultAsyncTask;
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask resultAsyncTask) {

        if (null != resultAsyncTask) {
            ArrayList<Diary> list = resultAsyncTask.tObjectArray;
            if (list != null && list.size() > 0) {

                // Later pages are appended after the rows already shown, and page 1 or lower
                // replaces the adapter's contents. A null or empty list leaves the adapter as it
                // was.
                if (toPage > 1) {
                    mHomeRecommendAdapter.addData(list);
                } else {
                    mHomeRecommendAdapter.setData(list);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }

    @Override
    protected int getModeCount() {
        // Reported to the base class, and also used above to find the last row already loaded.
        return mHomeRecommendAdapter.getCount();
    }
}
