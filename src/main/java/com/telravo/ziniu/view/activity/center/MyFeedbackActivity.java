/*
 * Lets the user send feedback text of 1 to 100 characters. The submit button checks the text, then
 * posts it with the user id through a request queue the activity owns. A success toast closes the
 * screen, and a failure toast keeps it open. The queue is created in onCreate and stopped in
 * onDestroy.
 */
package com.telravo.ziniu.view.activity.center;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.HmUtil;

import java.util.HashMap;
import java.util.Map;

public class MyFeedbackActivity extends BasesActivity {

	private Context setContext;
	RequestQueue mQueue;
	public ACache mCaches;
	private String user_id;
	private EditText usercenter_myfeedback_msg;
	private Button usercenter_myfeedback_submit_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feedback);
		setHeaderTitle("意见反馈");
		hideLeftBtn();// 默认隐藏左边按钮
		setContext = this;
		// This activity keeps its own queue instead of a shared one, which is why onDestroy must
		// stop it.
		mQueue = Volley.newRequestQueue(this.setContext);
		mCaches = ACache.get(this.setContext);
		usercenter_myfeedback_msg = (EditText) findViewById(R.id.usercenter_myfeedback_msg);
		usercenter_myfeedback_submit_btn = (Button) findViewById(R.id.usercenter_myfeedback_submit_btn);
		usercenter_myfeedback_submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content=usercenter_myfeedback_msg.getText().toString();
				// Only the exact empty string is rejected, so text that is all spaces is still
				// sent. The 100 limit counts Java chars.
				if("".equals(content)){
					toastShortMsg("您填写的内容为空。");
				}else{
					if(content.length()>100){
						toastShortMsg("您输入的内容超过100字。");
					}else{
						Map<String,String> map=new HashMap<String,String>();
						map.put("user_id",HmUtil.getUserId(setContext));
						map.put("content",content);
						// The dialog is dismissed in both the response and the error callback, so
						// it never stays up after a reply.
						showDialog();
						StringRequest longingrequest=AppVolley.httpPost(setContext, "http://api.home-app.example/app/user/v1.0/feedback", map, new Response.Listener<String>() {
							@Override
							public void onResponse(String s) {
								dismissDialog();
								// Only a success closes the screen. On failure the typed text
								// stays in the field for a retry.
								if(AppVolley.isRequestSuccess(s)){
									toastShortMsg("感谢您的反馈。");
									finish();
								}else{
									toastShortMsg("提交异常，请重试！");
								}
								Log.e("onResponse", "" + s);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError eror) {
								toastMsg("请求超时! ");
								dismissDialog();
							}
						});
						mQueue.add(longingrequest);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue before super.onDestroy halts the queue's dispatching after the screen
		// is gone.
		mQueue.stop();
		super.onDestroy();
	}

}
