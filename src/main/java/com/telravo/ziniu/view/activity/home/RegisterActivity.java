/*
 * Registration screen that signs a new user up by mobile number, password and an SMS verification
 * code. Tapping the code button checks the number and posts it to the verification endpoint. On
 * success, a 60-second MyCount disables that button and shows the seconds left. Tapping submit,
 * once the agreement checkbox is ticked, posts all three fields. The parsed result goes to the
 * handler, which on success caches the first returned UserInfo, runs the shared HmUtil callback
 * and closes the screen.
 */
package com.telravo.ziniu.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends BasesActivity implements View.OnClickListener {

    private Button getValidate;
    private Button register;
    private Context rContext;
    RequestQueue mQueue;
    private String city_id = null;
    private EditText etMobile;
    private EditText etPassword;
    private EditText etYanZhengMa;
    private String mobilea;
    private UserInfo userInfo;
    public ACache mCaches;
    private TextView text_agreement = null;
    /**
     * Starts true, so submit works if the user never touches the checkbox; only unchecking it
     * blocks DoRegister.
     */
    private Boolean ischeck = true;
    private CheckBox checkbox_reg;
    /**
     * Kept so onDestroy can cancel a countdown still running when the screen closes.
     */
    private CountDownTimer myCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setHeaderTitle("注册");
        hideLeftBtn();
        rContext = this;
        // One Volley queue per activity; both requests go through it, and onDestroy stops it.
        mQueue = Volley.newRequestQueue(rContext);
        mCaches = ACache.get(rContext);
        registerinit();

    }
    private void registerinit(){
        text_agreement= (TextView)findViewById(R.id.text_useragr);
        etMobile = (EditText)findViewById(R.id.register_moblie_et);
        etPassword = (EditText)findViewById(R.id.register_password_tv);
        etYanZhengMa=(EditText)findViewById(R.id.register_vserfyb_tv);
        register = (Button)findViewById(R.id.reg_submit_btn);
        getValidate = (Button)findViewById(R.id.reg_verifyb_btn);
        checkbox_reg=(CheckBox)findViewById(R.id.reg_checbox);
        getValidate.setOnClickListener(this);
        register.setOnClickListener(this);
        text_agreement.setOnClickListener(this);
        // Mirrors the checkbox into ischeck, which onClick reads when submit is tapped.
        checkbox_reg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
                  ischeck=true;
              }else {
                  ischeck=false;
              }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intentagment=null;
        switch (v.getId()){
            case  R.id.reg_verifyb_btn:
                mobilea= etMobile.getText().toString();
                // Accepts exactly 11 digits: a leading 1, then 3 to 8, then nine digits. For
                // example "13912345678" passes, while "12912345678" (second digit 2) and
                // "1391234567" (10 digits) are rejected with a toast.
                if ("".equals(mobilea) || !mobilea.matches("^[1][3-8]\\d{9}$")) {
                    toastShortMsg("请输入正确手机号码");
                    break;
                }else {
                    // mobilea is set just above and is the number getVerification sends.
                    getVerification();
                }
                break;
            case  R.id.text_useragr:
                intentagment=new Intent();
                intentagment.setClass(this,WebViewActivity.class);
                intentagment.putExtra("title","用户协议");
                intentagment.putExtra("url","http://wap.homefair.example/zn_yhxy.jsp");
                startActivity(intentagment);
                break;
            case R.id.reg_submit_btn:
                if( ischeck){
                    DoRegister();
                }else {
                    toastShortMsg("请先阅读服务协议");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends the number checked in onClick with opera_type "1", showing the progress dialog until
     * either listener dismisses it.
     */
    private void getVerification() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobilea);
        map.put("opera_type", "1");
        showDialog();
        StringRequest longingrequest = AppVolley.httpPost(rContext,
                "https://api.shopapp.example/purplecow/message/v1.0/get_verification_code", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", "" + response);
                        dismissDialog();
                        ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()),ResultJson.class);
                        // Success is judged from the raw response string; the parsed res is used
                        // only to read the server's reason on failure.
                        if (AppVolley.isRequestSuccess(response)) {
                            // 60000 ms total with a 1000 ms tick, so the button stays disabled for
                            // about a minute before it can request another code.
                            myCount = new RegisterActivity.MyCount(60000, 1000).start();
                            toastShortMsg("验证码已发送");
                        } else {
                            toastShortMsg(res.getInfoMap().get("reason").toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        // Every Volley error, not only timeouts, shows the same toast.
                        toastMsg("请求超时!");
                        dismissDialog();
                    }
                });
        mQueue.add(longingrequest);
    }

    /**
     * Reads all three fields and stops with a toast if any is empty, before building the request
     * or showing the dialog.
     */
    private void DoRegister() {
        String mobile = etMobile.getText().toString();
        String password = etPassword.getText().toString();
        String verification_code=etYanZhengMa.getText().toString();
        if (StringUtils.isHaveParamEmpty(mobile,password,verification_code)) {
            toastShortMsg("所填信息不能空");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("password",  password);
        map.put("verification_code", verification_code);
        showDialog();
        StringRequest longingrequest = AppVolley.httpPost(rContext,
                "https://api.shopapp.example/purplecow/user/v1.0/register", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", "" + response);
                        dismissDialog();
                        // The anonymous TypeToken subclass keeps the nested generic type
                        // ResultES<List<UserInfo>> so Gson can build the UserInfo list.
                        Type t = new TypeToken<ResultES<List<UserInfo>>>() {
                        }.getType();
                        ResultES<List<UserInfo>> useresults = GsonTools
                                .jsonToBeans(response, t);
                        // Passes the parsed result to the handler as message 0, where success or
                        // failure is decided.
                        Message msg = handler.obtainMessage(0);
                        msg.obj = useresults;
                        msg.sendToTarget();
                        Log.e("onResponse", "" + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        toastMsg("请求超时!");
                        dismissDialog();
                    }
                });
        mQueue.add(longingrequest);
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread and can update views and
     * finish the activity.
     */
    Handler handler = new Handler() {
        @SuppressWarnings({"unchecked"})
        public void handleMessage(android.os.Message msg) {
            String reason = null;
            ResultES<List<UserInfo>> loginResults = null;
            ResultES resultc=null;
            switch (msg.what) {
                case 0:
                    loginResults = (ResultES<List<UserInfo>>) msg.obj;
                    String flag = loginResults.getInfoMap().get("flag").toString();
                    reason = loginResults.getInfoMap().get("reason").toString();
                    // Success needs flag "1" and at least one user in the result list; in every
                    // other case the server's reason is shown and the screen stays open.
                    if ("1".equals(flag) && loginResults.getResultList().size() > 0) {
                        toastShortMsg("注册成功");
                        userInfo = new UserInfo();
                        // Only the first user in the list is kept; the new UserInfo on the line
                        // before is immediately replaced.
                        userInfo = loginResults.getResultList().get(0);
                        // Stored in the ACache under "userinfo" and also through HmUtil.saveUser,
                        // before the shared callback runs and the screen finishes.
                        mCaches.put("userinfo", userInfo);
                        HmUtil.saveUser(RegisterActivity.this, userInfo);
                        if (HmUtil.callBack != null) {
                            HmUtil.callBack.OnCallBack();
                        }
                        finish();
                    } else {
                        toastShortMsg(reason);
                    }
                    break;
                // Reads flag and reason like case 0; the countdown restarts only when flag is "1"
                // and reason is exactly "successes".
                case 1:
                    resultc = (ResultES) msg.obj;
                    String infompc = resultc.getInfoMap().get("flag").toString();
                    reason =resultc.getInfoMap().get("reason").toString();
                    if (("1").equals(infompc)) {
                        if (("successes").equals(reason)) {
                            new MyCount(60000, 1000).start();
                            toastMsg("验证码发送功请查收！");
                        }else
                            toastShortMsg(reason);
                    }else {
                        toastShortMsg(reason);
                    }
                default:
                    break;
            }
            // 统一处理错误信息
            handleErrorMsg(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick and onFinish calls from touching getValidate after the
        // activity is gone.
        if (myCount != null)
            myCount.cancel();
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * Counts down on the verification button: each tick keeps it disabled and shows whole seconds
     * left, truncated. For example, 45300 ms remaining shows "45秒". onFinish enables it again with
     * its original label.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getValidate.setEnabled(false);
            getValidate.setText((millisUntilFinished / 1000) + "秒");
        }
        @Override
        public void onFinish() {
            getValidate.setEnabled(true);
            getValidate.setText("获取验证码");
        }
    }
}
