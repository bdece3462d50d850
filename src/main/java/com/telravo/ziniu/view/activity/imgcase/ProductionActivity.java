/*
 * Shows the detail page of one work: it takes the case passed in the launching intent, asks the
 * server for that work's details and fills the header, price rows and an image pager from the
 * first result. onCreate binds the views, queues the detail request and sizes the pager container.
 * When the response arrives, setDate stores the images, package groups and materials in fields,
 * and onClick later forwards those fields to the fee, package and material screens. The favourite
 * icon toggles through a login-gated call, and onCallLoadTaskAction repeats the detail request.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.CollectResultInfo;
import com.telravo.ziniu.model.base.ReloadPageEvent;
import com.telravo.ziniu.model.base.ResultES;
import com.telravo.ziniu.model.imgcase.ArtDetailInfo;
import com.telravo.ziniu.model.imgcase.ArtImagesInfo;
import com.telravo.ziniu.model.imgcase.DesignerFreeInfo;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ComparatorAdvity;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductionActivity extends BasesActivity implements View.OnClickListener{

    private Context mcontext;
    /**
     * Volley queue owned by this activity; created in onCreate and stopped in onDestroy, and every
     * server call here goes through it.
     */
    RequestQueue mQueue;
    private ImageView prodution_introduce_headimg;
    private TextView production_title;
    private TextView production_dis;
    private TextView production_pricetv;
    private TextView peoduction_total_pricetv;
    private TextView production_deisgn_tv;
    private TextView production_pack_tv;
    private TextView production_material_tv;
    private TextView production_address;
    private ViewPager artviewpager;
    private List<ImageView> imgViews;
    private pagerAdapter imgAdapter;
    private  TextView art_nums;
    /**
     * Screen width in pixels, filled by initviewpage and used to size the pager container.
     */
    private int screenW = 0;
    private ImageView produciton_collect_img;
    private RelativeLayout viewpage_rLayout;
    ViewGroup.LayoutParams para;

    private RelativeLayout production_deisgn_rl, production_pack_rl, production_material_rl;
    private Button production_reserve_btn;
    private ImgCaseInfo imgcaseinfo;
    private String art_id ;
    /**
     * Favourite state as the server reports it: 0 not collected, 1 collected. The collect icon's
     * selected state mirrors it, and it is sent with each collect request.
     */
    private int fav_status=0;
    /**
     * Created up front, so click handlers that run before the detail response arrives read an
     * unfilled object. It is replaced by the first result of each successful detail request.
     */
    private ArtDetailInfo artdateilinfo = new ArtDetailInfo();
    /**
     * Cleared and refilled on every setDate, then handed to MaterialActivity.
     */
    private List<MaterialInfo> materiainfos = new ArrayList<MaterialInfo>(); //材料实体类

    private List<ArtImagesInfo> artimginfos;//图片实体类
    /**
     * Image count behind the "n/total" counter text; it stays 0 until images arrive.
     */
    private int totalnums = 0;
    /**
     * JSON text of the package groups, produced by intipackpagedata. All three stay null until the
     * first response has been handled, and they are passed to BangBaoActivity as strings.
     */
    private String acessstr;
    private String ortherstr;
    private String artificlstr;
    /**
     * Package groups keyed by their Chinese group names; replaced wholesale by the server's
     * half-package map.
     */
    private Map<String, List<Object>> packpageMap = new HashMap<String, List<Object>>(); //打包实体类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production);
        setHeaderTitle("作品");
        hideLeftBtn();
        unloadView();
        mcontext = this;
        // The launching intent must carry the case under "imgcaseinfo", since it is dereferenced
        // at once. Its art id wins, and the case's own id is used when that art id is null or
        // empty.
        mQueue = Volley.newRequestQueue(mcontext);
        imgcaseinfo = (ImgCaseInfo) getIntent().getSerializableExtra("imgcaseinfo");
        if (!TextUtils.isEmpty(imgcaseinfo.getArt_id())){
            art_id = imgcaseinfo.getArt_id();
        }else {
            art_id = imgcaseinfo.getId();
        }
        // Order matters: priductioninit assigns viewpage_rLayout, which initviewpage reads.
        // getArtDetailinfo only queues the request, so its response arrives after initviewpage has
        // bound artviewpager and art_nums, which setDate relies on.
        priductioninit();
        getArtDetailinfo();
        initviewpage();
    }

    private void initviewpage() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        artviewpager = (ViewPager) findViewById(R.id.production_artimg_vPager);
        art_nums = (TextView) findViewById(R.id.produciton_art_nums);
        para = viewpage_rLayout.getLayoutParams();
        // The pager box is full width and 100 px shorter than it is wide. For example, a 1080 px
        // screen gives 1080 x 980.
        para.height = screenW-100;
        para.width = screenW;
        viewpage_rLayout.setLayoutParams(para);
    }

    private void priductioninit() {
        viewpage_rLayout = (RelativeLayout) findViewById(R.id.production_topart_rl);
        prodution_introduce_headimg = (ImageView) findViewById(R.id.production_introduce_headimg);
        production_title = (TextView) findViewById(R.id.production_title);
        production_dis = (TextView) findViewById(R.id.production_dis);
        production_pricetv = (TextView) findViewById(R.id.production_pricetv);
        peoduction_total_pricetv = (TextView) findViewById(R.id.peoduction_total_pricetv);
        production_deisgn_tv = (TextView) findViewById(R.id.production_deisgn_tv);
        production_pack_tv = (TextView) findViewById(R.id.production_pack_tv);
        production_material_tv = (TextView) findViewById(R.id.production_material_tv);
        production_address = (TextView) findViewById(R.id.production_address);
        produciton_collect_img = (ImageView) findViewById(R.id.produciton_collect_img);


        production_deisgn_rl = (RelativeLayout) findViewById(R.id.production_deisgn_rl);
        production_pack_rl = (RelativeLayout) findViewById(R.id.production_pack_rl);
        production_material_rl = (RelativeLayout) findViewById(R.id.production_material_rl);
        production_reserve_btn = (Button) findViewById(R.id.production_reserve_btn);

        // All six clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        production_deisgn_rl.setOnClickListener(this);
        production_pack_rl.setOnClickListener(this);
        production_material_rl.setOnClickListener(this);
        production_reserve_btn.setOnClickListener(this);
        produciton_collect_img.setOnClickListener(this);
        prodution_introduce_headimg.setOnClickListener(this);
    }

    /**
     * Copies one detail result into the views and fields. It must run on each response because the
     * pager, counter and package strings are all rebuilt from the new data.
     */
    private void setDate(ArtDetailInfo artdateilinfo) {
        production_title.setText(artdateilinfo.getTitle());
        production_dis.setText(artdateilinfo.getDescription());
        // Concatenating with an empty string turns the numeric costs into text for the TextViews.
        production_pricetv.setText("" + artdateilinfo.getUnit_price());
        peoduction_total_pricetv.setText("总价: " + artdateilinfo.getTotal_price() + "元(不含设计费)");
        production_deisgn_tv.setText("" +artdateilinfo.getDesign_total_cost());
        production_pack_tv.setText(""+artdateilinfo.getPack_total_cost());
        production_material_tv.setText("" + artdateilinfo.getMaterial_total_cost());
        production_address.setText(artdateilinfo.getAddress());
        HmUtil.displayImageWithXutils(mcontext, prodution_introduce_headimg, artdateilinfo.getHead_image_url(), R.drawable.icon_img);
        fav_status = artdateilinfo.getFav_status();
        // Values other than 0 and 1 leave the icon's selected state as it was.
        if (fav_status==0) {
            produciton_collect_img.setSelected(false);
        }else if (fav_status==1) {
            produciton_collect_img.setSelected(true);
        }
        artimginfos = new ArrayList<ArtImagesInfo>();
        //图集
        artimginfos = artdateilinfo.getArt_images();
        //半打包
        packpageMap = artdateilinfo.getHalf_package();
        //材料
        List<MaterialInfo>materiainfo = null;
        // Any exception from the getter leaves the list null. The material row is then not made
        // visible here, and this method never hides it.
        try {
            materiainfo = artdateilinfo.getMaterial();
        }catch (Exception e){}
        materiainfos.clear();
        if (materiainfo!=null &&materiainfo.size()>0){
            materiainfos.addAll(materiainfo);
            production_material_rl.setVisibility(View.VISIBLE);
        }
        // Both calls read fields set just above: packpageMap for the JSON strings and artimginfos
        // for the pager.
        intipackpagedata();
        inituiviewpager();
    }


    /**
     * Posts art_id and the current user id. Only the first element of the result list is used.
     */
    public  void getArtDetailinfo(){

        String userid = HmUtil.getUserId(mcontext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("art_id",art_id);
        map.put("user_id", userid);

        StringRequest getconfig = AppVolley.httpPost(mcontext, "https://api.appserver.example/purplecow/art/v1.0/art_detail", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs before the success check, so it happens for every delivered response,
                // whatever the result.
                oncallBankView();
                Log.e("onResponse", "" + response);
                if (AppVolley.isRequestSuccess(response)) {
                    ResultES<List<ArtDetailInfo>> dates = GsonTools.jsonToBeans(response, new TypeToken<ResultES<List<ArtDetailInfo>>>() {
                    }.getType());
                    // An empty or missing result list throws here and is swallowed, leaving the
                    // page and the previous artdateilinfo unchanged.
                    try {
                        artdateilinfo = dates.getResultList().get(0);
                        setDate(artdateilinfo);
                    } catch (Exception e) {}
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError eror) {
                unlodError();
            }
        });
        mQueue.add(getconfig);
    }

    /**
     * Each group is converted in its own try block, so a failure in one leaves the others
     * converted. If packpageMap is null, the lookup throws and the field keeps its earlier value.
     * A missing key gives Gson's JSON text "null".
     */
    private void intipackpagedata() {
        //把打包配置信息 抽取放在全局变量中，并且换成json 字符串
        Gson gson = new Gson();
        try {
            List<Object>otherinfo = packpageMap.get("其他");
            ortherstr = gson.toJson(otherinfo);
        }catch (Exception e){ }
        try {
            List<Object>acinfo = packpageMap.get("辅材");
            acessstr = gson.toJson(acinfo);
        }catch (Exception e){ }
        try {
            List<Object>artialeinfo = packpageMap.get("人工");
            artificlstr = gson.toJson(artialeinfo);
        }catch (Exception e){ }
    }

    @Override
    public void onClick(View v) {

        Intent intenpro = new Intent();
        switch (v.getId()){
            // The designer comes from the case passed in the intent, not from the loaded detail,
            // so this works before the response arrives.
            case R.id.production_introduce_headimg: {
                DesignerInfo designerInfo = new DesignerInfo();
                designerInfo.setId(imgcaseinfo.getDesigner_id());
                designerInfo.setReal_name(imgcaseinfo.getDesigner_real_name());
                designerInfo.setHead_image_url(imgcaseinfo.getHead_image_url());
                ControllerManager.jumpToDesignerDetail(this, designerInfo);
                break;
            }
            case R.id.production_deisgn_rl:
                List<DesignerFreeInfo> designerFreeInfos = null;
                try {
                    // The service list sits under the "服务项" key of the design map. It stays null
                    // if the map or key is missing, and DesignFeeActivity then receives null.
                    designerFreeInfos = artdateilinfo.getDesign().get("服务项");
                }catch (Exception e){}
                intenpro.setClass(this, DesignFeeActivity.class);
                intenpro.putExtra("feeunitprice",artdateilinfo.getDesign_avg_cost());
                intenpro.putExtra("feetotalprice",artdateilinfo.getDesign_total_cost());
                Bundle bundles = new Bundle();
                bundles.putSerializable("designfeeinfo",(Serializable) designerFreeInfos);
                intenpro.putExtras(bundles);
                startActivity(intenpro);
                break;
            case R.id.production_pack_rl:
                Double packunitprice = artdateilinfo.getPack_avg_cost();
                Double packtotalprice = artdateilinfo.getPack_total_cost();
                intenpro.setClass(this,BangBaoActivity.class);
                intenpro.putExtra("packunitprice",packunitprice);
                intenpro.putExtra("packtotalprice",packtotalprice);
                // The "url" extra is always the fixed value "00" from this screen.
                intenpro.putExtra("url", "00");
                intenpro.putExtra("jsonacessstr",acessstr);  //辅材
                intenpro.putExtra("jsonartistr",artificlstr);//人工
                intenpro.putExtra("jsonother",ortherstr);    //其他
                startActivity(intenpro);
                break;
            case R.id.production_material_rl:
                intenpro.setClass(this,MaterialActivity.class);
                intenpro.putExtra("materialtotal",artdateilinfo.getMaterial_total_cost());
                Bundle bundle = new Bundle();
                bundle.putSerializable("materiainfo",(Serializable) materiainfos);
                intenpro.putExtras(bundle);
                startActivity(intenpro);
                break;
            case R.id.produciton_collect_img:
                // The collect request only runs through the login gate's callback, with type "1"
                // and this page's art id.
                HmUtil.jumpNeedLogin(mcontext, new ICallBack() {
                    @Override
                    public void OnCallBack() {
                        CollectSave(art_id,"1");
                    }
                });
                break;
            case R.id.production_reserve_btn:
                // The designer and art ids come from the loaded detail. Before the first response
                // they are whatever the unfilled object returns.
                if (artdateilinfo!=null){
                    Intent inten = new Intent();
                    inten.setClass(this, ReserveDialog.class);
                    inten.putExtra("designer_id",artdateilinfo.getDesigner_id());
                    inten.putExtra("art_id",artdateilinfo.getId());
                    startActivity(inten);
                }
                break;
        }
    }
    /**
     * Sends the current fav_status with the request. On completion the outcome is read from the
     * single CollectResultInfo stored through DBUtil, not from a callback argument.
     */
    public void CollectSave(String code,String code_type) {

        HmUtil.collectResult(mcontext, code, code_type, fav_status, new ICallBack() {

            @Override
            public void OnCallBack() {
                CollectResultInfo collecctresult = (CollectResultInfo) DBUtil.getSingleObject(mcontext, CollectResultInfo.class);

                // A missing stored result does nothing, so no toast appears and the state is
                // unchanged.
                if (collecctresult != null) {
                    // A flag of "1" means the toggle succeeded. It flips fav_status and the icon,
                    // then posts ReloadPageEvent in either direction; any other flag shows the
                    // server's reason.
                    if ("1".equals(collecctresult.getFlag())) {
                        if (fav_status == 0) {
                            toastShortMsg("收藏成功");
                            fav_status = 1;
                            produciton_collect_img.setSelected(true);
                            HmUtil.postEvent(new ReloadPageEvent());
                        } else {
                            fav_status = 0;
                            toastShortMsg("取消成功");
                            //显示取消收藏
                            produciton_collect_img.setSelected(false);
                            HmUtil.postEvent(new ReloadPageEvent());
                        }
                    }else {
                        toastShortMsg(collecctresult.getReason());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the page views and replaces the adapter and listener on every call. Nothing happens
     * when the server returned no image list.
     */
    private  void inituiviewpager(){
       if (artimginfos!=null) {
           totalnums = artimginfos.size();
           // With no images the counter is hidden; otherwise it starts at the first page, for
           // example "1/3" for three images.
           if (totalnums == 0) {
               art_nums.setVisibility(View.GONE);
           }else {
             art_nums.setVisibility(View.VISIBLE);
             art_nums.setText("1/"+totalnums);
           }
           imgViews = new ArrayList<ImageView>();
           // An empty list still gets one placeholder page, so the pager is never empty. totalnums
           // stays 0 in that case.
           if (artimginfos.size() == 0) {
               ImageView imgView = new ImageView(mcontext);
               imgView.setScaleType(ImageView.ScaleType.FIT_XY);
               imgView.setImageResource(R.drawable.default_icbig_ic);
               imgViews.add(imgView);
           } else {
               ComparatorAdvity comparator = new ComparatorAdvity();
               // Sorted in place with ComparatorAdvity before the views are built, so page order
               // follows the comparator, not the server's order.
               Collections.sort(artimginfos, comparator);
               for (int i = 0; i < artimginfos.size(); i++) {
                   ImageView imgView = new ImageView(mcontext);
                   // Each view shows the placeholder first. Glide replaces it only when the URL is
                   // non-null and non-empty.
                   imgView.setImageResource(R.drawable.default_icbig_ic);
                   imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                   String url = artimginfos.get(i).getImage_url();
                   if (url != null && !url.equals("")) {
                       Glide.with(mcontext).load(url).placeholder(R.drawable.default_icbig_ic).into(imgView);
                   }
                   imgViews.add(imgView);
               }
           }
           imgAdapter = new pagerAdapter();
           artviewpager.setAdapter(imgAdapter);
           artviewpager.setOnPageChangeListener(new MyartPageChangeListener());
       }
    }
    /**
     * Serves the prebuilt ImageViews from imgViews. Each view doubles as its page key, which is
     * why isViewFromObject compares identity.
     */
    private class pagerAdapter extends PagerAdapter {
        public int getCount() {
            return imgViews.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imgViews.get(position));
            return imgViews.get(position);
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imgViews.get(position));
        }
    }
    // 滑动的到监听器
    public class MyartPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int position) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // The position is zero-based, so with three images the third page shows "3/3".
            art_nums.setText(position+1+"/"+totalnums);
        }
    }
    @Override
    protected void onCallLoadTaskAction() {
        super.onCallLoadTaskAction();
        getArtDetailinfo();
    }
    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down.
        mQueue.stop();
        super.onDestroy();
        HmUtil.checkShouldStartMenuAct(mcontext);
    }
}
