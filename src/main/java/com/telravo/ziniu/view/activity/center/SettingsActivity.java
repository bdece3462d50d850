/*
 * Settings screen that sends row taps to the password, feedback and about screens, clears image
 * and price-history caches, and logs the user out. clear starts a worker running clearGlideCache,
 * which posts cjRunnable through handler to close the progress dialog and show a toast on the main
 * thread. The push switch only shows a toast for its new state.
 */
package com.telravo.ziniu.view.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.model.base.event.QuitLoginEvent;
import com.telravo.ziniu.model.services.HistoryPrice;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.DBUtil;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.home.LoginActivity;
import com.telravo.ziniu.view.base.SlipButton;

public class SettingsActivity extends BasesActivity implements View.OnClickListener {
    private RelativeLayout usercenter_setting_password;
    private SlipButton usercenter_setting_splitbutton;
    private RelativeLayout usercenter_setting_feedback;
    private RelativeLayout usercenter_setting_caches;
    private RelativeLayout usercenter_setting_about;
    private Button usercenter_setting_exit_btn;
    private Context setContext;
    private String user_id;
    private RelativeLayout usercenter_setting_scoring;
    private TextView user_center_text_caches;
    public  ACache mCaches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setHeaderTitle("设置");
        // Stored because the cache lookup, the logout steps and the worker runnable need a Context
        // after onCreate returns.
        setContext =this;
        hideLeftBtn();
        mCaches= ACache.get(setContext);
        initView();
        // Registered after initView, which is where the switch is looked up.
        usercenter_setting_splitbutton.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if(CheckState==false){
                    Toast.makeText(SettingsActivity.this,"推送已经关闭",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SettingsActivity.this,"推送已经开启",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void initView() {
        usercenter_setting_password = (RelativeLayout) findViewById(R.id.usercenter_setting_password);
        usercenter_setting_password.setOnClickListener(this);
        usercenter_setting_splitbutton = (SlipButton) findViewById(R.id.usercenter_setting_splitbutton);
        // The switch always starts on; no saved setting is read here.
        usercenter_setting_splitbutton.setCheck(true);
        usercenter_setting_caches = (RelativeLayout) findViewById(R.id.usercenter_setting_caches);
        usercenter_setting_caches.setOnClickListener(this);
        usercenter_setting_feedback = (RelativeLayout) findViewById(R.id.usercenter_setting_feedback);
        usercenter_setting_feedback.setOnClickListener(this);
        usercenter_setting_about = (RelativeLayout) findViewById(R.id.usercenter_setting_about);
        usercenter_setting_about.setOnClickListener(this);
        usercenter_setting_exit_btn = (Button) findViewById(R.id.usercenter_setting_exit_btn);
        usercenter_setting_exit_btn.setOnClickListener(this);
        user_center_text_caches= (TextView) findViewById(R.id.user_center_text_caches);

    }

    @Override
    public void onClick(View v) {
        // One Intent serves the three navigation cases; the cache and logout cases ignore it.
        Intent ientent = new Intent();
        switch (v.getId()) {
            case R.id.usercenter_setting_password:
                ientent.setClass(this, ChangePasswordActivity.class);
                startActivity(ientent);
                break;
            case R.id.usercenter_setting_caches:
                clear();
                break;
            case R.id.usercenter_setting_feedback:
                ientent.setClass(this, MyFeedbackActivity.class);
                startActivity(ientent);
                break;
            case R.id.usercenter_setting_about:
                ientent.setClass(this, ActivityAbout.class);
                startActivity(ientent);
                break;
            case R.id.usercenter_setting_exit_btn: {

                // Logout order: notify listeners, remove the cached "userinfo" entry and every
                // stored UserInfo row, run the helper's logout, drop the "myservice" entry, then
                // open login.
                HmUtil.postEvent(new QuitLoginEvent());
                mCaches.remove("userinfo");
                DBUtil.deleteAll(setContext, UserInfo.class);
                HmUtil.quitLogin(setContext);
                mCache.remove("myservice");
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing takes settings off the back stack, so Back from login does not come
                // back here.
                finish();
            }
            break;
        }
    }

    /**
     * The dialog is shown before the worker starts; only cjRunnable dismisses it.
     */
    public void clear() {
        showDialogmsg("缓存清理中.....");
        new Thread(clearGlideCache).start();
    }

    /**
     * Posted through handler, so it runs on the main thread, where dialog and toast calls are
     * allowed.
     */
    Runnable cjRunnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
            toastShortMsg("缓存清理完毕");
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so it binds to the main
     * looper.
     */
    Handler handler = new Handler();
    Runnable clearGlideCache = new Runnable() {
        @Override
        public void run() {

            // Runs on the thread started by clear, keeping the cache and database work off the UI
            // thread.
            HmUtil.clearGlideCache(setContext);

            DBUtil.deleteAll(setContext, HistoryPrice.class);

            // Waits 500 ms after the work ends, so even a quick clean-up shows the dialog briefly.
            handler.postDelayed(cjRunnable, 500);
        }
    };

}
