/*
 * Drives a paged list of the user's bills through the FragmentListBase lifecycle. getPostParams
 * builds each request from the stored user id, the saved district's order id and the paging
 * counters. onExecuteLoadResultTask parses the JSON reply into MyBillsInfo rows and updates
 * hasNextPage, or raises the empty or error callback. onPostExecuteLoadCompleted then replaces the
 * adapter's rows for the first page or appends them for later pages.
 */
package com.telravo.ziniu.view.adapter.center;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.model.center.MyBillsInfo;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class FragmentMyBills extends FragmentListBase<MyBillsInfo>{

    /**
     * Created in getListAdapter and filled only from onPostExecuteLoadCompleted.
     */
    private AdapterMyBills mMyBillsAdapter;
    private String userid = "";
    /**
     * Kept between calls, so when no DistrictInfo is stored the previous order id is sent again,
     * or an empty string on the first call.
     */
    private String orderid = "";

    @Override
    protected String getFetchUrl() {
        return "http://api.bills.example/order/v1.0/list_bill";
    }

    /**
     * Called for each page request; the base map is extended rather than replaced, so keys the
     * base class adds are kept.
     */
    @Override
    protected Map<String, String> getPostParams() {
        userid = HmUtil.getUserId(getActivity());
        DistrictInfo districtinfo = (DistrictInfo) DBUtil.getSingleObject(mThis, DistrictInfo.class);
        if (districtinfo != null) {
            orderid = districtinfo.getOrder_id();
        }
        Map<String, String> map = super.getPostParams();
        map.put("user_id", userid);
        map.put("order_id", orderid);
        map.put("topage", toPage + "");
        // The pagesize value comes from the inherited preLast counter, not from a constant here.
        map.put("pagesize", preLast + "");

        return map;
    }

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_my_bills;
    }

    @Override
    protected String getLoadEmptyTips() {
        return "您还没有需要支付的账单";
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mMyBillsAdapter = new AdapterMyBills(mThis,new int[]{R.layout.item_my_bills});
        return mMyBillsAdapter;
    }

    /**
     * The result object is built before parsing, so a parse failure still returns a non-null task
     * with no rows after onLoadErrorCallback runs.
     */
    @Override
    protected ResultAsyncTask<MyBillsInfo> onExecuteLoadResultTask(String url, String jsonObject) {
        ResultAsyncTask<MyBillsInfo> result = null;
        try {
            result = new ResultAsyncTask<MyBillsInfo>();
            Gson gson = new Gson();
            // Builds the generic type CommonResult<MyBillsInfo> so Gson can fill the typed result
            // list.
            Type objecType = HmUtil.type(CommonResult.class, MyBillsInfo.class);
            CommonResult<MyBillsInfo> commonResult = gson.fromJson(jsonObject.toString(), objecType);
            ArrayList<MyBillsInfo> msg = (ArrayList<MyBillsInfo>) commonResult.getResultList();
            result.tObjectArray = msg;
            // More pages are only judged when rows came back; for example toPage 2 with nextPage 0
            // sets hasNextPage to false and stops further loads.
            if (result != null && msg != null && msg.size() > 0 && toPage > 0) {
                result.hasMore = (commonResult.getInfoMap().nextPage) > 0;
                hasNextPage = result.hasMore;
            } else if (toPage <= 1) {
                onLoadEmptyCallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadErrorCallback();
        }

        return result;
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask result) {
        if (result != null) {
            ArrayList<MyBillsInfo> list = result.tObjectArray;
            if (list != null && list.size() > 0) {
                // Page 1 replaces the shown rows, so a refresh does not duplicate them; later
                // pages are appended.
                if (toPage > 1) {
                    mMyBillsAdapter.addData(list);
                } else {
                    mMyBillsAdapter.setData(list);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(result);
    }

}
