/*
 * Loads the user's work sites, with caching turned off, and shows them through an AdapterDistrict.
 * The response is parsed with Gson into a CommonResult of DistrictInfo, and hasMore is taken from
 * infoMap.nextPage. Page 1 replaces the rows and later pages append. The owning screen reads the
 * chosen site through returnDistrict and can preset it through setDistrict.
 */
package com.telravo.ziniu.view.adapter.center;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class FragmentDistrict extends FragmentListBase<DistrictInfo> {

    private AdapterDistrict mDistrictAdapter;
    private String userid = "";

    @Override
    protected String getFetchUrl() {
        return "http://api.decorapp.example/purplecow/user/v1.0/work_site";
    }

    @Override
    protected Map<String, String> getPostParams() {
        // Only user_id is added to the base parameters. Unlike the coupon and message lists, no
        // page number is sent.
        userid = HmUtil.getUserId(getActivity());
        Map<String, String> map = super.getPostParams();
        map.put("user_id", userid);
        return map;
    }

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_district_list;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // The adapter constructor reads the stored DistrictInfo again, so each new adapter marks
        // the stored site first.
        mDistrictAdapter = new AdapterDistrict(mThis, new int[]{R.layout.item_center_district});
        return mDistrictAdapter;
    }



    @Override
    protected boolean isCacheEnable() {
        // Returns false, which turns off the base class's cache for this list.
        return false;
    }

    @Override
    protected ResultAsyncTask<DistrictInfo> onExecuteLoadResultTask(String key, String result) {
        ResultAsyncTask<DistrictInfo> resultAsyncTask = null;
        try {
            resultAsyncTask = new ResultAsyncTask<DistrictInfo>();
            CommonResult<DistrictInfo> json = null;
            Gson gson = new Gson();
            Type type = HmUtil.type(CommonResult.class, DistrictInfo.class);
            json = gson.fromJson(result.toString(), type);
            resultAsyncTask.tObjectArray = (ArrayList<DistrictInfo>) json.getResultList();

            // resultAsyncTask is non-null here, so for toPage above 0 hasMore follows
            // infoMap.nextPage. The empty callback runs only when toPage is 0 or below.
            if (resultAsyncTask != null && toPage > 0) {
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
        return "您还没有生成预算清单";
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask resultAsyncTask) {
        if (resultAsyncTask != null) {
            ArrayList<DistrictInfo> list = resultAsyncTask.tObjectArray;
            // An empty or null list leaves the current rows as they are. A later page appends and
            // page 1 replaces.
            if (list != null && list.size() > 0) {
                if (toPage > 1) {
                    mDistrictAdapter.addData(list);
                } else {
                    mDistrictAdapter.setData(list);
                }

            }
        }
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }

    /**
     * Both methods delegate to the adapter, so getListAdapter must have run first. returnDistrict
     * gives the last clicked row or the value set here, and null when neither has happened.
     */
    public void setDistrict(DistrictInfo districtInfo){
            mDistrictAdapter.setDistrictInfo(districtInfo);
    }

    public DistrictInfo returnDistrict(){
        return  mDistrictAdapter.getDistrictInfo();
    }

}
