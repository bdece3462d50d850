/*
 * Loads the user's cash coupons one page at a time and shows them through an AdapterCashCoupon.
 * getPostParams builds each request with the user id and the current page. onExecuteLoadResultTask
 * parses the response into a ResultAsyncTask, and onPostExecuteLoadCompleted moves its rows into
 * the adapter. toPage and hasNextPage are shared with the base list fragment: page 1 replaces the
 * rows and later pages append.
 */
package com.telravo.ziniu.view.adapter.center;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.center.CashCoupon;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class FragmentCashCoupon extends FragmentListBase<CashCoupon> {

    private AdapterCashCoupon mCashCouponAdapter;
    private String userid = "";

    @Override
    protected String getFetchUrl() {
        return "http://api.decorapp.example/purplecow/discount/v1.0/list_discount";
    }

    @Override
    protected Map<String, String> getPostParams() {
        // The user id is read on every request, so each page is fetched for whoever is currently
        // logged in.
        userid = HmUtil.getUserId(getActivity());
        Map<String, String> map = super.getPostParams();
        map.put("user_id", userid);
        // The page number is sent as text.
        map.put("topage", toPage + "");
        return map;
    }

    @Override
    public int getInflateLayout() {
        return R.layout.fragment_cashcoupon;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        // getModeCount and onPostExecuteLoadCompleted use this field, so this method must run
        // before either of them.
        mCashCouponAdapter = new AdapterCashCoupon(mThis, new int[] { R.layout.item_cashcoupon });
        return mCashCouponAdapter;
    }

    @Override
    protected ResultAsyncTask<CashCoupon> onExecuteLoadResultTask(String key, String result) {
        ResultAsyncTask<CashCoupon> resultAsyncTask = null;
        try {
            resultAsyncTask = new ResultAsyncTask<CashCoupon>();

            CommonResult<CashCoupon> json = null;

            Gson gson = new Gson();
            Type type = HmUtil.type(CommonResult.class, CashCoupon.class);
            // If the response is empty, fromJson can return null and the next line throws. That
            // exception, like any other parse failure, lands in the catch block and triggers the
            // error callback.
            json = gson.fromJson(result.toString(), type);
            resultAsyncTask.tObjectArray = (ArrayList<CashCoupon>) json.getResultList();

            // resultAsyncTask was just created and is non-null here, so only toPage decides the
            // branch. For toPage above 0, hasMore and hasNextPage both become whether
            // infoMap.nextPage is above 0. For toPage 0 or below, the empty callback runs.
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
        return "您还没有可享用的优惠劵";
    }

    @Override
    protected int getModeCount() {
        // Reports how many rows the adapter holds right now.
        return mCashCouponAdapter.getCount();
    }

    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask resultAsyncTask) {
        if (resultAsyncTask != null) {
            ArrayList<CashCoupon> list = resultAsyncTask.tObjectArray;
            // An empty or null list leaves the current rows untouched. Page 1 replaces the rows
            // and any later page appends to them.
            if (list != null && list.size() > 0) {
                if (toPage > 1) {
                    mCashCouponAdapter.addData(list);
                } else {
                    mCashCouponAdapter.setData(list);
                }
            }
        }
        return super.onPostExecuteLoadCompleted(resultAsyncTask);
    }



}
