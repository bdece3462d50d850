/*
 * Splash screen that requests a Tencent location fix and, after a two-second delay posted from
 * onResume, opens GuideActivity on first entry or MenuActivity with extra "fragment" = 1
 * otherwise. A successful fix is stored as a LocationInfo under the "locationinfo" key in ACache
 * and location updates stop. onPause removes both pending switch messages and stops location, so
 * the redirect only fires if the screen stays resumed for the full delay; resuming posts it again.
 */
package com.telravo.ziniu.view.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppConfig;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.LocationInfo;
import com.telravo.ziniu.utils.ACache;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class WelcomeActivity extends BasesActivity implements TencentLocationListener{
	private final static int SWITCH_MAINACTIVITY = 6;
	private final static int SWITCH_GUIDACTIVITY = 7;
	private Context context;
	RequestQueue mQueue;
	private TencentLocationManager mLocationManager;
	/**
	 * Both start at 0 and are only overwritten by a callback whose error is 0.
	 */
	private double lon = 0;
	private double lat = 0;
	private ACache mCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		mCache = ACache.get(this);
		mQueue = Volley.newRequestQueue(context);
		mLocationManager = TencentLocationManager.getInstance(this);
		mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
		startLocation();
	}
	
	private void setToActivity() {
		// WelcomeActivity.class.getClass() is java.lang.Class, so the name passed as the
		// first-entry key is "java.lang.Class".
		boolean mFirst = AppConfig.isFirstEnter(context,WelcomeActivity.class.getClass().getName());
		if(mFirst){
			handler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 2000);
		}else{
			handler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 2000);
		}
	}
	
	/**
	 * Reused by InteMenu as is; the guide branch replaces it with a new Intent first.
	 */
	Intent mIntent = new Intent();
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCH_MAINACTIVITY:
				InteMenu();
				break;
			
			case SWITCH_GUIDACTIVITY:
				mIntent = new Intent();
				mIntent.setClass(context, GuideActivity.class);
				startActivity(mIntent);
				finish();
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Failed callbacks are ignored, and updates keep arriving at the 1000 ms interval until
		// one succeeds or onPause stops them.
		if (error==0) {
			lat = location.getLatitude();
			lon = location.getLongitude();
			savalocationInfo();
			stopLocation();
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}

	private void InteMenu() {
		mIntent.setClass(context, MenuActivity.class);
		mIntent.putExtra("fragment", 1);
		startActivity(mIntent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setToActivity();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(SWITCH_MAINACTIVITY);
		handler.removeMessages(SWITCH_GUIDACTIVITY);
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue created in onCreate before the base class teardown.
		mQueue.stop();
		super.onDestroy();
	}
	
	 private void savalocationInfo(){
	        LocationInfo locationinfo = new LocationInfo();
	        // Coordinates are stored as strings by concatenation, e.g. 31.5 becomes "31.5".
	        locationinfo.setLat(""+lat);
	        locationinfo.setLon(""+lon);
	        locationinfo.setGps_mapid("1");
	        mCache.remove("locationinfo");
	        mCache.put("locationinfo", locationinfo);
	    }
	 
	//开启定位
		private void startLocation() {
			TencentLocationRequest request = TencentLocationRequest
					.create();
			// Requests updates every 1000 ms; only the first successful fix is kept, since
			// onLocationChanged stops updates right after saving it.
			request.setInterval(1000);
			request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
			mLocationManager.requestLocationUpdates(request, this);
		}

		//停止定位
		private void stopLocation() {
			mLocationManager.removeUpdates(this);
		}
	
}
