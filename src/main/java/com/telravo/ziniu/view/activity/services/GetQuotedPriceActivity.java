/*
 * Displays a quote result from the raw JSON passed in the "quotedinfo" extra, and sets up links to
 * its detail screens. initdata parses the JSON, takes the first QuotedDatailInfo, fills the price
 * texts and the recommended-works grid, then calls intipackpagedata. intipackpagedata turns three
 * half-package groups into JSON strings with renamed keys. The two detail rows forward these
 * values on click: the package row to BangBaoActivity, the material row to MaterialActivity. The
 * consultant panel is filled separately, from the cached "myservice" response or from a fresh
 * request whose successful response is then cached. Without the extra, none of this setup runs.
 */
package com.telravo.ziniu.view.activity.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.ResultES;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.model.services.MaterialsDatailInfo;
import com.telravo.ziniu.model.services.QuotedDatailInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.activity.imgcase.BangBaoActivity;
import com.telravo.ziniu.view.activity.imgcase.MaterialActivity;
import com.telravo.ziniu.view.adapter.imgcase.DesignerIntroduceAdapter;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取报价
 */
public class GetQuotedPriceActivity extends BasesActivity {
    private TextView get_quoted_price_text_top_price, get_quoted_price_text_top_zj, get_quoted_price_text_top_js,
            quoted_result_packpage_prie, quoted_result_marterial_prie, get_quoted_price_text_ppzp;
    private ImageView getquotedprice_services_tel_img, oneIcoImage;

    private Context mcontext;
    private DesignerIntroduceAdapter designerintroduceadapter;
    List<ImgCaseInfo> imgcaseinfolist = new ArrayList<ImgCaseInfo>();
    private GridView listsecond;
    private String resultinfo;// 报价详细信息
    /**
     * Starts as an empty object rather than null, so the material click handler still runs when
     * parsing produced no rows.
     */
    private QuotedDatailInfo datainfo = new QuotedDatailInfo();
    /**
     * Stays null until consultant data arrives, and until then the call icon does nothing.
     */
    private String telNumber = null;

    private RelativeLayout connselor_rl, marterial_rLayout, packpage_rLayout;
    private TextView counselor_name, counselor_title;
    /**
     * Holds the user id. When it is the empty string, setCounselorData shows the not-logged-in
     * avatar instead of loading the consultant image.
     */
    private String userid = "";
    /**
     * Each string stays null if its group is missing from the half-package map.
     */
    private String acessstr, artificlstr, ortherstr;//辅材 人工 其他(json格式)
    /**
     * Replaced wholesale by the parsed half-package map in intipackpagedata.
     */
    private Map<String, List<Object>> packpageMap = new HashMap<>();

    /**
     * The boxed fields start at 0.0, so tapping a row before any data loads sends zero amounts
     * instead of failing on unboxing.
     */
    private Double total_cost = 0.0, pack_avg_price = 0.0, material_total_cost = 0.0,
            pack_total_cost = 0.0, avg_price = 0.0, cost_saving = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_quoted_price);
        mcontext = this;
        setHeaderTitle("报价结果");
        hideLeftBtn();

        resultinfo = getIntent().getStringExtra("quotedinfo");

        // With no extra, views are never bound and no listener is set, so the screen stays as the
        // bare layout.
        if (resultinfo != null) {
            initui();
            initdata();
            // Runs after initdata, and its cached path may fill the panel at once.
            setCounselorInfo();
        }
    }

    // 设置顾问名称 头像 电话
    private void setCounselorInfo() {
        userid = HmUtil.getUserId(mcontext);
        getServiceSpecialList();
    }

    // 报价结果初始化
    private void initui() {
        marterial_rLayout = (RelativeLayout) findViewById(R.id.quoted_marterial_rl);
        packpage_rLayout = (RelativeLayout) findViewById(R.id.quoted_package_rl);
        get_quoted_price_text_top_price = (TextView) findViewById(R.id.get_quoted_price_text_top_price);
        get_quoted_price_text_top_zj = (TextView) findViewById(R.id.get_quoted_price_text_top_zj);
        get_quoted_price_text_top_js = (TextView) findViewById(R.id.get_quoted_price_text_top_js);
        quoted_result_packpage_prie = (TextView) findViewById(R.id.quoted_result_packpage_prie);
        quoted_result_marterial_prie = (TextView) findViewById(R.id.quoted_result_marterial_prie);

        getquotedprice_services_tel_img = (ImageView) findViewById(R.id.getquotedprice_services_tel_img);

        counselor_name = (TextView) findViewById(R.id.consultant_name);// 顾问姓名
        counselor_title = (TextView) findViewById(R.id.consultant_title);// 顾问头衔
        oneIcoImage = (ImageView) findViewById(R.id.getquotedprice_roundimage);// 头像
        connselor_rl = (RelativeLayout) findViewById(R.id.quoted_price_bottom_rl);// 显示顾问

        listsecond = (GridView) findViewById(R.id.get_quoted_price_listview);
        designerintroduceadapter = new DesignerIntroduceAdapter(mcontext, imgcaseinfolist);
        listsecond.setAdapter(designerintroduceadapter);

        get_quoted_price_text_ppzp = (TextView) findViewById(R.id.get_quoted_price_text_ppzp);
        getquotedprice_services_tel_img.setOnClickListener(new View.OnClickListener() {//拨打电话
            @Override
            public void onClick(View arg0) {
                //拨打电话咨询
                if (telNumber != null)
                    HmUtil.showCallTipDialog(mcontext, telNumber);
            }
        });
        packpage_rLayout.setOnClickListener(new View.OnClickListener() {//半包详情
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GetQuotedPriceActivity.this, BangBaoActivity.class);
                // The Double fields unbox to primitive double extras. The three JSON strings come
                // from intipackpagedata and may be null.
                intent.putExtra("packunitprice", pack_avg_price);
                intent.putExtra("packtotalprice", pack_total_cost);
                intent.putExtra("url", "00");
                intent.putExtra("jsonacessstr", acessstr);
                intent.putExtra("jsonartistr", artificlstr);
                intent.putExtra("jsonother", ortherstr);
                startActivity(intent);
            }
        });
        marterial_rLayout.setOnClickListener(new View.OnClickListener() {//材料清单
            @Override
            public void onClick(View view) {
                List<MaterialsDatailInfo> materiainfo = null;
                try {
                    // Any exception from getMaterial is swallowed and leaves materiainfo null,
                    // which yields an empty list below.
                    materiainfo = datainfo.getMaterial();
                } catch (Exception e) {

                }
                // Each material row is mapped field by field; without a material array the list is
                // empty. The description reuses goods_name.
                // If the image copy throws, the item is still added, only without images.
                List<MaterialInfo> materiainfos = new ArrayList<>();
                for (int i = 0; materiainfo != null && i < materiainfo.size(); i++) {
                    MaterialInfo info = new MaterialInfo();
                    info.setItem_name(materiainfo.get(i).getGoods_name());
                    info.setItem_price(materiainfo.get(i).getGoods_price());
                    info.setItem_quantity(materiainfo.get(i).getSupplies());
                    info.setItem_unit(materiainfo.get(i).getSupplies_unit());
                    info.setItem_descr(materiainfo.get(i).getGoods_name());
                    try {
                        info.setImages(materiainfo.get(i).getGoods_images());
                    } catch (Exception e) {

                    }
                    materiainfos.add(info);
                }
                Intent intenta = new Intent();
                intenta.setClass(GetQuotedPriceActivity.this, MaterialActivity.class);
                intenta.putExtra("materialtotal", material_total_cost);
                Bundle bundle = new Bundle();
                // The cast works because ArrayList implements Serializable, so the list travels in
                // the Bundle as one extra.
                bundle.putSerializable("materiainfo", (Serializable) materiainfos);
                intenta.putExtras(bundle);
                startActivity(intenta);
            }
        });
    }
    // 初始化数据
    private void initdata() {
        // The generic type token lets GsonTools build nested ResultES<List<QuotedDatailInfo>>
        // objects instead of raw maps.
        ResultES<List<QuotedDatailInfo>> dates =
                GsonTools.jsonToBeans(resultinfo,
                        new TypeToken<ResultES<List<QuotedDatailInfo>>>() {
                        }.getType());
        // Only the first result is used. An empty or missing result list leaves all amounts at
        // 0.0, hides the works label and skips intipackpagedata.
        if (dates.getResultList() != null && dates.getResultList().size() > 0) {
            datainfo = dates.getResultList().get(0);
            // This pattern always gives exactly two decimals and at least one integer digit, so
            // 1234.5 becomes "1234.50" and 0 becomes "0.00".
            DecimalFormat df = new DecimalFormat("######0.00");
            // Each amount field from the parsed object is converted to a Double through
            // HmUtil.getDouble.
            total_cost = HmUtil.getDouble(datainfo.getTotal_cost());// 总价
            avg_price = HmUtil.getDouble(datainfo.getAvg_price());// 均价
            cost_saving = HmUtil.getDouble(datainfo.getCost_saving());// 节省金额
            pack_total_cost = HmUtil.getDouble(datainfo.getPack_total_cost());// 半包费用
            pack_avg_price = HmUtil.getDouble(datainfo.getPack_avg_price());// 半包均价
            material_total_cost = HmUtil.getDouble(datainfo.getMaterial_total_cost());// 材料费

            get_quoted_price_text_top_price.setText(df.format(avg_price) + "");
            get_quoted_price_text_top_zj.setText("总价 :" + df.format(total_cost) + "元");
            get_quoted_price_text_top_js.setText("较传统家装至少节省" + df.format(cost_saving) + "元");
            //半包费用
            quoted_result_packpage_prie.setText(df.format(pack_total_cost) + "元");
            //材料费
            quoted_result_marterial_prie.setText(df.format(material_total_cost) + "元");
            //设计师作品推介
            try {
                // The works label becomes visible only when a recommendation list is present.
                // Errors while reading it are swallowed so the prices above still show.
                List<ImgCaseInfo> dataindos = datainfo.getRecommend_arts();
                if (dataindos != null) {
                    get_quoted_price_text_ppzp.setVisibility(View.VISIBLE);
                    // Appends to the list the grid adapter already holds, so notifying it is
                    // enough to draw the items.
                    imgcaseinfolist.addAll(dataindos);
                    designerintroduceadapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
            intipackpagedata();
        }
    }
    //半包详情数据
    private void intipackpagedata() {
        // If the map is null, each get below throws, the catch swallows it, and the matching
        // string keeps its earlier value.
        packpageMap = datainfo.getHalf_package();
        Gson gson = new Gson();
        List<Object> otherinfo;
        try {
            otherinfo = packpageMap.get("其他");
            // Gson writes the list as JSON text, and the key names are then rewritten as plain
            // text so the detail screen can read item_name and item_price. For example,
            // {"sub_project_name":"A","labor_total_cost":5} becomes
            // {"item_name":"A","item_price":5}. A missing key serializes as the text "null".
            ortherstr = gson.toJson(otherinfo).replaceAll("sub_project_name", "item_name").replaceAll("labor_total_cost", "item_price");
        } catch (Exception e) {
        }
        try {
            List<Object> acinfo = packpageMap.get("辅材");
            // The ancillary-materials group takes its price from material_total_cost, while the
            // other two groups use labor_total_cost.
            acessstr = gson.toJson(acinfo).replaceAll("sub_project_name", "item_name").replaceAll("material_total_cost", "item_price");
        } catch (Exception e) {
        }
        try {
            List<Object> artialeinfo = packpageMap.get("人工");
            artificlstr = gson.toJson(artialeinfo).replaceAll("sub_project_name", "item_name").replaceAll("labor_total_cost", "item_price");
        } catch (Exception e) {
        }
    }



    // 获取设计顾问信息，优先读取缓存
    private void getServiceSpecialList() {
        // The parameter map is built even when the cached copy is used and no request is sent.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userid);
        map.put("city_id", "1");
        // A cached response skips the network entirely, so consultant details can be as old as the
        // cache entry allows.
        String infoString = mCache.getAsString("myservice");
        if (infoString != null) {
            setCounselorData(infoString);
        } else {
            StringRequest getconfig = AppVolley.httpPost(
                    mcontext, "http://api.quote-app.example/appservice/service/v1.0/my_service", map, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("onResponse", "" + response);
                            if (AppVolley.isRequestSuccess(response)) {
                                // The old entry is removed before the new response is stored with
                                // the lifetime argument 1800.
                                mCache.remove("myservice");
                                mCache.put("myservice", response, 1800);

                                // The response is only cached and shown when AppVolley reports
                                // success; failed replies leave the panel hidden.
                                setCounselorData(response);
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
     * 设置设计顾问的信息
     */
    private void setCounselorData(String infoString) {
        // The string is turned back into bytes using the platform default charset so JsonUtils can
        // read it as a stream.
        ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(infoString.getBytes()),
                ResultJson.class);
        // The panel is made visible only for a successful result, and telNumber is set only then,
        // which enables the call icon.
        if (AppVolley.isRequestSucces(res)) {
            connselor_rl.setVisibility(View.VISIBLE);
            counselor_name.setText(HmUtil.getStr(res.getInfoMap().get("real_name")));// 姓名
            counselor_title.setText(HmUtil.getStr(res.getInfoMap().get("title")));// 头衔
            telNumber = HmUtil.getStr(res.getInfoMap().get("phone"));
            String img_url = HmUtil.getStr(res.getInfoMap().get("head_image_url"));
            //如果没有登录，头像显示默认
            if (("").equals(userid)) {
                oneIcoImage.setImageResource(R.drawable.nologin_img_ico);
            } else {
                //显示设计师头像图片
                HmUtil.displayImageWithXutils(mcontext,oneIcoImage, img_url, R.drawable.default_normal_ic);
            }
        }
    }
}
