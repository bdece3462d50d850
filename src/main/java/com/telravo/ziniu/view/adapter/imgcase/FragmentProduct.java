/*
 * Shows a paged list of design cases that the user can narrow with four filter panels, each opened
 * from a header row and drawn as a grid of choices. The four choice lists start empty and are
 * filled once from an app config response, read from a cache or fetched with Volley, the first
 * time a list load runs while they are still empty. A tap on a header goes through onClick to
 * showFilterView, which hands the matching list to the shared grid adapter and flips the header
 * arrows. A tap on a grid cell stores the chosen position in one of four index fields and restarts
 * loading from page one. getPostParams turns each non-zero index into a request parameter, and the
 * grid adapter reads the same index fields and curFilterType to highlight the chosen cell.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.model.imgcase.FiltrateInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.activity.imgcase.FragmentProductBase;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProduct extends FragmentProductBase implements View.OnClickListener {

    /**
     * Container of the filter panel; its visibility is the only state isFilterShowing reads, so
     * showing or hiding the panel means toggling this view.
     */
    @ViewInject(R.id.filter_rootview)
    View mFilterRootView;
    @ViewInject(R.id.below_gridview)
    View mBelowFiletView;
    @ViewInject(R.id.filter_gridview)
    GridView mFilterGridView;
    /**
     * Header rows that open a panel; each click is routed through onClick by its id.
     */
    @ViewInject(R.id.designer_fangxing_rl)
    View designer_fangxing_rl;
    @ViewInject(R.id.designer_fengge_rl)
    View designer_fengge_rl;
    @ViewInject(R.id.designer_jiage_rl)
    View designer_jiage_rl;
    @ViewInject(R.id.designer_kongjian_rl)
    View designer_kongjian_rl;

    /**
     * Header labels whose right-side drawable is the arrow: up for the open panel, down for the
     * others.
     */
    @ViewInject(R.id.designer_fangxing_tv)
    TextView designer_fangxing_tv;
    @ViewInject(R.id.designer_fengge_tv)
    TextView designer_fengge_tv;
    @ViewInject(R.id.designer_jiage_tv)
    TextView designer_jiage_tv;
    @ViewInject(R.id.designer_kongjian_tv)
    TextView designer_kongjian_tv;


    private FilterGridAdapter mFilterGridAdapter;
    /**
     * Choice lists for the four panels, filled by fillFilterView with a no-limit entry at index 0
     * and then one entry per category; these same list objects are later handed to the grid
     * adapter.
     */
    List<FiltrateInfo> fangxinginfos =new ArrayList<FiltrateInfo>();
    List<FiltrateInfo> fenggeInfos =new ArrayList<FiltrateInfo>();
    List<FiltrateInfo> jiagedetainfos =new ArrayList<FiltrateInfo>();
    List<FiltrateInfo> kongjianinfos =new ArrayList<FiltrateInfo>();
    /**
     * Selected position in each of the four lists; 0 picks the first entry, so a fresh screen
     * sends no filter parameters. Each index is valid only against its own list.
     */
    private int firstIndex = 0;
    private int secondIndex = 0;

    private int thirdIndex = 0;

    private int fouthIndex = 0;




    @Override
    public void initView(View view) {
        super.initView(view);
        // Tapping the area below the grid closes the panel without changing any selection, so no
        // reload happens; all four arrows go back down.
        mBelowFiletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterView();
                setRightDrawable(designer_fangxing_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_fengge_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_jiage_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_kongjian_tv, R.drawable.ico_to_bottom);
            }
        });

        // One adapter serves all four panels; showFilterView swaps its data list.
        mFilterGridAdapter = new FilterGridAdapter();
        mFilterGridView.setAdapter(mFilterGridAdapter);

        designer_fangxing_rl.setOnClickListener(this);
        designer_fengge_rl.setOnClickListener(this);
        designer_jiage_rl.setOnClickListener(this);
        designer_kongjian_rl.setOnClickListener(this);



        mFilterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a change of selection reloads: tapping the already-selected cell returns
                // before the panel closes. E.g. with thirdIndex 0, tapping position 2 in the third
                // panel sets thirdIndex to 2 and reloads; tapping 2 again does nothing.
                switch (curFilterType) {


                    case FILTER_PART_1:
                        if (firstIndex != position) {
                            firstIndex = position;
                        } else {
                            return;
                        }
                        break;

                    case FILTER_PART_2:
                        if (secondIndex != position) {
                            secondIndex = position;
                        } else {
                            return;
                        }
                        break;

                    case FILTER_PART_3:
                        if (thirdIndex != position) {
                            thirdIndex = position;
                        } else {
                            return;
                        }
                        break;

                    case FILTER_PART_4:
                        if (fouthIndex != position) {
                            fouthIndex = position;
                        } else {
                            return;
                        }
                        break;
                }
                // Close the panel, redraw the grid so the new cell is highlighted when it opens
                // again, show the refresh spinner, and reset toPage to 1 so the filtered results
                // start from the first page.
                hideFilterView();
                mFilterGridAdapter.notifyDataSetChanged();
                mSwipeLayout.setRefreshing(true);
                toPage = 1;
                onCallLoadTaskAction(true,true);
            }
        });


    }



    @Override
    public int getInflateLayout() {
        return R.layout.fragment_product_list_layout;
    }


    @Override
    protected String getFetchUrl() {
        return "http://api.app-host.example/api/art/v1.0/query_art_by_condition";
    }

    @Override
    protected BaseAdapter getListAdapter() {
        mHomeRecommendAdapter = new AdapterProduceCase(mThis, new int[]{R.layout.item_designcase});
        return mHomeRecommendAdapter;
    }

    @Override
    protected Map<String, String> getPostParams() {
        // Starts from the base parameters and adds one entry per panel whose index is above 0,
        // using the category_id at that position. E.g. secondIndex 3 adds design_style =
        // fenggeInfos.get(3).getCategory_id().
        Map<String, String> map = super.getPostParams();
        // index 0 is the "不限" (no limit) entry, so it adds no condition
        if(firstIndex>0){
            map.put("house_type", fangxinginfos.get(firstIndex).getCategory_id());
        }
        if(secondIndex>0){
            map.put("design_style", fenggeInfos.get(secondIndex).getCategory_id());
        }
        if(thirdIndex>0){
            map.put("price_range", jiagedetainfos.get(thirdIndex).getCategory_id());
        }
        if(fouthIndex>0){
            map.put("space", kongjianinfos.get(fouthIndex).getCategory_id());
        }


        return map;
    }

    @Override
    public void accessData() {
        super.accessData();
    }

    @Override
    protected void onCallLoadTaskAction(boolean bPullRefresh) {
        super.onCallLoadTaskAction(bPullRefresh);
        if(fangxinginfos.isEmpty()){
            getAppconfig();
        }

    }

    /**
     * Values of curFilterType, one per panel; they also select the list and the index field in the
     * click handlers and in the grid adapter.
     */
    private static final int FILTER_PART_1 = 0;
    private static final int FILTER_PART_2 = 1;
    private static final int FILTER_PART_3 = 2;
    private static final int FILTER_PART_4 = 3;

    private int curFilterType = FILTER_PART_1;

    /**
     * Three outcomes: if the panel is hidden, open it for this type; if it is showing the same
     * type, close it and reset every arrow; if it is showing another type, switch lists without
     * closing. E.g. tapping the second header twice opens then closes its panel, while tapping the
     * first header and then the second just swaps the grid to fenggeInfos.
     */
    private void showFilterView(int type) {
        if (isFilterShowing()) {
            if (type == curFilterType) {
                hideFilterView();
                setRightDrawable(designer_fangxing_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_fengge_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_jiage_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_kongjian_tv, R.drawable.ico_to_bottom);
                return;
            } else {
                curFilterType = type;
            }
        } else {
            curFilterType = type;
            mFilterRootView.setVisibility(View.VISIBLE);
        }

        // Hands the panel's list to the adapter, which redraws at once, and turns only that
        // header's arrow up.
        switch (curFilterType) {


            case FILTER_PART_1:
                mFilterGridAdapter.setDataList(fangxinginfos);
                setRightDrawable(designer_fangxing_tv, R.drawable.ico_to_up);
                setRightDrawable(designer_fengge_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_jiage_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_kongjian_tv, R.drawable.ico_to_bottom);
                break;

            case FILTER_PART_2:
                mFilterGridAdapter.setDataList(fenggeInfos);
                setRightDrawable(designer_fangxing_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_fengge_tv, R.drawable.ico_to_up);
                setRightDrawable(designer_jiage_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_kongjian_tv, R.drawable.ico_to_bottom);
                break;
            case FILTER_PART_3:
                mFilterGridAdapter.setDataList(jiagedetainfos);
                setRightDrawable(designer_fangxing_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_fengge_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_jiage_tv, R.drawable.ico_to_up);
                setRightDrawable(designer_kongjian_tv, R.drawable.ico_to_bottom);
                break;

            case FILTER_PART_4:
                mFilterGridAdapter.setDataList(kongjianinfos);
                setRightDrawable(designer_fangxing_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_fengge_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_jiage_tv, R.drawable.ico_to_bottom);
                setRightDrawable(designer_kongjian_tv, R.drawable.ico_to_up);
                break;
        }
    }

    /**
     * setCompoundDrawables draws with the bounds the drawable already has, so they are set to its
     * minimum size first; the left, top and bottom slots are cleared.
     */
    private void setRightDrawable(TextView tv, int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    private void hideFilterView() {
        mFilterRootView.setVisibility(View.GONE);
    }

    private boolean isFilterShowing() {
        return mFilterRootView.getVisibility() == View.VISIBLE;
    }


    /**
     * Grid adapter over whichever list setDataList last received; the list is held by reference,
     * so entries added to it later appear after the next notifyDataSetChanged.
     */
    private class FilterGridAdapter extends BaseAdapter {
        List<FiltrateInfo> dataList = new ArrayList<FiltrateInfo>();

        public void setDataList(List<FiltrateInfo> mlist) {
            dataList = mlist;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mThis).inflate(R.layout.filter_grid_item_layout, null);
            }

            TextView cotentTv = (TextView)view.findViewById(R.id.content_tv);
            FiltrateInfo info = dataList.get(position);
            cotentTv.setText(info.getCategory_name());


            switch (curFilterType) {

                case FILTER_PART_1:
                    if (firstIndex == position) {
                        cotentTv.setBackgroundResource(R.drawable.round_purple_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(android.R.color.holo_purple));
                    } else {
                        cotentTv.setBackgroundResource(R.drawable.round_gray_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(R.color.font_gray));
                    }
                    break;

                case FILTER_PART_2:
                    if (secondIndex == position) {
                        cotentTv.setBackgroundResource(R.drawable.round_purple_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(android.R.color.holo_purple));
                    } else {
                        cotentTv.setBackgroundResource(R.drawable.round_gray_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(R.color.font_gray));
                    }
                    break;

                case FILTER_PART_3:
                    if (thirdIndex == position) {
                        cotentTv.setBackgroundResource(R.drawable.round_purple_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(android.R.color.holo_purple));
                    } else {
                        cotentTv.setBackgroundResource(R.drawable.round_gray_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(R.color.font_gray));
                    }
                    break;

                case FILTER_PART_4:
                    if (fouthIndex == position) {
                        cotentTv.setBackgroundResource(R.drawable.round_purple_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(android.R.color.holo_purple));
                    } else {
                        cotentTv.setBackgroundResource(R.drawable.round_gray_edge_bg);
                        cotentTv.setTextColor(mThis.getResources().getColor(R.color.font_gray));
                    }
                    break;
            }



            return cotentTv;
        }
    }

    /**
     * Loads the filter config: a cached response for the same request string fills the lists at
     * once; otherwise a Volley POST is queued, and only a successful response is cached and used.
     * A failed request is ignored, so the lists stay empty and the next load that finds them empty
     * tries again.
     */
    public void getAppconfig(){



        Map<String, String> map = new HashMap<>();
        map.put("city_id", "1");
        map.put("app_name", "ziniu");
        map.put("app_version", "1.0.0");
        map.put("client_type", "a");
        // The cache key is the string getPostUrl builds from the endpoint and these fixed
        // parameters.
        final String appConfigUrl = HmUtil.getPostUrl("http://api.app-host.example/api/config/v1.0/app_config", map);
        String contentCache = mCache.getAsString(appConfigUrl);

        if (!TextUtils.isEmpty(contentCache)) {
            fillFilterView(contentCache);
        } else {

            StringRequest getconfig = AppVolley.httpPost(mThis, "http://api.app-host.example/api/config/v1.0/app_config", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (AppVolley.isRequestSuccess(response)) {
                        // Kept for 360 * 60 = 21600 in the cache's own time unit.
                        mCache.put(appConfigUrl, response, 360 * 60);
                        // Several loads may each have asked for the config; only the first
                        // answer fills the lists.
                        if (fangxinginfos.isEmpty())
                            fillFilterView(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError eror) {
                }
            });
            mQueue.add(getconfig);
        }
    }

    /**
     * Parses the config and appends to all four lists in the same way: a no-limit entry with id
     * -1, then one entry per category found under that panel's key in category_config, read from
     * the first result. E.g. three categories under the first key give fangxinginfos four entries,
     * at positions 0 to 3. Entries are appended, not replaced, so the callers here run it only
     * while fangxinginfos is empty.
     */
    public void fillFilterView(String response){
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (jsonObject != null) {
            ArrayList<HashMap<String, Object>> resultList = HmUtil.getResultList(jsonObject);

            HashMap<String, Object> map = resultList.get(0);
            Object obj = map.get("category_config");

            JSONObject categoryJson = null;
            // A JSONException at any point stops the filling, so lists built before it keep their
            // entries and later ones stay empty.
            try {
                categoryJson = new JSONObject(obj.toString());
                ArrayList<HashMap<String, Object>> categoryList = HmUtil.getResultListByKey(categoryJson, "房型");
                FiltrateInfo filtrateInfo = new FiltrateInfo();
                filtrateInfo.setCategory_name("不限");
                filtrateInfo.setCategory_id("-1");
                fangxinginfos.add(filtrateInfo);
                for (int i = 0;i<categoryList.size();i++){
                    HashMap<String, Object> category =categoryList.get(i);
                    FiltrateInfo fi = new FiltrateInfo();
                    fi.setCategory_name(HmUtil.getStr(category.get("category_name")));
                    fi.setCategory_id(HmUtil.getStr(category.get("category_id")));
                    fangxinginfos.add(fi);
                }

                 categoryList = HmUtil.getResultListByKey(categoryJson, "风格");
                FiltrateInfo filtrateInfo1 = new FiltrateInfo();
                filtrateInfo1.setCategory_name("不限");
                filtrateInfo1.setCategory_id("-1");
                fenggeInfos.add(filtrateInfo1);
                for (int i = 0;i<categoryList.size();i++){
                    HashMap<String, Object> category =categoryList.get(i);
                    FiltrateInfo fi = new FiltrateInfo();
                    fi.setCategory_name(HmUtil.getStr(category.get("category_name")));
                    fi.setCategory_id(HmUtil.getStr(category.get("category_id")));
                    fenggeInfos.add(fi);
                }

                categoryList = HmUtil.getResultListByKey(categoryJson, "价格");
                FiltrateInfo filtrateInfo2 = new FiltrateInfo();
                filtrateInfo2.setCategory_name("不限");
                filtrateInfo2.setCategory_id("-1");
                jiagedetainfos.add(filtrateInfo2);
                for (int i = 0;i<categoryList.size();i++){
                    HashMap<String, Object> category =categoryList.get(i);
                    FiltrateInfo fi = new FiltrateInfo();
                    fi.setCategory_name(HmUtil.getStr(category.get("category_name")));
                    fi.setCategory_id(HmUtil.getStr(category.get("category_id")));
                    jiagedetainfos.add(fi);
                }

                categoryList = HmUtil.getResultListByKey(categoryJson, "空间");
                FiltrateInfo filtrateInfo3 = new FiltrateInfo();
                filtrateInfo3.setCategory_name("不限");
                filtrateInfo3.setCategory_id("-1");
                kongjianinfos.add(filtrateInfo3);
                for (int i = 0;i<categoryList.size();i++){
                    HashMap<String, Object> category =categoryList.get(i);
                    FiltrateInfo fi = new FiltrateInfo();
                    fi.setCategory_name(HmUtil.getStr(category.get("category_name")));
                    fi.setCategory_id(HmUtil.getStr(category.get("category_id")));
                    kongjianinfos.add(fi);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }

    /**
     * Converts a non-null object with JsonUtils.toStr and throws AppException.xml(null) for null.
     */
    public static String getResultObjectStr(Object object) throws AppException {
        if (object != null) {
            return JsonUtils.toStr(object);
        } else {
            throw AppException.xml(null);
        }
    }

    @Override
    public void onClick(View v) {

        // Maps each header id to its panel type; other ids are ignored.
        switch (v.getId()){

            case R.id.designer_fangxing_rl:
                    showFilterView(FILTER_PART_1);


                break;

            case R.id.designer_fengge_rl:
                showFilterView(FILTER_PART_2);

                break;


            case R.id.designer_jiage_rl:
                showFilterView(FILTER_PART_3);
                break;

            case R.id.designer_kongjian_rl:
                showFilterView(FILTER_PART_4);
                break;

        }
    }
    @Override
    protected boolean enableMultiRequest() {
        return true;
    }
}
