/*
 * Password change screen that validates three fields on the device, then posts the user id with
 * the old and new passwords through a Volley queue owned by this activity. A progress dialog
 * covers the request. Success shows a toast and closes the screen, a server rejection shows the
 * server's message, and a network error shows a timeout message. onDestroy stops the queue.
 */
package com.telravo.ziniu.view.activity.center;

import android.content.Context;
import android.os.Bundle;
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
import com.telravo.ziniu.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BasesActivity {

    private EditText oldPassword_et;//原密码

    private EditText newPassword_et;//新密码

    private EditText Password_et;//确认密码

    private Button chagebtn;//修改按钮

    private Context chagencentext;

    RequestQueue mQueue;
    public ACache mCaches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setHeaderTitle("密码修改");
        hideLeftBtn();
        chagencentext = this;
        mQueue= Volley.newRequestQueue(chagencentext);
        mCaches = ACache.get(chagencentext);
        changeinit();
    }


    private void changeinit() {

        oldPassword_et = (EditText) findViewById(R.id.change_oldpassword_et);

        newPassword_et = (EditText) findViewById(R.id.change_newpassword_tv);

        Password_et = (EditText) findViewById(R.id.change_password_tv);

        chagebtn = (Button) findViewById(R.id.change_submit_btn);

        chagebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DoChanhe();
            }
        });

    }

    /**
     * Checks stop at the first failure: an empty field, a new password under 6 or over 16
     * characters, then a mismatch with the confirmation. Example: a 5-character new password is
     * rejected for its length before the confirmation is compared.
     */
    public void DoChanhe() {
        final String old_password=oldPassword_et.getText().toString();
        final String password=newPassword_et.getText().toString();
        String new_password=Password_et.getText().toString();

        //判断输入框是否为空。
        if (StringUtils.isHaveParamEmpty(old_password,password,new_password)){
            toastShortMsg("所填信息不能空");
            return;
        }
        else if (password.length()<6){
            toastShortMsg("新密码长度不能小于6位");
            return;
        }else if (password.length()>16){
            toastShortMsg("新密码长度不能大于16位");
            return;
        }
        else if (!password.equals(new_password)){
            toastShortMsg("新密码与确定密码不一致");
            return;
        }

        final Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", HmUtil.getUserId(chagencentext));
        map.put("old_password", old_password);
        // Sends the confirmation text, which the check above guarantees is equal to the new
        // password.
        map.put("new_password",new_password);

        // Shown just before the request is queued; both the success and error listeners dismiss
        // it.
        showDialog();
        StringRequest getconfig = AppVolley.httpPost(chagencentext, "https://api.service.example/app/user/v1.0/update_password", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        if (AppVolley.isRequestSuccess(response)) {

                            toastShortMsg(getString(R.string.successfully));
                            finish();

                        } else {

                            // The message shown comes from AppVolley.Requesterror reading the
                            // server reply.
                            toastShortMsg(AppVolley.Requesterror(response));
                        }
                    }
                }, new Response.ErrorListener() {

            // A network error dismisses the dialog and says the request failed.
            @Override
            public void onErrorResponse(VolleyError eror) {
                dismissDialog();
                toastMsg("请求超时!");
            }
        });

        mQueue.add(getconfig);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue first drops pending requests, so their listeners do not run against a
        // destroyed activity.
        mQueue.stop();
        super.onDestroy();
    }

}
