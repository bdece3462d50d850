/*
 * Lets the user pick a room type and then enter its length and width, and returns the result to
 * the caller. The room types come from the "空间" category of the app config, which is read from the
 * cache or fetched by POST. Two click listeners share input_tat_state: in state 1 the room-type
 * picker is shown, and in state 2 the dimension form is shown. The submit listener is attached
 * only after at least one room type has loaded. On a valid confirm, the chosen name and id, the
 * entered length and width, and a fixed height are packed into a HouseInfo. That HouseInfo is
 * returned under "husetypeinfo" with result code 1.
 */
package com.telravo.ziniu.view.activity.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.center.ConfigInfo;
import com.telravo.ziniu.model.imgcase.FiltrateInfo;
import com.telravo.ziniu.model.services.HouseInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.plugin.pickerview.PickerView;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 精准报价房型
 */
public class AccurateStyleActivity extends BasesActivity {
    //房型选择
    private LinearLayout quoted_style_house_ll;

    //精准房型
    private LinearLayout accurate_house_info;

    //取消按钮
    private TextView accurate_cancle_tv;

    //确认按钮
    private TextView accurate_sumit_tv;

    //选择房型
    private PickerView accurate_pickerview;

    //输入状态 标识
    private int input_tat_state = 1;

    //上下文对象
    private Context mContext;

    //精准房型长度
    private EditText house_long_eText;

    //精准房型宽度
    private EditText house_wide_eText;

    //房间对象
    private HouseInfo houseInfo = new HouseInfo();

    //精准房型高度
    private String house_hith_str = "2.8";

    //精准房型长度
    private String house_long_str ;

    //精准房型宽度
    private String house_wide_str;

    //房型名称
    private String house_name;

    //房型类型
    private String house_type;

    /**
     * Holds the room types parsed from config. initdata appends to it and runs once per creation,
     * on either the cache path or the network path.
     */
    private List<FiltrateInfo> houseinfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accurate_style);
        mContext = this;
        // initui must run before getAppconfig. On a cache hit, initdata runs synchronously inside
        // this call and needs the submit button and both layouts already found.
        initui();
        getAppconfig();
    }

    /***
     * 初始数据
     */
    private void initdata(String config) {
        // The whole response is parsed into a ResultJson first. The string that getResultObjectStr
        // builds from its result list is then parsed again as a list of ConfigInfo.
        ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(config.getBytes()), ResultJson.class);
        List<ConfigInfo> date = null;
        try {
            date = JsonUtils.fromJson(getResultObjectStr(res.getResultList()), new TypeReference<List<ConfigInfo>>() {
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
        try {
            // Only the first ConfigInfo's "空间" list is used. Any exception here is swallowed and
            // leaves houseinfos empty, so the empty-list branch below reports the failure.
            List<FiltrateInfo> fangxingdate = date.get(0).getCategory_config().get("空间");

            if (fangxingdate != null && fangxingdate.size() > 0) {
                houseinfos.addAll(fangxingdate);
            }else {
                toastShortMsg("数据获取失败");
            }
        } catch (Exception e) {

        }

        if (houseinfos != null && houseinfos.size() > 0) {

            // The submit button gets its listener only here, so it does nothing until room types
            // have loaded.
            accurate_sumit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap only moves to step 2 and relabels the button "确定". Later taps
                    // validate the input and return it through getData.
                    if(input_tat_state == 1){ //房型选择切换到 精准房型
                        input_tat_state = 2;
                        accurate_sumit_tv.setText("确定");
                        quoted_style_house_ll.setVisibility(View.GONE);
                        accurate_house_info.setVisibility(View.VISIBLE);

                    }else{
                        getData();
                    }


                }
            });


            // The picker is looked up here, not in initui, because it is only filled and wired
            // once data exists.
            accurate_pickerview = (PickerView) findViewById(R.id.accurate_style_pv);
            accurate_pickerview.setData(houseinfos);
            // The defaults are the row the picker starts on: index 1, or 0 when there is one room type,
            // so that row is reported when the picker never reports a selection.
            house_name = houseinfos.get(Math.min(1, houseinfos.size() - 1)).getCategory_name();
            house_type = houseinfos.get(Math.min(1, houseinfos.size() - 1)).getCategory_id();
            accurate_pickerview.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(FiltrateInfo text) {
                    house_name = text.getCategory_name();
                    house_type = text.getCategory_id();
                }
            });

        } else {
            toastShortMsg("数据获取失败");
        }

    }


    /**
     * 初始化UI
     */
    private void initui() {
        quoted_style_house_ll = (LinearLayout) findViewById(R.id.quoted_style_house_ll);
        accurate_house_info = (LinearLayout) findViewById(R.id.accurate_house_info);
        accurate_cancle_tv = (TextView) findViewById(R.id.accurate_style_cancle);
        accurate_sumit_tv = (TextView) findViewById(R.id.roomtype_confirm_tv);

        house_long_eText= (EditText) findViewById(R.id.accurate_house_long);
        house_wide_eText= (EditText) findViewById(R.id.accurate_house_wide);



        // In state 1, cancel finishes without calling setResult, so the caller receives a
        // cancelled result. In state 2, cancel goes back to the picker and restores the "下一步"
        // label.
        accurate_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(input_tat_state == 1) {
                    finish();
                }else {
                    input_tat_state = 1;
                    accurate_sumit_tv.setText("下一步");
                    quoted_style_house_ll.setVisibility(View.VISIBLE);
                    accurate_house_info.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * 获取APP参数
     */

    public void getAppconfig() {
        // The config parameters are fixed. getPostUrl folds them into a URL string that serves
        // only as the cache key, while the request itself posts the map.
        Map<String, String> map = new HashMap<String, String>();
        map.put("city_id", "1");
        map.put("app_name", "ziniu");
        map.put("app_version", "1.0.0");
        map.put("client_type", "a");
        final String appConfigUrl = HmUtil.getPostUrl("http://api.decor-quote.example/purplecow/config/v1.0/app_config", map);
        String configCache = mCache.getAsString(appConfigUrl);
        // A cache hit fills the picker immediately. A miss queues a POST, and the picker stays
        // unfilled until it answers.
        if (configCache != null) {
            initdata(configCache);
        } else {

            StringRequest getconfig = AppVolley.httpPost(mContext, "http://api.decor-quote.example/purplecow/config/v1.0/app_config", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (AppVolley.isRequestSuccess(response)) {
                        initdata(response);
                        // The response is stored only when it filled the picker, so a response that
                        // parses badly or lacks the space category is fetched again next time.
                        if (!houseinfos.isEmpty())
                            mCache.put(appConfigUrl, response, 21600);
                    }else {
                        toastShortMsg("数据获取失败");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError eror) {
                    toastShortMsg("数据获取失败");
                }
            });
            mQueue.add(getconfig);
        }

    }


    /**
     * 获取精准房型
     */
    private void getData() {
        // The raw strings are kept for HouseInfo, and the parsed doubles are used only for the
        // checks. Checks run in order and only the first failure is shown. For example, length
        // "12.5" with width "1000" passes the length checks and stops at "宽度填写不能大于999".
        house_long_str = house_long_eText.getText().toString();
        house_wide_str = house_wide_eText.getText().toString();
        double longs = StringUtils.todouble(house_long_str);
        double wides = StringUtils.todouble(house_wide_str);

        if(longs <= 0) {
            toastShortMsg("请输入长度");
        }else if(longs > 999){
            toastShortMsg("长度填写不能大于999");
        }else if(wides <= 0) {
            toastShortMsg("请输入宽度");
        }else if(wides > 999){
            toastShortMsg("宽度填写不能大于999");
        }else {



            // Height is always "2.8", because house_hith_str is never reassigned.
            houseInfo.setHeight(house_hith_str);
            houseInfo.setLength(house_long_str);
            houseInfo.setWidth(house_wide_str);
            houseInfo.setFunction_neme(house_name);
            houseInfo.setFunction_type(house_type);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("husetypeinfo", houseInfo);
            intent.putExtras(bundle);
            // Result code 1 together with the bundle key "husetypeinfo" is what the caller must
            // match to read the HouseInfo.
            setResult(1, intent);
            finish();
        }

    }

}
