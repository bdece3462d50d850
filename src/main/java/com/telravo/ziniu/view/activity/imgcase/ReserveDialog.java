/*
 * Collects a mobile number and a name for a reservation on one work. It posts them together with
 * the user id and the designer and art ids taken from the launching intent. The mobile field is
 * prefilled from the stored user. Confirm checks the network, validates the number, then posts. On
 * success it opens BookingSuccessActivity with the raw response text and closes; otherwise it
 * shows the server's reason.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.utils.NetWorkUtils;
import com.telravo.ziniu.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class ReserveDialog extends BasesActivity {

    private Context mcontext;
    private EditText dialog_reserve_mobile;
    private EditText dialog_reserve_name;
    private Button dialog_reserve_cancel;
    private Button dialog_reserve_sure;

    RequestQueue mQueue;
    /**
     * Both values are read from the inputs on each confirm press, just before validation.
     */
    private String mobile = "";
    private String real_name = "";
    private String designer_id = "";
    private String art_id = "";
    private UserInfo userinfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reserve);
        // The dialog-styled window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mcontext = this;
        initui();
        mQueue = Volley.newRequestQueue(mcontext);
        // Both ids come from ProductionActivity's reserve button and are sent unchanged with the
        // request.
        designer_id = getIntent().getStringExtra("designer_id");
        art_id = getIntent().getStringExtra("art_id");
    }

    private void initui() {
        dialog_reserve_mobile = (EditText) findViewById(R.id.dialog_reserve_mobile);
        dialog_reserve_name = (EditText) findViewById(R.id.dialog_reserve_name);
        dialog_reserve_cancel = (Button) findViewById(R.id.dialog_reserve_cancel);
        dialog_reserve_sure = (Button) findViewById(R.id.dialog_reserve_sure);
        userinfo = HmUtil.getUser(mcontext);
        // Without a stored user the mobile field starts empty.
        if (userinfo!=null){
            dialog_reserve_mobile.setText(userinfo.getMobile());
        }

        dialog_reserve_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog_reserve_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, nothing is validated or sent; only a toast appears.
                if (NetWorkUtils.checkNetwork(mcontext)) {
                    submitdate();
                } else {
                    toastShortMsg("当前网络不可用,请检查你的网络设置");
                }
            }
        });
    }

    private void submitdate() {
        mobile = dialog_reserve_mobile.getText().toString();
        real_name = dialog_reserve_name.getText().toString();
        // The name is not checked and may be empty. The mobile must be 11 digits, start with 1,
        // and have 3 to 8 as its second digit. For example, 13812345678 passes, while 12812345678
        // and the 10-digit 1381234567 fail.
        if (StringUtils.isEmpty(mobile)) {
            toastShortMsg("手机号码不能为空");
        } else if (!mobile.matches("^[1][3-8]\\d{9}$")) {
            toastShortMsg("请输入正确的联系方式");
        } else {
            setReserve();
        }
    }
    public void setReserve() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", HmUtil.getUserId(mcontext));
        map.put("mobile", mobile);
        map.put("real_name", real_name + "");
        map.put("designer_id", designer_id + "");
        map.put("art_id", art_id + "");

        // The progress dialog is dismissed in both the success and error listeners.
        showDialog();
        StringRequest getReserveRequest = AppVolley.httpPost(mcontext, "https://api.appserver.example/purplecow/service/v1.0/reserve", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("onResponse", "" + response);
                // The response is parsed into ResultJson for the success check, but the raw text
                // is what BookingSuccessActivity receives.
                ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()), ResultJson.class);
                if (AppVolley.isRequestSucces(res)) {
                    Intent inten = new Intent();
                    inten.setClass(ReserveDialog.this,BookingSuccessActivity.class);
                    inten.putExtra("bookingsuccessinfo",response);
                    startActivity(inten);
                    finish();
                } else {
                    // On a server-side failure the message comes from the "reason" entry of the
                    // info map.
                    toastShortMsg(res.getInfoMap().get("reason").toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError eror) {
                // Network errors only close the progress dialog, and no message is shown.
                dismissDialog();
            }
        });
        mQueue.add(getReserveRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's queue before teardown.
        mQueue.stop();
        super.onDestroy();
    }
}
