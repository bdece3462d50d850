/*
 * Runs the decoration quotation screen. A ListView's header holds the area input, the room-type
 * and style selectors, the quick-quote button and the link to an accurate quote, while the rows
 * show history quotes from the local database. onCreate loads the app config once, from cache or
 * by POST. The raw config string is kept for RoomTypeActivity, and its "风格" category fills the
 * style dialog. Room-type ids arrive through onActivityResult and the style through the dialog.
 * GetQuotedPrice checks all inputs, posts them as JSON, stores the response as history and opens
 * the details page. A message callback updates the quotation count shown in the header.
 */
package com.telravo.ziniu.view.activity.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.center.ConfigInfo;
import com.telravo.ziniu.model.home.MessageRefresh;
import com.telravo.ziniu.model.imgcase.FiltrateInfo;
import com.telravo.ziniu.model.services.HistoryPrice;
import com.telravo.ziniu.model.services.RapidQuotation;
import com.telravo.ziniu.model.services.RoomTypeInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.plugin.alert.HuzAlertDialog;
import com.telravo.ziniu.plugin.pickerview.PickerView;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.utils.StringUtils;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.services.HistoryPriceAdapter;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 装修报价：快速报价 + 历史报价
 */
public class DecorateOffeActivity extends BasesActivity implements View.OnClickListener {

    /**
     * The rows of this list are history quotes; all input widgets live in its header view.
     */
    private ListView listsecond;
    private View mListHeaderView;

    private HistoryPriceAdapter historypriceadapter;
    private Context mcontext;
    //提交参数
    private String params = "";
    private Button service_decorateoffe_btn;//快速报价

    private TextView service_decorateoffe_text_lsbj, service_decorateoffe_text_jz;//历史报价，精准报价

    private TextView offernums_tv, decorate_house_select_style, decorate_house_select_type;

    private EditText area_et;

    /**
     * Stays null until the style dialog is confirmed, and GetQuotedPrice refuses to submit while
     * it is null or empty.
     */
    private String housestyle = null; //装修风格名字
    /**
     * The raw config response. Until it is set, tapping the room-type field does nothing.
     */
    private String roomtypeinfo;
    private String area = "";   //面积
    /**
     * Stays null until RoomTypeActivity returns a selection, and GetQuotedPrice refuses to submit
     * while it is null.
     */
    private String[] house_type = null;//房型id
    private String styleid = ""; //风格id
    private List<HistoryPrice> historypricelist = new ArrayList<HistoryPrice>();

    /**
     * Sent to RoomTypeActivity as the current selection and replaced by the list that activity
     * returns.
     */
    private List<RoomTypeInfo> comfiginfos = new ArrayList<RoomTypeInfo>();

    private List<FiltrateInfo> styleinfos = new ArrayList<FiltrateInfo>();

    PickerView service_style_pv;

    /**
     * A single instance reused for every submission, with area, style and house type overwritten
     * each time.
     */
    RapidQuotation submitinfo = new RapidQuotation();

    /**
     * Set in onCreate, before getAppconfig reads it.
     */
    public ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_offe);
        mcontext = this;
        setHeaderTitle("装修报价");
        hideLeftBtn();
        // Must come before getAppconfig, which reads this cache first.
        mCache = ACache.get(mcontext);
        initview();
        getAppconfig();
        messagerefresh();
    }


    /***
     * 初始化控件
     */
    private void initview() {

        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set.
        mListHeaderView = LayoutInflater.from(mcontext).inflate(R.layout.base_decorate_offe, null);
        listsecond = (ListView) findViewById(R.id.decorateoffe_listview);
        historypriceadapter = new HistoryPriceAdapter(mcontext, historypricelist);
        listsecond.addHeaderView(mListHeaderView);
        listsecond.setAdapter(historypriceadapter);

        // Every input widget is found through the header view, because the header is not part of
        // the activity's content layout.
        offernums_tv = (TextView) mListHeaderView.findViewById(R.id.decorate_text_nums);
        area_et = (EditText) mListHeaderView.findViewById(R.id.decorate_area_et);

        decorate_house_select_type = (TextView) mListHeaderView.findViewById(R.id.decorate_house_select_type);       //房型
        decorate_house_select_style = (TextView) mListHeaderView.findViewById(R.id.decorate_house_select_style);     //风格
        service_decorateoffe_text_jz = (TextView) mListHeaderView.findViewById(R.id.service_decorateoffe_text_jz);
        service_decorateoffe_btn = (Button) mListHeaderView.findViewById(R.id.service_decorateoffe_btn);
        service_decorateoffe_text_lsbj = (TextView) mListHeaderView.findViewById(R.id.service_decorateoffe_text_lsbj);

        service_decorateoffe_text_jz.setOnClickListener(this);
        service_decorateoffe_btn.setOnClickListener(this);                  //快速报价
        decorate_house_select_type.setOnClickListener(this);

        decorate_house_select_style.setOnClickListener(this);               //风格选择

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on every return to the screen, so a quote saved by GetQuotedPrice shows
        // up after the details page closes.
        setHistroydata();
    }

    /***
     * 设置 历史报价 数据
     */
    private void setHistroydata() {

        // The backing list is cleared before refilling, so repeated resumes do not pile up
        // duplicates.
        List<HistoryPrice> historypriceinfo = DBUtil.getLastThreeObjects(mcontext, HistoryPrice.class);
        historypricelist.clear();
        if (historypriceinfo != null && historypriceinfo.size() > 0) {
            service_decorateoffe_text_lsbj.setVisibility(View.VISIBLE);
            historypricelist.addAll(historypriceinfo);
            historypriceadapter.notifyDataSetChanged();
        }

    }

    /***
     * 风格弹框
     */
    private void showHouseStyleDialog() {

        // Until styles have loaded from config, tapping the style field opens nothing.
        if (styleinfos.size() > 0) {

            AlertDialog.Builder bd = new HuzAlertDialog.Builder(this);
            bd.setTitle("选择风格");
            View houseV = LayoutInflater.from(this).inflate(R.layout.view_service_select_house_style, null);

            service_style_pv = (PickerView) houseV.findViewById(R.id.service_style_pv);
            service_style_pv.setData(styleinfos);
            // The picker's selection is held until "确定" applies it; "取消" keeps the style as it was.
            final String[] chosen = {housestyle, styleid};
            service_style_pv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(FiltrateInfo text) {
                    chosen[0] = text.getCategory_name();
                    chosen[1] = text.getCategory_id();
                }
            });

            bd.setView(houseV);
            // The roles are swapped: "确定" sits in the negative slot and applies the choice, and
            // "取消" sits in the positive slot with no listener, so it only closes the dialog.
            bd.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    housestyle = chosen[0];
                    styleid = chosen[1];
                    // With no selection reported, confirm falls back to the row the picker starts on
                    // (index 1, or 0 when there is one style) for both name and id.
                    if (housestyle == null) {
                        housestyle = styleinfos.get(Math.min(1, styleinfos.size() - 1)).getCategory_name();
                        decorate_house_select_style.setText(housestyle);
                        styleid = styleinfos.get(Math.min(1, styleinfos.size() - 1)).getCategory_id();
                    } else {
                        decorate_house_select_style.setText(housestyle);
                    }
                    dialog.dismiss();
                }
            });
            bd.setPositiveButton("取消", null);

            bd.show();
        }
    }


    @Override
    public void onClick(View v) {

        // One Intent is built per click, but only the room-type and accurate-quote cases use it.
        Intent ientent = new Intent();
        switch (v.getId()) {
            case R.id.decorate_house_select_type:
                // Request code 1 matches the check in onActivityResult. The raw config and the
                // current selection go with the request.
                if (roomtypeinfo != null) {
                    ientent.setClass(mcontext, RoomTypeActivity.class);
                    ientent.putExtra("roomtrpeinfo", roomtypeinfo);

                    Bundle bundles = new Bundle();
                    bundles.putSerializable("comfiginfo", (Serializable) comfiginfos);
                    ientent.putExtras(bundles);
                    startActivityForResult(ientent, 1);
                }
                break;
            case R.id.decorate_house_select_style:
                showHouseStyleDialog();
                break;
            case R.id.service_decorateoffe_btn: //快速报价
                GetQuotedPrice();
                break;
            case R.id.service_decorateoffe_text_jz://精准报价
                // Started without expecting a result, so nothing is read back from the
                // accurate-quote screen.
                ientent.setClass(mcontext, GetAccurateQuotedPriceActivity.class);
                startActivity(ientent);
                break;

        }
    }


    /***
     * 收到消息，刷新报价数量
     */
    private void messagerefresh() {
        // When the callback fires, the single stored MessageRefresh is read and its quotation
        // count is shown as text. A missing record leaves the count unchanged.
        HmUtil.getMessageRefreshStatus(mcontext, new ICallBack() {
            @Override
            public void OnCallBack() {

                MessageRefresh mMessageRefresh = (MessageRefresh) DBUtil.getSingleObject(mcontext, MessageRefresh.class);
                if (mMessageRefresh != null) {
                    offernums_tv.setText(mMessageRefresh.getQuotation_count() + "");
                }

            }
        });
    }


    /***
     * 获取快速报价
     */
    private void GetQuotedPrice() {

        area = area_et.getText().toString();

        double areas = StringUtils.todouble(area);


        if (area == null || "".equals(area)) {
            toastShortMsg("您输入的面积为空");
        } else if (areas <= 0.0) {
            toastShortMsg("您输入的面积不能为0");
        } else if (areas > 999) {
            toastShortMsg("您输入的面积不能大于999");
        } else if (!StringUtils.isNumber(area)) {
            toastShortMsg("您输入的面积必须为数字");
        } else if (house_type == null) {
            toastShortMsg("请选择房型");
        } else if (housestyle == null || "".equals(housestyle)) {
            toastShortMsg("请选择风格");
        } else {

            // styleid is set together with housestyle in the dialog, so it is present whenever the
            // style check above passes.
            submitinfo.setArea(area);
            submitinfo.setStyle(styleid);
            submitinfo.setHouse_type(house_type);
            Gson gson = new Gson();
            // The whole RapidQuotation is serialised by Gson and sent as the "params" form field
            // with type "1".
            params = gson.toJson(submitinfo);

            System.out.println("===============" + params + "====================");

            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", HmUtil.getUserId(mcontext));
            map.put("type", "1");
            map.put("params", params);

            // The progress dialog is closed in both the success and error listeners.
            showDialog();
            StringRequest quotedpricerequest = AppVolley.httpPost(mcontext, "http://api.decor-quote.example/purplecow/service/v1.0/quotation", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    if (AppVolley.isRequestSuccess(response)) {
                        // The response is stored as history before navigating, and onResume
                        // reloads the list when the user comes back.
                        HmUtil.setHistoryPrice(mcontext, response);
                        ControllerManager.jumpToQuotedpriceDateils(mcontext, response);
                    } else {
                        toastShortMsg(AppVolley.Requesterror(response));
                    }
                    Log.e("onResponse", "" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError eror) {
                    toastMsg("请求超时! ");
                    dismissDialog();
                }
            });
            mQueue.add(quotedpricerequest);
        }
    }

    /***
     * 回调方法，获取用户选择的 房型
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a room-type result is handled, which requires request code 1 and result code 1. Any
        // other result leaves the current selection untouched.
        if (requestCode == 1 && resultCode == 1) {

            comfiginfos.clear();
            // The returned "imgcaseinfo" list replaces the previous selection entirely.
            comfiginfos = (List<RoomTypeInfo>) data.getSerializableExtra("imgcaseinfo");
            String typeShi = "";

            house_type = new String[comfiginfos.size()];

            if (comfiginfos != null && comfiginfos.size() > 0) {
                // Every id is collected into house_type, but the label shows only the first name
                // followed by "....". For example, two returned types A and B give ids {A, B} and
                // the label "A....".
                for (int i = 0; i < comfiginfos.size(); i++) {
                    house_type[i] = comfiginfos.get(i).getCategory_id();
                    typeShi = comfiginfos.get(0).getCategory_name();

                }
                decorate_house_select_type.setText(typeShi + "....");
            }
        }

    }

    /**
     * 获取APP参数
     */

    public void getAppconfig() {
        // Uses the same endpoint and fixed parameters as the room-type screen's config request.
        Map<String, String> map = new HashMap<String, String>();

        map.put("city_id", "1");
        map.put("app_name", "ziniu");
        map.put("app_version", "1.0.0");
        map.put("client_type", "a");
        final String appConfigUrl = HmUtil.getPostUrl("http://api.decor-quote.example/purplecow/config/v1.0/app_config", map);
        String configCache = mCache.getAsString(appConfigUrl);
        // An empty cached string counts as a miss and triggers a fresh request.
        if (!TextUtils.isEmpty(configCache)) {
            setConfig(configCache);
        } else {
            StringRequest getconfig = AppVolley.httpPost(mcontext, "http://api.decor-quote.example/purplecow/config/v1.0/app_config", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A non-success response is neither applied nor cached, and no message is
                    // shown.
                    if (AppVolley.isRequestSuccess(response)) {
                        setConfig(response);
                        // Cached after setConfig has used it. ACache counts the lifetime in
                        // seconds, so 21600 keeps the entry for six hours.
                        mCache.put(appConfigUrl, response, 21600);
                    }
                }
            }, new Response.ErrorListener() {
                // A failed request is told to the user; the style dialog and room-type field stay
                // inert until the screen is created again.
                @Override
                public void onErrorResponse(VolleyError eror) {
                    toastShortMsg("数据获取失败");
                }
            });
            mQueue.add(getconfig);
        }

    }

    /**
     * The raw string is stored before parsing, so room-type selection is enabled even when style
     * parsing fails. Any exception while reading styles is swallowed and leaves styleinfos as it
     * was.
     */
    private void setConfig(String str) {
        roomtypeinfo = str;
        ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(str.getBytes()), ResultJson.class);
        List<ConfigInfo> date = null;
        try {
            date = JsonUtils.fromJson(getResultObjectStr(res.getResultList()), new TypeReference<List<ConfigInfo>>() {
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
        try {
            // Only the first ConfigInfo's "风格" list is used, and it is appended to styleinfos.
            List<FiltrateInfo> fangxingdate = date.get(0).getCategory_config().get("风格");
            styleinfos.addAll(fangxingdate);
        } catch (Exception e) {

        }
    }


}
