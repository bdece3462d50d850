/*
 * Screen where the user builds a list of spaces and submits it for a detailed quote. Tapping the
 * list footer opens AccurateStyleActivity with request code 1. When that screen returns result
 * code 1, onActivityResult appends the HouseInfo it sent back to houseInfos. The adapter holds
 * that same list, so notifyDataSetChanged is enough to show the new row. Submitting serializes the
 * whole list with Gson and posts it with the user id. On success the response is stored through
 * HmUtil.setHistoryPrice, and the raw response text is handed to GetQuotedPriceActivity under
 * "quotedinfo".
 */
package com.telravo.ziniu.view.activity.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.services.HouseInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.adapter.services.HouseTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *    精确报价
 *
 */
public class GetAccurateQuotedPriceActivity extends BasesActivity {
    /**
     * Lives inside the footer view, not the activity layout, so it is found through listvbottmview
     * rather than findViewById.
     */
    private TextView add_apace_tv;
    private ListView mListView;
    private Context mcontext;
    private Button quoted_submit_btn;
    private HouseTypeAdapter housetypeadapter;
    /**
     * Shared by reference with housetypeadapter. Entries are only ever appended, in
     * onActivityResult, and the whole list is what gets serialized on submit.
     */
    private List<HouseInfo>houseInfos=new ArrayList<>();
    private String params="";
    private View listvbottmview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_accurate_quoted_price);
        mcontext=this;
        setHeaderTitle("精准报价");
        hideLeftBtn();
        initui();
    }

    //底部布局
    private void initui() {
        // Inflated with a null parent because it is attached to the list as a footer below all
        // rows, not to the activity layout.
        listvbottmview = LayoutInflater.from(mcontext).inflate(R.layout.view_accuratequoted_heads,null);
        add_apace_tv= (TextView) listvbottmview.findViewById(R.id.quotation_addspace_tv);
        mListView= (ListView) findViewById(R.id.quoted_price_listview);
        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The adapter receives the screen width in pixels, read just above from the default
        // display.
        housetypeadapter=new HouseTypeAdapter(mcontext,houseInfos,dm.widthPixels);
        // The footer is added before setAdapter because older Android versions reject
        // addFooterView once an adapter is set.
        mListView.addFooterView(listvbottmview);
        mListView.setAdapter(housetypeadapter);

        quoted_submit_btn= (Button) findViewById(R.id.quoteation_price_submit);
        add_apace_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inient =new Intent();
                inient.setClass(GetAccurateQuotedPriceActivity.this,
                                AccurateStyleActivity.class);
                // Request code 1 here must match the check in onActivityResult, or the returned
                // space is ignored.
                startActivityForResult(inient,1);
            }
        });
        quoted_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上传房屋信息
                GetQuotedPrice();
            }
        });
    }
    //获取报价
    private void GetQuotedPrice() {
        // houseInfos is created at declaration and never reassigned, so in practice only the empty
        // case stops the submit here, before any dialog or request.
        if(houseInfos==null||houseInfos.size()<1){
            toastShortMsg("您还没有添加空间");
            return ;
        }
        Gson gson=new Gson();
        //list 转换Json格式字符
        params =gson.toJson(houseInfos);
        System.out.println("==============="+params+"====================");
        Map<String, String> map = new HashMap<>();
        map.put("user_id", HmUtil.getUserId(mcontext));
        // The request kind is sent as the fixed string "2", next to the serialized list in
        // "params".
        map.put("type","2");
        map.put("params", params);
        // The progress dialog opened here is closed in both the success and the error listener.
        showDialog();
        StringRequest quotedpricerequest = AppVolley.httpPost(
                mcontext,
                "http://api.quote-app.example/appservice/service/v1.0/quotation", map, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", "" + response);
                        dismissDialog();
                        // Only a response that AppVolley reports as successful is saved and
                        // forwarded; otherwise the server's error text is shown as a toast.
                        if (AppVolley.isRequestSuccess(response)) {
                            HmUtil.setHistoryPrice(mcontext, response);
                            Intent intent=new Intent();
                            intent.setClass(GetAccurateQuotedPriceActivity.this, GetQuotedPriceActivity.class);
                            // The raw JSON string is passed on unparsed; GetQuotedPriceActivity
                            // does all the parsing itself.
                            intent.putExtra("quotedinfo", response);
                            startActivity(intent);
                        } else {
                            toastShortMsg(AppVolley.Requesterror(response));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        toastShortMsg("获取数据失败");
                        dismissDialog();
                    }
                });
        // Volley delivers both listeners on the main thread, so they can touch views and start
        // activities directly.
        mQueue.add(quotedpricerequest);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; any other result, including a
        // cancelled picker, leaves the list unchanged.
        if (requestCode==1&&resultCode==1){
            HouseInfo housetypeinfo= (HouseInfo) data.getSerializableExtra("husetypeinfo");
            if(housetypeinfo!=null){
              List<HouseInfo> list=new ArrayList<>();
                list.add(housetypeinfo);
                // Adding a one-element list has the same effect as adding the single item: the
                // list grows by exactly one entry per accepted result.
                houseInfos.addAll(list);
                housetypeadapter.notifyDataSetChanged();
            }
        }
    }
}
