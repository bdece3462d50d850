/*
 * Stage browser for renovation knowledge: it fetches the stage list for the user's city, shows it
 * in a cover flow, and places a FragmentKnowledgeList that reloads whenever another stage is
 * selected. getStage uses the cached response when one exists under the request URL and otherwise
 * posts the request through Volley, caching only successful replies. parseIntent must run before
 * fillCoverFlow, because the incoming stage id it stores is what fillCoverFlow turns into the
 * first selected position. isLoading is set by getStage and cleared on every outcome, and the
 * empty-state view retries only while it is false.
 */
package com.telravo.ziniu.view.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.home.StageInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;
import com.telravo.ziniu.view.widget.LoadingAnimView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ActivityKnowledgeStage extends FragmentActivityBase {

    @ViewInject(R.id.fancyCoverFlow)
    FancyCoverFlow fancyCoverFlow;

    @ViewInject(R.id.tv_stage_desc)
    TextView tv_stage_desc;

    @ViewInject(R.id.load_empty_root)
    View load_empty_root;
    @ViewInject(R.id.data_empty_tv2)
    TextView data_empty_tv2;
    @ViewInject(R.id.progressBar)
    LoadingAnimView progressBar;
    private KnowledgeStageFlowAdapter mCoverFlowAdapter;
    /**
     * True from the start of getStage until the cache path, the response or the error clears it.
     */
    private boolean isLoading = false;


    /**
     * Shared with ControllerManager.jumpToKnowledge; the value is a stage id as a string, not a
     * list position.
     */
    public static String CUR_STAGE_INDEX = "cur_stage_index";
    String curStageIndexStr = "";
    /**
     * Holds the parsed stage id until fillCoverFlow replaces it with that stage's position.
     */
    int curStageIndex = 0;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        curStageIndexStr = intent.getStringExtra(CUR_STAGE_INDEX);
        curStageIndex = HmUtil.getInt(curStageIndexStr);
    }

    @Override
    public int getInflateLayout() {
        return R.layout.act_knowledge_stage_layout;
    }

    @Override
    protected String getActTitle() {
        return "装修知识";
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The empty-state view doubles as a retry button; the isLoading check stops a second
        // request while one is pending.
        load_empty_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isLoading) {
                    getStage();
                    data_empty_tv2.setText("努力加载中...");
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void reloadPage() {

    }

    @Override
    protected Fragment getFragmentListBase() {
        // Null until fillCoverFlow has a non-empty stage list.
        return mFragmentKnowledgeList;
    }

    FragmentKnowledgeList mFragmentKnowledgeList;


    /**
     * fillCoverFlow appends to this list rather than replacing it; the adapter and the selection
     * listener both index into it.
     */
    private List<StageInfo> stageinfos = new ArrayList();

    @Override
    public void accessData() {
        getStage();
    }


    private void getStage() {
        isLoading = true;
        Map<String, String> map = new HashMap();
        map.put("city_id", HmUtil.getCityId(mThis));
        // This URL, with the city id in it, only serves as the cache key; the request itself posts
        // map to the plain endpoint, so each city gets its own cache entry.
        final String postUrl=HmUtil.getPostUrl("http://api.decor-app.example/api/knowledge/v1.0/zx_stage", map);
        String cacheData=mCache.getAsString(postUrl);
        // 有缓存时直接使用缓存数据
        if(!TextUtils.isEmpty(cacheData)){
            // Cached text is parsed the same way as a live reply, so both paths reach
            // fillCoverFlow with a ResultJson.
            ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(cacheData.getBytes()), ResultJson.class);
            fillCoverFlow(res);
            load_empty_root.setVisibility(View.GONE);
            isLoading = false;
        }else{
        final StringRequest longingrequest = AppVolley.httpPost(mThis, "http://api.decor-app.example/api/knowledge/v1.0/zx_stage", map,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", "" + response);
                        ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()), ResultJson.class);
                        // A failed reply is neither cached nor shown; the empty-state view stays
                        // up with a retry prompt.
                        if (AppVolley.isRequestSuccess(response)) {
                            // 缓存一天
                            mCache.put(postUrl,response,86400);
                            fillCoverFlow(res);
                            load_empty_root.setVisibility(View.GONE);
                        } else {
                            data_empty_tv2.setText("没有数据\n点击刷新");
                            progressBar.setVisibility(View.GONE);
                        }
                        isLoading = false;
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        isLoading = false;
                        data_empty_tv2.setText("加载失败\n点击刷新");
                        progressBar.setVisibility(View.GONE);
                    }
                });
        // mQueue runs the request; the listeners above handle its result.
        mQueue.add(longingrequest);
        }

    }

    /**
     * Does nothing unless the result reports success.
     */
    private void fillCoverFlow(ResultJson stageResult) {
        List<StageInfo> stageList = null;
        if (AppVolley.isRequestSucces(stageResult)) {
            try {
                stageList = JsonUtils.fromJson(getResultObjectStr(stageResult
                                .getResultList()),
                        new TypeReference<List<StageInfo>>() {
                        });
            } catch (AppException e1) {
                e1.printStackTrace();
            }
            stageinfos.addAll(stageList);
            mCoverFlowAdapter = new KnowledgeStageFlowAdapter(mThis, stageinfos);
            fancyCoverFlow.setAdapter(mCoverFlowAdapter);
            fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
            // The null check matters because this listener is set before the fragment exists,
            // further down this method.
            fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                           long id) {
                    if (mFragmentKnowledgeList != null) {
                        mFragmentKnowledgeList.setStageInfo(stageinfos.get(position));
                        tv_stage_desc.setText(stageinfos.get(position).getDescription());
                        mFragmentKnowledgeList.reloadPage(true, false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // 将传入的阶段id换算为列表中的位置
            int position = 0;
            for (int i = 0; i < stageinfos.size(); i++) {
                // Example: an incoming stage id of 5 found at position 2 sets curStageIndex to 2.
                // An id not in the list selects the first stage.
                int id = HmUtil.getInt(stageinfos.get(i).getId());
                if (id == curStageIndex) {
                    position = i;
                    break;
                }
            }
            // From here on curStageIndex is a list position, not a stage id.
            curStageIndex = position;
            // With no stages no fragment is created, so the selection listener keeps skipping its
            // work.
            if (stageinfos.isEmpty()) {
                return;
            }
            mFragmentKnowledgeList = new FragmentKnowledgeList();
            mFragmentKnowledgeList.setStageInfo(stageinfos.get(curStageIndex));
            tv_stage_desc.setText(stageinfos.get(curStageIndex).getDescription());
            // Setting the selection can fire onItemSelected, which now finds the fragment and sets
            // the same stage again.
            fancyCoverFlow.setSelection(curStageIndex);
            Fragment fragment = getFragmentListBase();
            if (fragment != null) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // getFragmentListBase returns the fragment just built, which replaces whatever
                // container_view holds.
                transaction.replace(R.id.container_view, fragment);
                transaction.commit();
                // The list is built now, before the cover flow reports its selection to it.
                manager.executePendingTransactions();
            }
        }
    }
}
