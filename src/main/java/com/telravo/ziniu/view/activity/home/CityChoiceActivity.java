/*
 * Lets the user pick a city from a list while showing the city found by device location. The list
 * comes from a cached JSON string when one exists, or else from a POST whose successful reply is
 * cached. Either way the string is parsed with Gson and sent to the handler as message 0, which
 * refills the list. Location updates run between onResume and onPause and stop after the first
 * good fix. Tapping a city stores it in the cache under "cityinfo" and opens the menu screen.
 */
package com.telravo.ziniu.view.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.CityInfo;
import com.telravo.ziniu.model.base.ResultES;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.view.adapter.home.CityLocationAdapter;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityChoiceActivity extends BasesActivity implements
        AdapterView.OnItemClickListener, TencentLocationListener {
    private TextView city_name;
    private ListView city_listview;
    /**
     * Created in onCreate and stopped in onDestroy, so requests queued here live only as long as
     * this activity.
     */
    RequestQueue mQueue;
    private Context citycontext;
    /**
     * 腾讯地图定位
     */
    private TencentLocationManager mLocationManager;
    private TencentLocation mLocation;
    private double lon=0.0,lat=0.0;
    private int ciitfrom;
    private List<CityInfo> cityinfoList=new ArrayList<>();
    private CityInfo cityInfo=null;
    private ACache mCache;
    private CityLocationAdapter cityLocationAdapter;
    private String city_id;
    private String citynames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choice);
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        city_name=(TextView) findViewById(R.id.city_licon_tv);
        city_listview=(ListView) findViewById(R.id.citylicon_listv);
        mCache=ACache.get(this);
        citycontext=this;
        Intent intent=getIntent();
        mQueue=Volley.newRequestQueue(citycontext);
        try {
            // Falls back to 1 when the extra is missing.
            ciitfrom=intent.getIntExtra("type", 1);
        } catch (Exception e) {
        }
        cityInfo=(CityInfo) mCache.getAsObject("cityinfo");
        city_name.setText("正在定位城市.....");
        // Called before the adapter is set. With a cached string the message is sent at once, but
        // it is handled only after onCreate returns, by which time the adapter exists.
        getCityList();
        city_listview.setOnItemClickListener(this);
        cityLocationAdapter=new CityLocationAdapter(this, cityinfoList);
        city_listview.setAdapter(cityLocationAdapter);
    }
    @Override
    public void onLocationChanged(TencentLocation location, int error,
                                  String reason) {
        // Only a good fix updates the text and stops updates. After an error the text shows
        // unknown and updates continue each second, so a later fix can still replace it.
        if (error == TencentLocation.ERROR_OK) {
            mLocation = location;
            lat = location.getLatitude();
            lon = location.getLongitude();
            city_name.setText("当前定位城市:"+location.getCity());

            stopLocation();
        } else {
            city_name.setText("当前定位城市: 未知");
        }

    }
    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
    }
    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }
    private void startLocation(){
        TencentLocationRequest request = TencentLocationRequest.create();
        // One second between updates while the activity is resumed.
        request.setInterval(1000);
        // The admin-area level asks for administrative names, which getCity then reads.
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager.requestLocationUpdates(request, this);
    }

    private void stopLocation(){
        mLocationManager.removeUpdates(this);
    }
    private void getCityList(){
        String  cityString=mCache.getAsString("citylistjson");
        // A cached list skips both the network and the progress dialog.
        if(cityString!=null){
            sethandler(cityString);
        }else{
            showDialog();
            Map<String,String> map =new HashMap<>();
            StringRequest longingrequest=AppVolley.httpPost(citycontext, "http://api.homefair.example/hxjb/city/v1.0/get_city_list.do", map, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    if(AppVolley.isRequestSuccess(response)){
                        // Only a successful reply is cached, so after a failure the list is
                        // requested again next time; the reply is handed on either way.
                        mCache.put("citylistjson",response);
                    }
                    sethandler(response);
                    Log.e("onResponse", ""+response);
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

    }
    private void sethandler(String response){
        Type t = new TypeToken<ResultES<List<CityInfo>>>(){}.getType();
        // Gson fills the generic ResultES with a typed List<CityInfo> by using the TypeToken's
        // full type.
        ResultES<List<CityInfo>> useresults = GsonTools.jsonToBeans(response, t);
        Message msg =handler.obtainMessage(0);
        msg.obj =useresults;
        msg.sendToTarget();
    }
    Handler handler =new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ResultES<List<CityInfo>> results =(ResultES<List<CityInfo>>) msg.obj;
                    String flag = results.getInfoMap().get("flag").toString();
                    // The list is replaced only when flag is "1" and at least one city came back;
                    // otherwise the earlier entries stay and only a toast is shown.
                    if ("1".equals(flag)&&results.getResultList().size()>0) {
                        cityinfoList.clear();
                        cityinfoList.addAll(results.getResultList());
                        cityLocationAdapter.notifyDataSetChanged();
                    } else {
                        toastShortMsg("获取城市异常，已经设置上海市");
                    }
                    break;
            }
            // Runs for both sources, including the cached path where no dialog was opened.
            dismissDialog();
            handleErrorMsg(msg);
        }};
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(cityinfoList.get(position)!=null){
            // The old entry is removed before a new one is stored under the same key.
            mCache.remove("cityinfo");
            // A new object holding only the id and name is cached, not the list item itself.
            CityInfo cityInfo=new CityInfo();
            cityInfo.setCity_id(cityinfoList.get(position).getCity_id());
            cityInfo.setCity_name(cityinfoList.get(position).getCity_name());
            mCache.put("cityinfo", cityInfo);
            Intent intent=new Intent(this,MenuActivity.class);
            // Passes fragment 1 to MenuActivity, and finish removes this screen from the back
            // stack.
            intent.putExtra("fragment", 1);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        mQueue.stop();
        super.onDestroy();
    }

}
