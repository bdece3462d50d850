/*
 * Loads the user's renovation budget from the server, shows its totals, and opens detail screens
 * for the half-package and main-material parts. onCreate binds the views, reads the stored user
 * and district records, then calls getDudgetInfo, which posts the user and order ids. The response
 * is parsed and sent to the Handler as message 0. The Handler stores the first BudgetInfo in
 * artDetailInfo, switches between the content and empty views, and calls initpackpagedata to build
 * three JSON strings. Both click handlers read artDetailInfo and those strings, so they pass on
 * whatever the last successful load left; before any load, artDetailInfo is the default empty
 * BudgetInfo.
 */
package com.telravo.ziniu.view.activity.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.model.center.BudgetInfo;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.model.services.MaterialsDatailInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.imgcase.BangBaoActivity;
import com.telravo.ziniu.view.activity.imgcase.MaterialActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预算
 */
public class MyDudgetActivity extends BasesActivity{
    /**
     * 上下文引用
     */
    private Context mContext;
    /**
     * 用户ID
     */
    private String userid;
    /**
     * 用户订单号
     */
    private String orderid=null;
    /**
     *  均价top
     */
    private TextView center_my_dudget_text_top_price;
    /**
     * 总价top
     */
    private TextView center_my_dudget_text_top_zj;
    /**
     * 半包总价
     */
    private TextView center_my_dudget_price_bb;
    /**
     * 主材总价
     */
    private TextView center_my_dudget_text_price_zc;
    /**
     * 半包主题内容列表
     * */
    private BudgetInfo artDetailInfo=new BudgetInfo();

    /*
    * 辅材
    * */
    private String acessstr;
    /*
    * 人工
    * */
    private String artificlstr;
    /**
     * 其他
     * */
    private String ortherstr;
    /**
     * 半包数据
     * */
    private Map<String,List<Object>> packpageMap=new HashMap<String,List<Object>>();
    /**
     * 半包
     * */
    private RelativeLayout usercenter_my_dudget_bb;
    /**
     * 无数据展示
     * */
    private LinearLayout center_content_no_message;
    /**
     * 全包主体内容列表
     * */
    private LinearLayout center_mydudget_content;
    /**
     * 主材
     * */
    private RelativeLayout usercenter_my_dudget_zc;
    /**
     * 材料展示的数据
     * */
    private List<MaterialInfo> materialInfos=new ArrayList<>();

    /**
     * initView must run before getDudgetInfo because the Handler writes into the views it binds.
     * orderid is set only when a DistrictInfo record exists; otherwise it stays null. The request
     * itself reads both ids through HmUtil, not from these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dudget);
        setHeaderTitle("我的预算");
        hideLeftBtn();//隐藏btn_left
        mContext=this;
        unloadView();
        initView();
        UserInfo ui=(UserInfo)DBUtil.getSingleObject(mContext,UserInfo.class);
        userid=ui.getUser_id();
        DistrictInfo distinfo=(DistrictInfo)DBUtil.getSingleObject(mContext,DistrictInfo.class);
        if(distinfo!=null){
            orderid=distinfo.getOrder_id();
        }
        getDudgetInfo();
    }
    /**
     * 初始化控件
     */
    private void initView(){
        center_my_dudget_text_top_price=(TextView)findViewById(R.id.center_my_dudget_text_top_price);
        center_my_dudget_text_top_zj=(TextView)findViewById(R.id.center_my_dudget_text_top_zj);
        center_my_dudget_price_bb=(TextView)findViewById(R.id.center_my_dudget_price_bb);
        center_my_dudget_text_price_zc=(TextView)findViewById(R.id.center_my_dudget_text_price_zc);
        usercenter_my_dudget_bb=(RelativeLayout)findViewById(R.id.usercenter_my_dudget_bb);
        center_content_no_message=(LinearLayout)findViewById(R.id.center_content_no_message);
        center_mydudget_content=(LinearLayout)findViewById(R.id.center_mydudget_content);
        // Opens the half-package screen only when HmUtil returns a non-empty order id. The three
        // JSON extras come from initpackpagedata and stay null until a load has reached the
        // non-empty branch of the Handler.
        usercenter_my_dudget_bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderid=HmUtil.getOrderId(mContext);
                if(!"".equals(orderid)&&packpageMap!=null){
                    Intent intenpro=new Intent();
                    intenpro.setClass(MyDudgetActivity.this,BangBaoActivity.class);
                    intenpro.putExtra("url","http://wap.home-expo.example/app/getfc_2.do?id="+HmUtil.getInt(artDetailInfo.getId()));
                    intenpro.putExtra("packunitprice",artDetailInfo.getPack_avg_price());
                    intenpro.putExtra("packtotalprice", artDetailInfo.getPack_total_cost());
                    intenpro.putExtra("jsonacessstr",acessstr);
                    intenpro.putExtra("jsonartistr",artificlstr);
                    intenpro.putExtra("jsonother",ortherstr);
                    startActivity(intenpro);
                }
            }
        });
        usercenter_my_dudget_zc=(RelativeLayout)findViewById(R.id.usercenter_my_dudget_zc);
        // The material list is rebuilt from artDetailInfo just before launch, so the next screen
        // gets the latest loaded data. The cast to Serializable works because materialInfos is an
        // ArrayList.
        usercenter_my_dudget_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderid=HmUtil.getOrderId(mContext);
                if(!"".equals(orderid)){
                    SetMaterialInfo();
                    Intent intenpro=new Intent();
                    intenpro.setClass(MyDudgetActivity.this,MaterialActivity.class);
                    intenpro.putExtra("materialtotal",artDetailInfo.getMaterial_total_cost());
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("materiainfo",(Serializable)materialInfos);
                    intenpro.putExtras(bundle);
                    startActivity(intenpro);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 重新请求预算信息
     */
    @Override
    protected void onCallLoadTaskAction() {
        super.onCallLoadTaskAction();
        getDudgetInfo();
    }


    /**
     * 半包数据显示
     * */
    private void initpackpagedata() {
        packpageMap=artDetailInfo.getHalf_package();
        Gson gson =new Gson();
        try{
            List<Object> otherinfo=packpageMap.get("其他");
            ortherstr =gson.toJson(otherinfo).replaceAll("sub_project_name","item_name").replaceAll("labor_total_cost","item_price");
        }catch(Exception e){
        }
        try{
            List<Object> acinfo=packpageMap.get("辅材");
            acessstr=gson.toJson(acinfo).replaceAll("sub_project_name","item_name").replaceAll("material_total_cost", "item_price");
        }catch(Exception e){
        }
        try{
            List<Object> artialeinfo=packpageMap.get("人工");
            artificlstr=gson.toJson(artialeinfo).replaceAll("sub_project_name","item_name").replaceAll("labor_total_cost","item_price");
        }catch(Exception e){
        }
    }
    /**
     * 将主材信息转换为展示数据
     * */
    private void SetMaterialInfo() {
        materialInfos.clear();
        List<MaterialsDatailInfo> infos=artDetailInfo.getMaterial();
        if(infos!=null&&infos.size()>0){
            for(int i=0;i<infos.size();i++){
                MaterialInfo info=new MaterialInfo();
                info.setItem_name(infos.get(i).getGoods_name());
                info.setItem_price(infos.get(i).getGoods_price());
                info.setItem_quantity(infos.get(i).getSupplies());
                info.setItem_unit(infos.get(i).getSupplies_unit());
                info.setItem_descr(infos.get(i).getGoods_name());
                try{
                    info.setImages(infos.get(i).getGoods_images());
                }catch(Exception e){}
                materialInfos.add(info);
            }
        }
    }
    /**
     获取预算信息
     */
    private void getDudgetInfo(){
        // Both ids come from HmUtil at call time, so a retry picks up any change since the first
        // call.
        Map<String,String> map=new HashMap<String,String>();
        map.put("user_id", HmUtil.getUserId(mContext));
        map.put("order_id",HmUtil.getOrderId(mContext));
        StringRequest longingrequest= AppVolley.httpPost(mContext, "http://api.home-app.example/app/order/v1.0/list_budget", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("onResponse", "" + s);
                oncallBankView();
                //防止一些东西反序列化出问题
                Type t=new TypeToken<ResultES<List<BudgetInfo>>>(){}.getType();
                ResultES<List<BudgetInfo> > budgetResults =null;
                try{
                    budgetResults =GsonTools.jsonToBeans(s,t);
                }catch(Exception e){}
                // Message 0 is sent even when parsing failed. The Handler then takes the
                // empty-view branch, so the screen always leaves its loading state.
                Message msg=handler.obtainMessage(0);
                msg.obj=budgetResults;
                msg.sendToTarget();
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError eror) {
                unlodError();
            }
        });
        mQueue.add(longingrequest);
    }
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        public  void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    ResultES<List<BudgetInfo>> artdetailinforesults=(ResultES<List<BudgetInfo>>)msg.obj;
                    // A null result or a null info map gives an empty flag. A missing "flag" entry
                    // becomes the string "null" through String.valueOf. In both cases the check
                    // below fails.
                    String flag=artdetailinforesults==null||artdetailinforesults.getInfoMap()==null?"":String.valueOf(artdetailinforesults.getInfoMap().get("flag"));
                    if("1".equals(flag)&&artdetailinforesults.getResultList().size()>0){
                        artDetailInfo=artdetailinforesults.getResultList().get(0);
                        // The empty view is shown only when all four totals are null or zero. If
                        // any one is non-zero, every figure is displayed.
                        if(HmUtil.isNullOr0(artDetailInfo.getAvg_price())&&HmUtil.isNullOr0(artDetailInfo.getTotal_cost())&&HmUtil.isNullOr0(artDetailInfo.getPack_total_cost())&&HmUtil.isNullOr0(artDetailInfo.getMaterial_total_cost())){
                            center_mydudget_content.setVisibility(View.GONE);
                            center_content_no_message.setVisibility(View.VISIBLE);
                        }else{
                            center_content_no_message.setVisibility(View.GONE);
                            center_mydudget_content.setVisibility(View.VISIBLE);
                            center_my_dudget_text_top_price.setText(artDetailInfo.getAvg_price() + "");
                            center_my_dudget_text_top_zj.setText("总价：" + artDetailInfo.getTotal_cost() + "元");
                            center_my_dudget_price_bb.setText(artDetailInfo.getPack_total_cost()+"元");
                            center_my_dudget_text_price_zc.setText(artDetailInfo.getMaterial_total_cost()+"元");
                            // The half-package strings are rebuilt only on this branch, so an
                            // empty result keeps the strings from an earlier load.
                            initpackpagedata();
                        }
                    }else{
                        center_mydudget_content.setVisibility(View.GONE);
                        center_content_no_message.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            handleErrorMsg(msg);
        }
    };
}
