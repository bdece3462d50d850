/*
 * Full-screen activity, styled as a dialog, that offers an app update and downloads and installs
 * the APK. The target version, download link and explanation come from intent extras. If no
 * version is given, built-in values fill all three. Confirming hides the tip, shows the progress
 * panel and downloads with xUtils HttpUtils, updating a progress bar and size text. On success the
 * activity finishes and an install intent opens the file; on failure the tip returns. The
 * HttpHandler and the Volley queue are released in onDestroy.
 */
package com.telravo.ziniu.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.view.activity.imgcase.BookingSuccessActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateVersionDialog extends BasesActivity {

    private EditText dialog_reserve_mobile;

    private EditText dialog_reserve_name;

    private Button dialog_reserve_cancel;

    private Button dialog_reserve_sure;

    private Context mcontext;
    RequestQueue mQueue;

    private ProgressBar pb_update;

    private String rsapp_link;
    private String rsapp_version;
    private String update_explain;

    private TextView tv_update_tip;
    private View ll_update_progress;
    private TextView update_progress_tv;
    /**
     * Intent extra keys that callers use to pass the target version, download link and update
     * explanation.
     */
    public static final String APP_CONFIG_RSAPP_VERSION="rsapp_version";
    public static final String APP_CONFIG_RSAPP_LINK="rsapp_link";
    public static final String APP_CONFIG_UPDATE_EXPLAIN="update_explain";

    private TextView tv_close_update;

    private TextView tv_update_version;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        update_explain=getIntent().getStringExtra(APP_CONFIG_UPDATE_EXPLAIN);
        rsapp_link = getIntent().getStringExtra(APP_CONFIG_RSAPP_LINK);
        rsapp_version = getIntent().getStringExtra(APP_CONFIG_RSAPP_VERSION);
        // An empty or missing version extra replaces the link and explanation as well, even if
        // those extras were passed.
        if(TextUtils.isEmpty(rsapp_version)){
            rsapp_version = "1.1.0";
            rsapp_link = "http://gdown.baidu.com/data/wisegame/145a6cc70629d27c/QQ_258.apk";
            update_explain = "紫牛App已更新至v"+rsapp_version+"版本, 是否更新至最新版本?";
        }
        setContentView(R.layout.dialog_update_version);
        // Stretches the window to fill the screen in both directions after the layout is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mcontext =this;
        initui();
        mQueue = Volley.newRequestQueue(mcontext);
    }

    private void initui() {
        dialog_reserve_cancel = (Button)findViewById(R.id.dialog_reserve_cancel);
        dialog_reserve_sure = (Button) findViewById(R.id.dialog_reserve_sure);
        tv_close_update = (TextView)findViewById(R.id.tv_close_update);
        tv_update_tip = (TextView) findViewById(R.id.tv_update_tip);
        ll_update_progress = findViewById(R.id.ll_update_progress);
        update_progress_tv = (TextView) findViewById(R.id.update_progress_tv);
        pb_update = (ProgressBar) findViewById(R.id.pb_update);

        tv_update_version = (TextView)findViewById(R.id.tv_update_version);
        tv_update_tip.setText(update_explain);
        // Shows the installed version and the target as "current->target".
        tv_update_version.setText(HmUtil.getVersion(mcontext)+"->"+rsapp_version);
        dialog_reserve_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog_reserve_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the explanation for the progress panel and shows the close control while
                // downloading; onFailure reverses these three changes.
                tv_update_tip.setVisibility(View.GONE);
                ll_update_progress.setVisibility(View.VISIBLE);
                tv_close_update.setVisibility(View.VISIBLE);
                File apkFile;
                // Saves to external storage when it is mounted, otherwise to the app cache
                // directory. The file name includes the target version, for example
                // "purplecow_homefair1.1.0.apk".
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    apkFile = new File(Environment.getExternalStorageDirectory(),"purplecow_homefair"+rsapp_version+".apk");
                }else{
                    apkFile = new File(getCacheDir(),"purplecow_homefair"+rsapp_version+".apk");
                }
                HttpUtils httpUtils = new HttpUtils();
                // The returned HttpHandler is stored in the handler field so onDestroy can cancel
                // a download still in progress.
                handler = httpUtils.download(rsapp_link, apkFile.getAbsolutePath(), false, true, new RequestCallBack<File>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Converts bytes to megabytes with two decimals. For example, current
                        // 5242880 of total 20971520 shows "5.00MB/20.00MB".
                        String progress = String.format("%.2fMB/%.2fMB",current/1024f/1024f, total/1024f/1024f);
                        update_progress_tv.setText(progress);
                        // Percentage from integer arithmetic on longs: with the numbers above,
                        // 100*5242880/20971520 gives 25.
                        pb_update.setProgress((int) (100*current/total));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The activity finishes first; the install intent is still started from
                        // it, and FLAG_ACTIVITY_NEW_TASK lets the installer open in its own task.
                        finish();

                        Uri uri = Uri.fromFile(responseInfo.result);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The MIME type "application/vnd.android.package-archive" makes
                        // ACTION_VIEW open the downloaded file with the package installer.
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows a failure tip and restores the pre-download view, so the confirm
                        // button can be tapped again to retry.
                        HmUtil.showTip(UpdateVersionDialog.this,"下载失败，请重试");
                        tv_update_tip.setVisibility(View.VISIBLE);
                        ll_update_progress.setVisibility(View.GONE);
                        tv_close_update.setVisibility(View.GONE);
                    }
                });

            }
        });
        tv_close_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Holds the download started by the confirm button; it stays null until that button is tapped.
     */
    HttpHandler handler;
    @Override
    protected void onDestroy() {
        if(handler!=null)
        handler.cancel();
        mQueue.stop();
        super.onDestroy();
    }

    private void submitdate() {

    }

    /**
     * Posts the current user id to the reserve endpoint. On success it opens
     * BookingSuccessActivity with the raw response string under "bookingsuccessinfo" and closes
     * this screen. Otherwise it toasts the server's reason.
     */
    public void setReserve() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", HmUtil.getUserId(mcontext));
        showDialog();
        StringRequest getReserveRequest = AppVolley.httpPost(mcontext,
                "http://api.shopapp.example/purplecow/service/v1.0/reserve", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        Log.e("onResponse", "" + response);
                        ResultJson res = JsonUtils.fromJson(new ByteArrayInputStream(response.getBytes()), ResultJson.class);
                        // Unlike RegisterActivity, success here is judged from the parsed
                        // ResultJson rather than the raw string.
                        if (AppVolley.isRequestSucces(res)) {
                            Intent inten = new Intent();
                            inten.setClass(UpdateVersionDialog.this,BookingSuccessActivity.class);
                            inten.putExtra("bookingsuccessinfo", response);
                            startActivity(inten);
                            finish();
                        } else {
                            toastShortMsg(res.getInfoMap().get("reason").toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError eror) {
                        toastMsg("请求超时!");
                        dismissDialog();
                    }
                });
        mQueue.add(getReserveRequest);
    }
}
