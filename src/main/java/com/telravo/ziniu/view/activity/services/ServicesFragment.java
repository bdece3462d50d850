/*
 * Shows the user's assigned service contact above a swipe-refreshable list of special service
 * items, with the contact's name, title, phone and avatar in the list header. Data comes from the
 * cached "myservice" response string when present, otherwise from a POST request whose successful
 * body is cached before parsing. Either way setServerData parses the text and posts it as message
 * 0 to the handler, which fills the header and replaces the list contents. onCreateView must run
 * first, since it creates the cache, the request queue and every view reference the other methods
 * use.
 */
package com.telravo.ziniu.view.activity.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppException;
import com.telravo.ziniu.base.BaseFragment;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.model.services.ServiceSpecialInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.adapter.services.SpecialAdapter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ServicesFragment extends BaseFragment {
	/**
	 * Root view inflated in onCreateView; conterinit reads the list and swipe layout from it, so
	 * it must be set before conterinit runs.
	 */
	private View view = null;

	private ListView listsecond;
	private View mListHeaderView;
	private ImageView oneIcoImage;
	private TextView nologin_tel_number,login_zxgw,login_tel_number,service_text_name;
	private ImageView services_level_star;
	private Context mcontext;
	private int opentype;
	private RelativeLayout services_price;
	private ImageView services_tel_img;
	/**
	 * Contact phone filled by the handler from the response; it stays null until the first
	 * successful load, which is why the call button checks it.
	 */
	private String telnumber;

	private SpecialAdapter specialadapter;
	private ACache mCache;
	private UserInfo loguserInfo = null;

	/**
	 * Backing list shared with SpecialAdapter; it is changed in place with clear and addAll so the
	 * adapter keeps seeing the same list.
	 */
	List<ServiceSpecialInfo> serviceSpecialInfoList = new ArrayList<ServiceSpecialInfo>();
	RequestQueue mQueue;
	private SwipeRefreshLayout swipeLayout;
	private String imgurl;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_services, null);
		mcontext=getActivity();
		mCache = ACache.get(mcontext);
		// A new queue is created for each view; onDestroyView stops it.
		mQueue = Volley.newRequestQueue(mcontext);
		conterinit();

		services_tel_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (telnumber != null) {
					HmUtil.showCallTipDialog(mcontext,telnumber);
				}
			}
		});

		services_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mcontext,DecorateOffeActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		// Stops the queue's dispatchers as the view is torn down, so queued requests are no longer
		// processed against released views.
		mQueue.stop();
		super.onDestroyView();
	}

	public void onResume(){
		// The cast assumes the host is MenuActivity and throws otherwise. Loading only happens
		// when the host reports open type 3; any other type leaves the current contents as they
		// are.
		opentype= ((MenuActivity)mcontext).getopentype();
		if(opentype==3){
			getServiceSpecialList();
		}
		super.onResume();
	}

	public void setIcoimageTel() {
		// Login state is judged only by whether a "userinfo" object is present in the cache.
		loguserInfo = (UserInfo) mCache.getAsObject("userinfo");
		if (loguserInfo == null) {
			oneIcoImage.setImageResource(R.drawable.nologin_img_ico);
			service_text_name.setVisibility(View.GONE);
			nologin_tel_number.setVisibility(View.VISIBLE);
			login_tel_number.setVisibility(View.GONE);
			services_level_star.setVisibility(View.GONE);
		}else {
			// Avatar comes from head_image_url in the last response, with the default drawable as
			// placeholder.
			HmUtil.displayImageWithXutils(mcontext, oneIcoImage, imgurl, R.drawable.default_normal_ic);
			service_text_name.setVisibility(View.VISIBLE);
			services_level_star.setVisibility(View.VISIBLE);
			services_level_star.setVisibility(View.VISIBLE);
			login_zxgw.setVisibility(View.VISIBLE);
			login_tel_number.setVisibility(View.VISIBLE);
			nologin_tel_number.setVisibility(View.GONE);
		}
	}
	public void setServicespeinfo(){
		getServiceSpecialList();
	}

	private void getServiceSpecialList() {
		Map<String,String> map=new HashMap<String,String>();
		map.put("user_id",HmUtil.getUserId(mcontext));
		map.put("city_id","1");
		// A cached response skips the network entirely, including the progress dialog.
		String infoString = mCache.getAsString("myservice");
		if(infoString!=null){
			setServerData(infoString);
		}else {
			showDialog();
			// On success the old entry is dropped and the body stored with a lifetime of 1800
			// before parsing, so later calls within that span read the cache. A body that fails
			// the success check is neither cached nor shown; only the dialog and the refresh
			// spinner are cleared.
			StringRequest getconfig = AppVolley.httpPost(mcontext, "http://api.homedeco.example/purplecow/service/v1.0/my_service", map, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					swipeLayout.setRefreshing(false);
					Log.e("onResponse","" + response);
					if(AppVolley.isRequestSuccess(response)){
						mCache.remove("myservice");
						mCache.put("myservice", response, 1800);
						setServerData(response);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError eror) {
					dismissDialog();
					swipeLayout.setRefreshing(false);
				}
			});
			mQueue.add(getconfig);
		}
	}
	private void setServerData(String data){
		// Uses the platform default charset through getBytes; the parsed result goes through the
		// handler instead of being applied here.
		ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(data.getBytes()), ResultJson.class);
		Message msg = handler.obtainMessage(0);
		msg.obj = res;
		msg.sendToTarget();
	}


	/**
	 * Acts only on message 0, but handleErrorMsg from the base fragment is then called for every
	 * message, including 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:{
					ResultJson results=(ResultJson) msg.obj;
					// Stopping the spinner here also covers the cached path, where no network
					// callback runs.
					swipeLayout.setRefreshing(false);
					if(AppVolley.isRequestSucces(results)){
						service_text_name.setText(HmUtil.getStr(results.getInfoMap().get("real_name")));
						login_zxgw.setText(HmUtil.getStr(results.getInfoMap().get("title")));
						telnumber=HmUtil.getStr(results.getInfoMap().get("phone"));
						login_tel_number.setText(telnumber);
						nologin_tel_number.setText(telnumber);
						imgurl=HmUtil.getStr(results.getInfoMap().get("head_image_url"));
						setIcoimageTel();
						try {
							List<ServiceSpecialInfo> resultservicespeciallist = JsonUtils.fromJson(getResultObjectStr(results.getResultList()),
									new TypeReference<List<ServiceSpecialInfo>>() {
									});
							// Only a non-empty result replaces the items; a refresh that returns
							// zero items leaves the old ones on screen.
							if(resultservicespeciallist.size()>0){
								serviceSpecialInfoList.clear();
								serviceSpecialInfoList.addAll(resultservicespeciallist);
								specialadapter.notifyDataSetChanged();
							}
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
					}
					break;
			}
			handleErrorMsg(msg);
		}
	};


	private void conterinit() {
		mListHeaderView = LayoutInflater.from(mcontext).inflate(R.layout.base_service_header, null);
		oneIcoImage=(ImageView)mListHeaderView.findViewById(R.id.roundImage_one_border);
		listsecond=(ListView)view.findViewById(R.id.services_listview);
		specialadapter=new SpecialAdapter(getActivity(),serviceSpecialInfoList);
		// The header is added before setAdapter, since older Android versions throw when a header
		// is added after the adapter; the header then sits at list position 0.
		listsecond.addHeaderView(mListHeaderView);
		listsecond.setAdapter(specialadapter);


		service_text_name=(TextView)mListHeaderView.findViewById(R.id.service_text_name);
		nologin_tel_number=(TextView)mListHeaderView.findViewById(R.id.nologin_tel_number);
		login_zxgw =(TextView)mListHeaderView.findViewById(R.id.login_zxgw);
		services_level_star=(ImageView)mListHeaderView.findViewById(R.id.services_level_star);
		login_tel_number=(TextView)mListHeaderView.findViewById(R.id.login_tel_number);
		services_tel_img=(ImageView)mListHeaderView.findViewById(R.id.services_tel_img);
		services_price=(RelativeLayout)mListHeaderView.findViewById(R.id.services_price);

		swipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.services_swipe_container);
		swipeLayout.setColorSchemeResources(android.R.color.holo_purple);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Dropping the cached entry forces the next load onto the network, so a pull to
				// refresh always fetches fresh data.
				mCache.remove("myservice");
				getServiceSpecialList();
			}
		});
	}


	
}
