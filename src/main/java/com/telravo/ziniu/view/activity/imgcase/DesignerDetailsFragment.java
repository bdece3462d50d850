/*
 * Shows one designer's profile as a header above a paged grid of their works. onCreateView
 * resolves the designer id from the serialized DesignerInfo argument. getDesignerDetail uses that
 * id to post to the designer_detail endpoint and fill the header. getPostParams uses the same id,
 * and FragmentListBase sends those parameters to getFetchUrl to page through works.
 * onExecuteLoadResultTask parses each page and onPostExecuteLoadCompleted merges it into
 * AdapterLikeImgCase. The header's favourite icon toggles through CollectSave, with fave_states
 * carrying the current state between taps.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.CollectResultInfo;
import com.telravo.ziniu.model.base.CommonResult;
import com.telravo.ziniu.model.base.ReloadPageEvent;
import com.telravo.ziniu.model.base.ResultAsyncTask;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.MyImageLoader;
import com.telravo.ziniu.view.activity.base.fragment.FragmentListBase;
import com.telravo.ziniu.view.adapter.center.AdapterLikeImgCase;
import com.telravo.ziniu.view.base.RoundImageView;
import com.telravo.ziniu.view.widget.DesignStarLayout;
import com.telravo.ziniu.view.widget.GridViewWithHeaderAndFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DesignerDetailsFragment extends FragmentListBase<ImgCaseInfo> {
    /**
     * Sent as "pagesize" on each works request.
     */
    private int preLast = 10;
    protected AdapterLikeImgCase mHomeRecommendAdapter;
    private DesignerInfo mdesignerinfo;
    private RoundImageView designer_introduce_headimg;
    private TextView introduce_name;
    private TextView introduce_start_price;
    private TextView designerintroduce_worksnums;
    private TextView designer_description_tv;
    private Button introduce_submit_btn;
    private String userid;
    /**
     * The designer passed in as the argument. mdesignerinfo is later filled with the server's copy
     * instead.
     */
    private DesignerInfo inientinfo;
    public static final String BUNDLE_KEY_DESIGNER = "designer";
    private String desigerid;
    private MyImageLoader imageLoader;
    private ImageView save_designer_image;
    /**
     * 0 means not favourited and 1 means favourited, as CollectSave flips them. The value is
     * passed to HmUtil.collectResult to pick the action.
     */
    private int fave_states = 0;
    private DesignStarLayout mStarLayout;

    /**
     * Stores the designer in the fragment arguments under BUNDLE_KEY_DESIGNER, which the framework
     * keeps across fragment recreation.
     */
    public static DesignerDetailsFragment getInstance(DesignerInfo designerInfo) {
        DesignerDetailsFragment mSelfDesignerDetailsFragment = new DesignerDetailsFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_KEY_DESIGNER, designerInfo);
        mSelfDesignerDetailsFragment.setArguments(mBundle);
        return mSelfDesignerDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers getDesigner_id when it is non-empty and otherwise falls back to getId. For
        // example, designer_id "" with id "37" yields "37". A null argument leaves desigerid null.
        inientinfo = (DesignerInfo) getArguments().getSerializable(BUNDLE_KEY_DESIGNER);
        if (inientinfo != null){
            if (!TextUtils.isEmpty(inientinfo.getDesigner_id())){
                desigerid =inientinfo.getDesigner_id();
            }else {
                desigerid =inientinfo.getId();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // userid is read before super.initView, so it is available to getPostParams and
        // getDesignerDetail.
        userid = HmUtil.getUserId(getActivity());
        introduce_submit_btn = (Button) mRootView.findViewById(R.id.introduce_submit_btn);
        introduce_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inten = new Intent();
                inten.setClass(getActivity(), ReserveDialog.class);
                inten.putExtra("designer_id", desigerid);
                // art_id is sent as an empty string, and only the designer is identified to
                // ReserveDialog.
                inten.putExtra("art_id", "");
                mThis.startActivity(inten);
            }
        });
        super.initView(view);
    }

    private void getDesignerDetail() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userid);
        map.put("designer_id", desigerid);
        // Success responses are parsed as CommonResult<DesignerInfo> and only the first item is
        // used. A non-success or empty response leaves the header unchanged, and network errors
        // toast a failure message.
        StringRequest getconfig = AppVolley.httpPost(mThis,
                "http://api.app.example/purplecow/designer/v1.0/designer_detail", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", "" + response);
                if (AppVolley.isRequestSuccess(response)) {
                    Gson gson = new Gson();
                    Type objectType = HmUtil.type(CommonResult.class, DesignerInfo.class);
                    CommonResult<DesignerInfo> commonResult = gson.fromJson(response, objectType);
                    ArrayList<DesignerInfo> msg = (ArrayList<DesignerInfo>) commonResult.getResultList();
                    if (msg != null && !msg.isEmpty()) {
                        mdesignerinfo = msg.get(0);
                        setDesignerDetail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError eror) {
                Toast.makeText(mThis, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(getconfig);
    }

    /**
     * Depends on getmListHeaderView having already created imageLoader and the header views.
     */
    private void setDesignerDetail() {
        imageLoader.DisplayImage(mdesignerinfo.getHead_image_url(), designer_introduce_headimg);
        introduce_name.setText(mdesignerinfo.getReal_name());
        introduce_start_price.setText(mdesignerinfo.getStart_price() + "");
        designerintroduce_worksnums.setText(mdesignerinfo.getArt_count());
        designer_description_tv.setText(mdesignerinfo.getDescription());
        mStarLayout.layoutViewByLevel(HmUtil.getInt(mdesignerinfo.getScore()));
        // Favourite state is taken as 1 when fav_status is 1 or when the detail carries a
        // non-empty designer_id. For example, fav_status 0 with designer_id "12" gives fave_states
        // 1 and a selected icon. Otherwise fav_status is used as is.
        if (mdesignerinfo.getFav_status() == 1){
            fave_states = mdesignerinfo.getFav_status();
            save_designer_image.setSelected(true);
        }else {
            if(!TextUtils.isEmpty(mdesignerinfo.getDesigner_id())){
                fave_states = 1;
                save_designer_image.setSelected(true);
            }else {
                fave_states = mdesignerinfo.getFav_status();
                save_designer_image.setSelected(false);
            }
        }
        // Assumes the base list view is a GridViewWithHeaderAndFooter, and redraws the header with
        // the new data.
        GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) mListView;
        gridView.refreshHeadView(mHeaderView);
    }

    @Override
    public void accessData() {
        super.accessData();
        getDesignerDetail();
    }


    @Override
    public int getInflateLayout() {
        return R.layout.fragment_desigerdateil;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mHomeRecommendAdapter = new AdapterLikeImgCase(mThis, new int[]{R.layout.item_designerint});
        return mHomeRecommendAdapter;
    }


    @Override
    protected ResultAsyncTask<ImgCaseInfo> onExecuteLoadResultTask(String url, String jsonObject) {
        ResultAsyncTask<ImgCaseInfo> result = null;
        try {
            result = new ResultAsyncTask<ImgCaseInfo>();
            Gson gson = new Gson();
            Type objectType = HmUtil.type(CommonResult.class, ImgCaseInfo.class);
            CommonResult<ImgCaseInfo> commonResult = gson.fromJson(jsonObject.toString(), objectType);
            ArrayList<ImgCaseInfo> msg = (ArrayList<ImgCaseInfo>) commonResult.getResultList();
            result.tObjectArray = msg;
            if (result != null && toPage > 0) {
                result.hasMore = commonResult.getInfoMap().nextPage > 0;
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

    /**
     * The first page (toPage <= 1) replaces the adapter contents even when the list is empty,
     * which clears earlier items. Later pages append only non-empty lists, so an empty page 2
     * changes nothing.
     */
    @Override
    protected boolean onPostExecuteLoadCompleted(ResultAsyncTask result) {
        if (result != null) {
            ArrayList<ImgCaseInfo> list = result.tObjectArray;
            if (list != null && (list.size() > 0 || toPage <= 1)) {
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
        return mHomeRecommendAdapter.getCount();
    }

    private View mListViewHeadView;

    /**
     * Builds the header and the image loader here, which is why setDesignerDetail can only run
     * after this.
     */
    @Override
    protected View getmListHeaderView() {
        mListViewHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.view_designerdetails_haeds, null);
        imageLoader = new MyImageLoader(mThis);
        designer_introduce_headimg = (RoundImageView) mListViewHeadView.findViewById(R.id.designer_introduce_headimg);
        introduce_name = (TextView) mListViewHeadView.findViewById(R.id.introduce_name);
        introduce_start_price = (TextView) mListViewHeadView.findViewById(R.id.introduce_start_price);
        designerintroduce_worksnums = (TextView) mListViewHeadView.findViewById(R.id.designerintroduce_worksnums);
        designer_description_tv = (TextView) mListViewHeadView.findViewById(R.id.designer_description_tv);
        mStarLayout = (DesignStarLayout) mListViewHeadView.findViewById(R.id.star_layout);
        save_designer_image = (ImageView) mListViewHeadView.findViewById(R.id.save_designer_image);
        save_designer_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HmUtil.jumpNeedLogin(mThis, new ICallBack() {
                    @Override
                    public void OnCallBack() {
                        // Type "2" is passed with the designer id as the code.
                        CollectSave(desigerid, "2");
                    }
                });

            }
        });
        return mListViewHeadView;
    }


    /**
     * Sends the current fave_states. The callback reads the stored CollectResultInfo through
     * DBUtil: flag "1" flips the state, updates the icon, toasts and posts ReloadPageEvent. Any
     * other flag toasts the server's reason, and a null result changes nothing.
     */
    public void CollectSave(String code, String code_type) {
        HmUtil.collectResult(mThis, code, code_type, fave_states, new ICallBack() {
            @Override
            public void OnCallBack() {
                CollectResultInfo collecctresult = (CollectResultInfo) DBUtil.getSingleObject(mThis, CollectResultInfo.class);
                if (collecctresult != null) {
                    if ("1".equals(collecctresult.getFlag())) {
                        if (fave_states == 0) {
                            fave_states = 1;
                            Toast.makeText(mThis, "收藏成功", Toast.LENGTH_SHORT).show();
                            save_designer_image.setSelected(true);
                            HmUtil.postEvent(new ReloadPageEvent());
                        } else {
                            fave_states = 0;
                            Toast.makeText(mThis, "取消成功", Toast.LENGTH_SHORT).show();
                            save_designer_image.setSelected(false);
                            HmUtil.postEvent(new ReloadPageEvent());
                        }
                    } else {
                        Toast.makeText(mThis, collecctresult.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onLoadEmptyCallback() {
        // Passing null skips the adapter update and goes straight to the base completion handling.
        // The empty view is then hidden on the handler, so the header stays visible.
        onPostExecuteLoadCompleted(null);
        mPostTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                mEmptyRootView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCallLoadTaskAction(boolean bPullRefresh) {
        super.onCallLoadTaskAction(bPullRefresh);
        // Each load action, including pull-to-refresh, also refetches the designer header.
        getDesignerDetail();
    }

    @Override
    protected String getFetchUrl() {
        return "http://api.app.example/purplecow/art/v1.0/designer_art_list";
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userid);
        // city_id is always "1", while topage follows the base class's current toPage.
        map.put("city_id", "1");
        map.put("designer_id", desigerid);
        map.put("topage", toPage + "");
        map.put("pagesize", preLast + "");
        return map;
    }


}
