/*
 * Shows the user-center screen and keeps it in step with locally stored records read through
 * DBUtil: the logged-in user, the chosen work site (DistrictInfo), the site count (WorkSiteSize)
 * and the unread-message state. onCreateView binds the views first, because every later method
 * writes to those fields. It then calls getDistrictList, which posts to the server and writes the
 * returned sites back to storage, and setImgLoginBtn, which draws the cached state and starts that
 * same request again. Most taps first pass through HmUtil.jumpNeedLogin and open another activity
 * only from its callback.
 */
package com.telravo.ziniu.view.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BaseFragment;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.ResultES;
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.model.center.WorkSiteSize;
import com.telravo.ziniu.model.home.MessageRefresh;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.home.LoginActivity;
import com.telravo.ziniu.view.activity.home.MenuActivity;
import com.telravo.ziniu.view.base.RoundImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCenterFragment extends BaseFragment implements View.OnClickListener{
	private Button setting_btn,massage_btn;
	private ImageView img_message_tip_red;
	private TextView usercenter_text_my_location;
	private LinearLayout usercenter_my_coupon, usercenter_my_love;
	private RelativeLayout usercenter_my_location, usercenter_my_decoration, usercenter_my_statement, usercenter_my_budget;
	private View view=null;
	private Context mcontext;
	private TextView usercenter_mobile,usercenter_text_my_decoration_jd;
	private Button usercenter_login_btn;
	private UserInfo loguserInfo = null;
	private DistrictInfo mDistrict = null;
	private String userid = null;
	private int siteNums = 0;
	RequestQueue mQueue;
	RoundImageView oneBorderImage;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new request queue is created on each view creation and stopped in onDestroyView, so
		// each queue lives only as long as its view.
		view=inflater.inflate(R.layout.fragment_conter, null);
		mcontext = getActivity();
		mQueue= Volley.newRequestQueue(mcontext);
		// setImgLoginBtn looks this view up again, so the avatar is always taken from the current
		// view.
		oneBorderImage = (RoundImageView) view.findViewById(R.id.roundImage_one_border);
		conterinit();
		// userid is only assigned inside setImgLoginBtn, which runs after this call, so this
		// request sends whatever userid already holds.
		getDistrictList();
		setImgLoginBtn();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Stopping the queue before the view is torn down keeps queued requests from being
		// dispatched once this view is gone.
		mQueue.stop();
		super.onDestroyView();
	}

	private  void getDistrictList() {

		// Every response path and the error listener call dismissDialog, so this dialog closes
		// however the request ends.
		showDialog();
		Map<String,String>  map = new HashMap<String, String>();
		map.put("user_id",userid);
        StringRequest longingrequest = AppVolley.httpPost(mcontext,  "http://api.service.example/app/user/v1.0/work_site", map, new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				Log.e("onResponse", "" + response);
				// The anonymous TypeToken subclass keeps the nested generic type, so Gson can
				// build ResultES holding a List of DistrictInfo rather than raw maps.
				Type t = new TypeToken<ResultES<List<DistrictInfo>> >(){}.getType();
				ResultES<List<DistrictInfo>> districtInfoResults = GsonTools.jsonToBeans(response,t);
				// The info map must hold a "flag" entry; its toString() value is compared with "1"
				// to mark success.
				String flag = districtInfoResults.getInfoMap().get("flag").toString();
				if("1".equals(flag)&& districtInfoResults.getResultList().size()>0){
						DistrictInfo districtinfo = districtInfoResults.getResultList().get(0);
						// When no site is stored yet, the first returned site becomes the stored
						// one; otherwise the stored choice is kept and only refreshed.
						DistrictInfo savad = (DistrictInfo) DBUtil.getSingleObject(mcontext,DistrictInfo.class);
						if(savad==null){
							DBUtil.saveSingleObject(mcontext,districtinfo);
							String stageNameStr;
							// Addresses longer than 10 characters are cut to their first 9. A
							// 12-character address shows 9 characters, and a 10-character address
							// is shown whole.
							if(districtInfoResults.getResultList().get(0).getZx_address().length()>10){
								stageNameStr = districtInfoResults.getResultList().get(0).getZx_address().substring(0,9);
							}else{
								stageNameStr = districtInfoResults.getResultList().get(0).getZx_address();
							}
							usercenter_text_my_location.setText(stageNameStr);
							usercenter_text_my_decoration_jd.setVisibility(View.VISIBLE);
							usercenter_text_my_decoration_jd.setText(districtInfoResults.getResultList().get(0).getStage_name());
						}else{
							// refresh the stored site with the server's copy of the same order
							for(int i =0;i<districtInfoResults.getResultList().size();i++){
								String orderidStr = districtInfoResults.getResultList().get(i).getOrder_id();
								// The stored site must have a non-null order id. If no returned
								// site matches it, the stored copy and the labels are left as they
								// were.
								if(savad.getOrder_id().equals(orderidStr)){
									usercenter_text_my_decoration_jd.setText(districtInfoResults.getResultList().get(i).getStage_name());
									usercenter_text_my_decoration_jd.setVisibility(View.VISIBLE);
									DBUtil.saveSingleObject(mcontext,districtInfoResults.getResultList().get(i));
								}
							}
						}
					// The count is saved so that setImgLoginBtn can decide visibility from storage
					// before a fresh response arrives.
					WorkSiteSize site = new WorkSiteSize();
					site.setSize(districtInfoResults.getResultList().size());
					DBUtil.saveSingleObject(mcontext,site);
					siteNums= districtInfoResults.getResultList().size();
					// The site-choice row appears only when there is more than one site. With 1
					// site it is hidden; with 2 or more it is shown.
					if(districtInfoResults.getResultList().size()>1) {
						usercenter_my_location.setVisibility(View.VISIBLE);
						usercenter_text_my_decoration_jd.setVisibility(View.VISIBLE);
					} else {
						usercenter_my_location.setVisibility(View.GONE);

					}
						dismissDialog();
					}else {
						// A failed flag or an empty list hides the site-choice row but leaves the
						// stored site untouched.
						usercenter_my_location.setVisibility(View.GONE);
						dismissDialog();
				}



			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError eror) {
				dismissDialog();
			}
		});
		// Volley delivers the listeners on the main thread, so the callbacks above can update
		// views directly.
		mQueue.add(longingrequest);
	}

	/**
	 * Finds each view and registers this fragment as the click listener for the buttons and rows
	 * handled in onClick.
	 */
	private void conterinit(){
		setting_btn=(Button) view.findViewById(R.id.center_settings_btn);
		setting_btn.setOnClickListener(this);
		massage_btn=(Button) view.findViewById(R.id.center_massages_btn);
		massage_btn.setOnClickListener(this);
		img_message_tip_red=(ImageView) view.findViewById(R.id.img_message_tip_red);
		usercenter_text_my_location=(TextView) view.findViewById(R.id.usercenter_text_my_location);
		usercenter_my_coupon=(LinearLayout) view.findViewById(R.id.usercenter_my_coupon);
		usercenter_my_coupon.setOnClickListener(this);
		usercenter_my_love=(LinearLayout) view.findViewById(R.id.usercenter_my_love);
		usercenter_my_love.setOnClickListener(this);
		usercenter_my_location=(RelativeLayout) view.findViewById(R.id.usercenter_my_location);
		usercenter_my_location.setOnClickListener(this);
		usercenter_my_decoration=(RelativeLayout) view.findViewById(R.id.usercenter_my_decoration);
		usercenter_my_decoration.setOnClickListener(this);
		usercenter_my_statement=(RelativeLayout) view.findViewById(R.id.usercenter_my_statement);
		usercenter_my_statement.setOnClickListener(this);
		usercenter_my_budget=(RelativeLayout) view.findViewById(R.id.usercenter_my_budget);
		usercenter_my_budget.setOnClickListener(this);

		usercenter_mobile=(TextView) view.findViewById(R.id.usercenter_mobile);
		usercenter_text_my_decoration_jd = (TextView) view.findViewById(R.id.usercenter_text_my_decoration_jd);
		usercenter_login_btn=(Button) view.findViewById(R.id.usercenter_login_btn);
		usercenter_login_btn.setOnClickListener(this);
	}
	private int opentype;
	@Override
	public void onResume() {
		
		// The host activity must be a MenuActivity, or this cast throws. Only an open type of 4
		// redraws the login-dependent views on resume.
		opentype= ((MenuActivity)mcontext).getopentype();
		if(opentype==4){
			setImgLoginBtn();
		}
		super.onResume();
	}
	
	/**
	 * With no stored user, it shows the login button and the default avatar and hides the site
	 * rows and the unread dot. With a stored user, it shows the mobile number, sets userid,
	 * refreshes the sites from the server, asks for the unread-message state, and draws the site
	 * rows from storage in the meantime.
	 */
	public void  setImgLoginBtn(){
		oneBorderImage = (RoundImageView) view.findViewById(R.id.roundImage_one_border);
		loguserInfo=(UserInfo) DBUtil.getSingleObject(mcontext, UserInfo.class);
		mDistrict = (DistrictInfo) DBUtil.getSingleObject(mcontext, DistrictInfo.class);
		if(loguserInfo==null){
			usercenter_login_btn.setVisibility(View.VISIBLE);
			usercenter_mobile.setVisibility(View.GONE);
			oneBorderImage.setImageResource(R.drawable.img_user_logo);
			usercenter_my_location.setVisibility(View.GONE);
			usercenter_text_my_decoration_jd.setVisibility(View.GONE);
			img_message_tip_red.setVisibility(View.GONE);
		}else{
			oneBorderImage.setImageResource(R.drawable.img_user_logo_login);
			usercenter_mobile.setVisibility(View.VISIBLE);
			usercenter_login_btn.setVisibility(View.GONE);
			usercenter_mobile.setText(loguserInfo.getMobile());
			userid = loguserInfo.getUser_id();
			// The request runs asynchronously, so the code below works from the values already in
			// storage.
			getDistrictList();
			HmUtil.getMessageRefreshStatus(mcontext, new ICallBack() {
				@Override
				public void OnCallBack() {
					// The callback reads the MessageRefresh record and expects it to be stored by
					// then. A count above 0 shows the red dot.
					MessageRefresh messageRefresh = (MessageRefresh)DBUtil.getSingleObject(mcontext, MessageRefresh.class);
					if(messageRefresh.getUnread_msg_count() > 0){
						img_message_tip_red.setVisibility(View.VISIBLE);
					}else{
						img_message_tip_red.setVisibility(View.GONE);
					}
				}
			});
			// If no count is stored, siteNums keeps its previous value, which starts at 0.
			WorkSiteSize sitesize = (WorkSiteSize) DBUtil.getSingleObject(mcontext, WorkSiteSize.class);
			if(sitesize!=null){
				siteNums = sitesize.getSize();
			}
			// Both a stored site and more than one site are needed to show the site rows;
			// otherwise both rows are hidden.
			if(mDistrict!=null&&siteNums>1){
				usercenter_my_location.setVisibility(View.VISIBLE);
				usercenter_text_my_decoration_jd.setVisibility(View.VISIBLE);
				String stageNameStr;
				if(mDistrict.getZx_address().length()>10){
					stageNameStr = mDistrict.getZx_address().substring(0,9);
				}else{
					stageNameStr = mDistrict.getZx_address();
				}
					usercenter_text_my_decoration_jd.setText(mDistrict.getStage_name());
					usercenter_text_my_location.setText(stageNameStr);
					dismissDialog();
				}else {
				usercenter_my_location.setVisibility(View.GONE);
				usercenter_text_my_decoration_jd.setVisibility(View.GONE);
					dismissDialog();

			}

		}
	}

	@Override
	public void onClick(View v) {
		// The login button opens LoginActivity directly. Every other handled target opens its
		// screen only from the jumpNeedLogin callback.
		Intent ientent=new Intent();
		mDistrict = (DistrictInfo) DBUtil.getSingleObject(mcontext, DistrictInfo.class);
		switch (v.getId()) {
		case R.id.center_settings_btn:
			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					Intent ientent=new Intent();
					ientent.setClass(getActivity(), SettingsActivity.class);
					startActivity(ientent);
				}
			});

			break;
		case R.id.center_massages_btn:

			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					Intent ientent=new Intent();
					ientent.setClass(getActivity(), MessageActivity.class);
					startActivity(ientent);
				}
			});

			break;
		case R.id.usercenter_login_btn:
			ientent.setClass(getActivity(), LoginActivity.class);
			startActivity(ientent);
			break;
		case R.id.usercenter_my_coupon:
			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					Intent ientent=new Intent();
					ientent.setClass(getActivity(), MyCashCouponActivity.class);
					startActivity(ientent);
				}
			});

			break;
		case R.id.usercenter_my_love:

			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					Intent ientent=new Intent();
					ientent.setClass(getActivity(), MyLike.class);
					startActivity(ientent);
				}
			});

			break;
		case R.id.usercenter_my_location:

			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					Intent ientent=new Intent();
					ientent.setClass(getActivity(), AddressChoiceActivity.class);
					startActivity(ientent);
				}
			});

			break;
		case R.id.usercenter_my_decoration:

			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					// Decoration, statement and budget open only when HmUtil.getOrderId returns a
					// non-empty order id.
					if(!"".equals(HmUtil.getOrderId(mcontext))) {
						Intent ientent = new Intent();
						ientent.setClass(getActivity(), MyDecorateActivity.class);
						startActivity(ientent);
					}
				}
			});
			// The toast is shown only when the order id is empty and a user is stored, so a user
			// who is not logged in gets only jumpNeedLogin's handling.
			UserInfo userInfo = (UserInfo) DBUtil.getSingleObject(mcontext, UserInfo.class);
			if ("".equals(HmUtil.getOrderId(mcontext))&&(userInfo != null)) {
				toastfShortMsg("暂无小区订单");
			}
			break;
		case R.id.usercenter_my_statement:

			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					if(!"".equals(HmUtil.getOrderId(mcontext))){
						Intent ientent=new Intent();
						ientent.setClass(getActivity(), MyBillsActivity.class);
						startActivity(ientent);
					}

				}
			});

			UserInfo userInfo1 = (UserInfo) DBUtil.getSingleObject(mcontext, UserInfo.class);
			if ("".equals(HmUtil.getOrderId(mcontext))&&(userInfo1 != null)) {
				toastfShortMsg("暂无小区订单");
			}
			break;
		case R.id.usercenter_my_budget:

			HmUtil.jumpNeedLogin(mcontext,new ICallBack() {
				@Override
				public void OnCallBack() {
					if(!"".equals(HmUtil.getOrderId(mcontext))) {
						Intent ientent = new Intent();
						ientent.setClass(getActivity(), MyDudgetActivity.class);
						startActivity(ientent);
					}
				}
			});

			UserInfo userInfo2 = (UserInfo) DBUtil.getSingleObject(mcontext, UserInfo.class);
			if ("".equals(HmUtil.getOrderId(mcontext))&&(userInfo2 != null)) {
				toastfShortMsg("暂无小区订单");
			}
					break;
		}
	}

}
