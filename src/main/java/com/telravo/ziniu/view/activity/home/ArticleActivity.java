/*
 * Loads decoration stages into a header gallery, and shows the knowledge articles for the selected
 * stage in a list below it. onCreate builds the views and asks the server for the stages. That
 * reply reaches the handler as message 1, which fills the gallery. Each gallery selection stores
 * the stage id, clears the articles and requests that stage's list, whose reply reaches the
 * handler as message 2. The two lists and stage_id are shared by the network callbacks, the
 * handler and the selection listener, all on the main thread.
 */
package com.telravo.ziniu.view.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.model.home.StageInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.adapter.home.ArticleAdapter;
import com.telravo.ziniu.view.adapter.home.galleryAdapter;
import com.telravo.ziniu.view.base.DetialGallery;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ArticleActivity extends BasesActivity implements AdapterView.OnItemSelectedListener {
    private Context articlecontext;
    private TextView article_tv;
    private ListView article_listview;
    private ArticleAdapter article_adapter;
    private galleryAdapter adapter;
    /**
     * Backing list of the article adapter; the list view sees changes only after
     * notifyDataSetChanged.
     */
    private List<ArticleInfo> articleInfos=new ArrayList<ArticleInfo>();
    /**
     * Backing list of the gallery adapter, indexed by gallery position in onItemSelected.
     */
    private List<StageInfo> stageinfos=new ArrayList<StageInfo>();
    private View mListHeaderView;
    DetialGallery gallery;
    private String city_id="1";
    /**
     * Sent with each article request and compared again when its reply arrives, so it must hold
     * the id of the stage now selected.
     */
    private String stage_id="1";
    /**
     * Not changed in this file, so every article request asks for page 1 with 10 entries.
     */
    private int topage=1;
    private String pagesize="10";
    public  ACache mCaches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        setHeaderTitle("装修知识");
        articlecontext=this;
        // Views and adapters must exist before getStage, because the stage reply notifies the
        // gallery adapter.
        articleinit();
        getStage();


    }
    private void articleinit(){
        // Inflated without a parent because it becomes a list header rather than part of the
        // activity layout.
        mListHeaderView= LayoutInflater.from(articlecontext).inflate(R.layout.view_artcile_header, null);
        article_tv=(TextView) mListHeaderView.findViewById(R.id.view_article_context);
        gallery=(DetialGallery) mListHeaderView.findViewById(R.id.article_gallery);

        adapter=new galleryAdapter(this, stageinfos);
        gallery.setAdapter(adapter);
        gallery.setSpacing(3);
        gallery.setOnItemSelectedListener(this);

        article_listview=(ListView) findViewById(R.id.article_listview);
        article_adapter=new ArticleAdapter(articlecontext, articleInfos);
        // Added before setAdapter; the header takes list position 0, ahead of the articles.
        article_listview.addHeaderView(mListHeaderView);
        article_listview.setAdapter(article_adapter);
    }
    private  void getStage(){
        Map<String, String> map = new HashMap<String, String>();
        // The stage request always sends the literal city 1 rather than the city_id field.
        map.put("city_id", "1");
        showDialog();
        StringRequest longingrequest=AppVolley.httpPost(articlecontext, "http://api.decoration.example/purplecow/knowledge/v1.0/zx_stage", map, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", ""+response);
                dismissDialog();
                // Parsed before the success check so that a failed reply can still supply the
                // "reason" text for the toast.
                ResultJson res=JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()),ResultJson.class);
                if (AppVolley.isRequestSuccess(response)) {
                    sethandr(res);
                }else{
                    toastShortMsg(res.getInfoMap().get("reason").toString());
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        toastMsg("请求超时!");
                        dismissDialog();
                    }
                });
        mQueue.add(longingrequest);

    }
    private void sethandr(ResultJson res){
        // what = 1 selects the stage branch in handleMessage.
        Message msg=handler.obtainMessage(1);
        msg.obj=res;
        msg.sendToTarget();
    }
    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, and handles messages there one at a time.
     */
    Handler handler=new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    ResultJson stageResult=(ResultJson) msg.obj;
                    List<StageInfo> stageList = null;
                    // The success test is repeated on the parsed object, so a failed result leaves
                    // the stage list untouched.
                    if(AppVolley.isRequestSucces(stageResult))
                    {
                        try {
                            // getResultObjectStr turns the result list back into a JSON string,
                            // which Jackson then reads as a typed List<StageInfo>.
                            stageList=JsonUtils.fromJson(getResultObjectStr(stageResult.getResultList()),
                                    new TypeReference<List<StageInfo>>() {
                                    });
                        } catch (AppException e) {
                            e.printStackTrace();
                        }
                        // A parse failure leaves stageList null. The gallery is still refreshed
                        // but keeps its earlier items.
                        if (stageList != null) {
                            // Stages are appended, not replaced, so a second stage reply would add
                            // its items after the first.
                            stageinfos.addAll(stageList);
                        }
                    }
                    // Runs even when nothing was added.
                    adapter.notifyDataSetChanged();
                }

                    break;
                case 2:
                {
                    ResultJson articleResult=(ResultJson) msg.obj;
                    if(AppVolley.isRequestSucces(articleResult))
                    {
                        try {
                            List<ArticleInfo> articleList=JsonUtils.fromJson(getResultObjectStr(articleResult.getResultList()),
                                    new TypeReference<List<ArticleInfo>>() {
                                    });
                            articleInfos.addAll(articleList);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }

                    }
                    // Also runs after a failed result, redrawing the list that onItemSelected has
                    // already emptied.
                    article_adapter.notifyDataSetChanged();
                }
                    break;
            }
            // Called for every message after the switch, including any what value that neither
            // case handles.
            handleErrorMsg(msg);
        }};
    private void getknowledge(){
        Map<String, String> map = new HashMap<String, String>();
        // Captured in the request map at send time; the listener reads it back from this map to
        // tell which stage a reply belongs to.
        map.put("stage_id",stage_id);
        map.put("topage",""+topage);
        map.put("pagesize",pagesize);
        StringRequest longingrequest=AppVolley.httpPost(articlecontext, "http://api.decoration.example/purplecow/knowledge/v1.0/zx_knowledge_list", map, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", ""+response);
                dismissDialog();
                // A late answer for a stage no longer selected is dropped.
                if (!map.get("stage_id").equals(stage_id)) {
                    return;
                }
                ResultJson res=JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()),ResultJson.class);
                // Message 2 is sent whether or not the request succeeded; the handler decides
                // whether articles are added, and this listener only adds the toast.
                Message msg=handler.obtainMessage(2);
                msg.obj=res;
                msg.sendToTarget();
                if (!AppVolley.isRequestSuccess(response)) {
                    toastShortMsg(res.getInfoMap().get("reason").toString());
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        // Only a toast is shown; the list stays as onItemSelected left it, empty.
                        toastMsg("请求超时!");
                    }
                });
        mQueue.add(longingrequest);

    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        adapter.setSelectItem(position);
        // The position indexes stageinfos directly, since the gallery has no header, unlike the
        // article list.
        stage_id=stageinfos.get(position).getId();
        article_tv.setText(stageinfos.get(position).getDescription());
        // Cleared before the request so the previous stage's articles never mix with the new ones.
        articleInfos.clear();
        article_adapter.notifyDataSetChanged();
        getknowledge();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
