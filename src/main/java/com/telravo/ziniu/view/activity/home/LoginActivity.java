/*
 * Logs a user in by mobile number and password. A click validates both fields, posts them with
 * Volley and parses the reply with Gson into a ResultES, which is passed as message 0 to a
 * Handler. On success the Handler caches the user, stores the mobile number to prefill it next
 * time, runs the optional HmUtil callback, posts LoginEvent and closes the screen. The request
 * queue belongs to this activity and is stopped in onDestroy.
 */
package com.telravo.ziniu.view.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.ResultES;
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.model.base.UserMobile;
import com.telravo.ziniu.model.base.event.LoginEvent;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.utils.HmUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BasesActivity {
	private EditText mPwdEditText, mUserIdEditText;
	private Button mLoginBtn;
	private TextView mRegisterBtn;
	private TextView Forgepwd;
	private ImageView login_look_password;

	/**
	 * True while the password is shown as plain text; it flips on each tap of the eye icon.
	 */
	private boolean mbDisplayFlg = false;
	private Context logingcontext;
	public ACache mCaches;
	RequestQueue mQueue;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setHeaderTitle("登录");
		hideLeftBtn();
		logingcontext = LoginActivity.this;
		mQueue = Volley.newRequestQueue(logingcontext);
		mCaches = ACache.get(logingcontext);
		logininit();
	}

	private void logininit() {
		mUserIdEditText = (EditText) findViewById(R.id.login_mobile_tv);
		mPwdEditText = (EditText) findViewById(R.id.login_password_tv);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		login_look_password = (ImageView) findViewById(R.id.login_look_password);
		mRegisterBtn = (TextView) findViewById(R.id.loging_right_tv);
		mRegisterBtn.setText("注册");

		Forgepwd = (TextView) findViewById(R.id.ForgetPwd);
		mRegisterBtn.setOnClickListener(mRegisterClickListener);
		mLoginBtn.setOnClickListener(mLoginClickListener);
		Forgepwd.setOnClickListener(ForgepwdClickListene);

		login_look_password.setSelected(false);

		// Prefills the mobile number saved by the last successful login, if there is one.
		UserMobile userMobile = (UserMobile) DBUtil.getSingleObject(logingcontext,
				UserMobile.class);
		if (userMobile != null) {
			mUserIdEditText.setText(userMobile.getMobile());
		}
		login_look_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mbDisplayFlg) {
					mPwdEditText
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					login_look_password.setSelected(true);
				}
				else {
					mPwdEditText
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					login_look_password.setSelected(false);
				}

				mbDisplayFlg = !mbDisplayFlg;
				mPwdEditText.postInvalidate();
			}
		});

		// This button only closes the screen, without logging in.
		findViewById(R.id.btn_index).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private View.OnClickListener mLoginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Guards against clicks that arrive before logininit has bound the fields.
			if (mUserIdEditText == null || mPwdEditText == null) {
				return;
			}
			String mobilestr = mUserIdEditText.getText().toString();
			String pwdstr = mPwdEditText.getText().toString();
			// Only fields that are exactly empty are rejected; input made only of whitespace is
			// still sent.
			if ("".equals(mobilestr) || "".equals(pwdstr)) {
				toastShortMsg(getString(R.string.msg_isempty));
			} else {
				Map<String, String> map = new HashMap<>();
				map.put("mobile", mobilestr);
				map.put("password", pwdstr);
				// Each of the two Volley callbacks dismisses this dialog as its first step.
				showDialog();

				StringRequest longingrequest = AppVolley.httpPost(logingcontext,
						"https://api.service.example/purplecow/user/v1.0/login", map,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								dismissDialog();
								// The anonymous TypeToken subclass keeps the generic type
								// ResultES<List<UserInfo>> available to Gson at runtime.
								Type t = new TypeToken<ResultES<List<UserInfo>>>() {
								}.getType();
								ResultES<List<UserInfo>> useresults = GsonTools.jsonToBeans(response, t);
								// A what value of 0 selects the login branch of the Handler below.
								Message msg = handler.obtainMessage(0);
								msg.obj = useresults;
								msg.sendToTarget();
								Log.e("onResponse", "" + response);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError eror) {
								// Every Volley error, not only a timeout, shows this same message.
								toastMsg("请求超时! 登录失败");
								dismissDialog();
							}
						});
				mQueue.add(longingrequest);
			}
		}
	};

	private View.OnClickListener ForgepwdClickListene = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this,
					FindPasswordctivity.class);
			startActivity(intent);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ResultES<List<UserInfo>> loginResults = (ResultES<List<UserInfo>>) msg.obj;
				String flag = loginResults.getInfoMap().get("flag").toString();
				String reason = loginResults.getInfoMap().get("reason")
						.toString();
				// Success needs flag "1" and at least one user; otherwise the server's reason text
				// is shown.
				if ("1".equals(flag) && loginResults.getResultList().size() > 0) {
					toastShortMsg("登录成功");
					userInfo = new UserInfo();
					userInfo = loginResults.getResultList().get(0);
					mCaches.put("userinfo", userInfo);
					// Clearing before saving keeps a single UserMobile row, so getSingleObject at
					// the next login returns this number.
					DBUtil.deleteAll(logingcontext, UserMobile.class);
					UserMobile usermobile = new UserMobile();
					usermobile.setMobile(userInfo.getMobile());
					DBUtil.saveSingleObject(logingcontext, usermobile);
					HmUtil.saveUser(LoginActivity.this, userInfo);
					HmUtil.getCounselor(logingcontext);

                    if(HmUtil.callBack != null) {
                        HmUtil.callBack.OnCallBack();
                    }

					// MenuActivity reacts to LoginEvent by registering push with the server.
					HmUtil.postEvent(new LoginEvent());
					LoginActivity.this.finish();
				} else {
					toastShortMsg(reason);
				}
				break;
			}
			// Runs after the switch for every message, a successful login included.
			handleErrorMsg(msg);
		}
	};

	private View.OnClickListener mRegisterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			// Register closes the login screen instead of leaving it on the back stack.
			LoginActivity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Stops this activity's own queue before teardown.
		mQueue.stop();
		super.onDestroy();
	}

}
