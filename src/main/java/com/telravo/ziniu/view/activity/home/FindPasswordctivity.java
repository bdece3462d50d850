/*
 * Resets a forgotten password in two steps: the user requests a verification code for a mobile
 * number, then submits the number, a new password and the code. Before requesting a code the
 * number's format is checked; a successful request starts a 60-second countdown that keeps the
 * code button disabled. The reset request checks that every field is filled and that the password
 * length is in range, and closes the screen on success. Both requests go through this activity's
 * own Volley queue, which onDestroy stops along with any running countdown.
 */
package com.telravo.ziniu.view.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class FindPasswordctivity extends BasesActivity implements View.OnClickListener {
    private Context findContext;
    RequestQueue mQueue;
    private EditText etMobile;
    private EditText etPassword;
    private EditText etverification;
    private Button  submit_btn;
    private Button getValidate;
    private String mobilea;
    private CountDownTimer myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passwordctivity);
        setHeaderTitle("找回密码");
        hideLeftBtn();
        findContext=this;
        mQueue= Volley.newRequestQueue(findContext);
        findinit();
    }
    private void findinit(){
        etMobile=(EditText) findViewById(R.id.find_moblie_et);
        etPassword=(EditText) findViewById(R.id.find_password_et);
        etverification=(EditText) findViewById(R.id.find_vserfyb_et);
        submit_btn=(Button) findViewById(R.id.find_submit_btn);
        getValidate=(Button) findViewById(R.id.find_verifyb_btn);
        getValidate.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.find_verifyb_btn:
                mobilea=etMobile.getText().toString();
                // The number must be 1, then one digit 3–8, then nine digits. For example,
                // 13812345678 passes as 1, 3, then 812345678.
                if("".equals(mobilea)||!mobilea.matches("^[1][3-8]\\d{9}$")){
                    toastShortMsg("请输入正确手机号码");
                }else {
                    getVerification();
                }
                break;
            case R.id.find_submit_btn:
                DoFindPassword();
                break;
        }
    }
    private void getVerification(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobilea);
        // The operation type is fixed at 2 for every code request from this screen.
        map.put("opera_type","2");
        showDialog();
        StringRequest longingrequest=AppVolley.httpPost(findContext, "https://api.decoration.example/purplecow/message/v1.0/get_verification_code", map, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", ""+response);
                dismissDialog();
                // Parsed before the success check so that a failure can still supply the "reason"
                // text.
                ResultJson res=JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()),ResultJson.class);
                if (AppVolley.isRequestSuccess(response)) {
                    // Runs 60000 ms with a tick every 1000 ms. Each successful request starts a
                    // new timer and stores it in myCount, which is the one onDestroy cancels.
                    myCount = new MyCount(60000, 1000).start();
                    toastShortMsg("验证码已发送");
                }else{
                    toastShortMsg(res.getInfoMap().get("reason").toString());
                }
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


    private void DoFindPassword() {
        // The number is read from the field again here, not taken from mobilea, and this path does
        // not match it against the phone pattern.
        String mobile = etMobile.getText().toString();
        String password = etPassword.getText().toString();
        String verification_code = etverification.getText().toString();
        // The checks run in order, so an empty field is reported before any length message.
        if (StringUtils.isHaveParamEmpty(mobile, password, verification_code)) {
            toastShortMsg("所填信息不能为空");
        } else if (password.length() < 6) {
            toastShortMsg("新密码长度不能小于6位");
        } else if (password.length() > 16) {
            toastShortMsg("新密码长度不能大于16位");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", mobile);
            map.put("password", password);
            map.put("verification_code", verification_code);
            showDialog();
            StringRequest longingrequest=AppVolley.httpPost(findContext, "https://api.decoration.example/purplecow/user/v1.0/forgot_password", map, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    Log.e("onResponse", ""+response);
                    dismissDialog();
                    ResultJson res=JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()),ResultJson.class);
                    if (AppVolley.isRequestSuccess(response)) {
                        toastShortMsg("密码找回成功");
                        // The screen closes only after the server confirms the reset; on failure
                        // the user stays to correct the fields.
                        finish();
                    }else{
                        toastShortMsg(res.getInfoMap().get("reason").toString());
                    }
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

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick and onFinish calls on a button whose activity is being
        // destroyed.
        if (myCount != null)
            myCount.cancel();
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so its callbacks can reach getValidate.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getValidate.setEnabled(false);
            // Integer division truncates, so 42500 ms left shows as 42秒.
            getValidate.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button once the full period has passed, so another code can be
            // requested.
            getValidate.setEnabled(true);
            getValidate.setText("获取验证码");
        }
    }
}
