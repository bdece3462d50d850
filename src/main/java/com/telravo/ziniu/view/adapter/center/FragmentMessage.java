/*
 * Loads the user's system messages one page at a time and shows them through an AdapterMessage,
 * with caching turned off. Each request carries user_id and the current page. The response is
 * parsed with Gson into a CommonResult of MessageInfo before onPostExecuteLoadCompleted fills the
 * adapter. Page 1 replaces the rows and later pages append.
 */
package com.telravo.ziniu.view.adapter.center;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.center.MessageInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class FragmentMessage extends FragmentListBase<MessageInfo> {

    private AdapterMessage mMessageAdapter;
    private String userid = "";

    @Override
    protected String getFetchUrl() {
        return "http://api.decorapp.example/purplecow/user/v1.0/message_refresh";
    }

    @Override
    protected Map<String, String> getPostParams() {
        userid = HmUtil.getUserId(getActivity());
        Map<String, String> map = super.getPostParams();
        map.put("user_id", userid);
        // The page number is sent as text, taken from the toPage value that the base fragment
        // holds.
        map.put("topage", toPage + "");
        return map;
    }

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // getModeCount and onPostExecuteLoadCompleted use this field, so this method must run
        // before either of them.
        mMessageAdapter = new AdapterMessage(mThis, new int[]{R.layout.item_massage});
        return mMessageAdapter;
    }



    @Override
    protected boolean isCacheEnable() {
        // Returns false, which turns off the base class's cache for messages.
        return false;
    }

    @Override
    protected ResultAsyncTask<MessageInfo> onExecuteLoadResultTask(String key, String result) {
        ResultAsyncTask<MessageInfo> resultAsyncTask = null;
        try {
            resultAsyncTask = new ResultAsyncTask<MessageInfo>();
            CommonResult<MessageInfo> json = null;
            Gson gson = new Gson();
            Type type = HmUtil.type(CommonResult.class, MessageInfo.class);
            json = gson.fromJson(result.toString(), type);
            // A null result list throws at the size check below and ends up in the error callback.
            ArrayList<MessageInfo> clist = (ArrayList<MessageInfo>) json.getResultList();
            resultAsyncTask.tObjectArray = clist;
            // An empty list also leads to the empty branch. With zero messages on toPage 1 the
            // empty callback runs. An empty page at toPage 3 runs nothing and leaves hasMore
            // unset.
            if (resultAsyncTask != null && clist.size() > 0 &&  toPage > 0) {
                resultAsyncTask.hasMore = hasNextPage = (json.getInfoMap().nextPage > 0);
            } else {
                if (toPage <= 1)
                    onLoadEmptyCallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadErrorCallback();
        }
        return resultAsyncTask;
    }

    @Override
    protected String getLoadEmptyTips() {
        return "您还没有消息";
    }

    @Override
    protected int getModeCount() {
        // Reports how many message rows the adapter holds right now.
        return mMessageAdapter.getCount();
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask resultAsyncTask) {
        if (resultAsyncTask != null) {
            ArrayList<MessageInfo> list = resultAsyncTask.tObjectArray;
            // An empty or null list changes nothing. Page 1 replaces the rows and any later page
            // appends to them.
            if (list != null && list.size() > 0) {
                if (toPage > 1) {
                    mMessageAdapter.addData(list);
                } else {
                    mMessageAdapter.setData(list);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }
}
