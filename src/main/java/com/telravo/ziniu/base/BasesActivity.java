/*
 * Base activity giving subclasses a progress dialog, a Volley request queue, an ACache, title-bar
 * helpers, error messages through a Handler, centered toasts, a load/empty/error placeholder view
 * and dynamic broadcast registration. Subclasses that use the placeholder call unloadView after
 * setting their layout, override onCallLoadTaskAction to load data, and call unlodError or
 * oncallBankView when loading fails or finishes. While the placeholder is active, each onResume
 * checks the network and switches it to the failure text when offline. JPushInterface is notified
 * on every resume and pause.
 */
package com.telravo.ziniu.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telravo.ziniu.R;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.utils.NetWorkUtils;
import com.telravo.ziniu.view.base.MyProgersssDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * Base activity. onCreate sets up the dialog, cache, Volley queue and AppManager entry, and
 * onDestroy undoes the dialog, the AppManager entry, any receiver and the queue.
 */
public class BasesActivity extends Activity {
	/**
	 * The what value that handleErrorMsg checks before casting obj to AppException.
	 */
	public static final int MSG_ERROR = -1;
	protected MyProgersssDialog progressDialog;
	LayoutInflater inflater;
	protected RequestQueue mQueue;
	public ACache mCache;
    public ACache mCaches;
    private BaseActivityReceiver mReceiver;
	private Context context;
    private static List<Activity> appActivities = new LinkedList<Activity>();
    private TextView data_empty_tv2;
	private View progressBar,load_empty_root;
	private RelativeLayout data_setnework_rl;
	//是否判断网络
    private boolean ischecknetwork=false;

	/**
	 * 显示加载的对话框
	 */
	public void showDialog() {
		if (!this.isFinishing()) {
		initProgressDialog();
			progressDialog.show();
        }
	}
	/**
	 * Works like showDialog but sets the message first; it must be set after initProgressDialog,
	 * because that call replaces the dialog.
	 */
	public void showDialogmsg(String strmsg) {
		if (!this.isFinishing()) {
			initProgressDialog();
			progressDialog.setMsg(strmsg);
			progressDialog.show();
		}
	}

	/**
	 * 取消加载的对话框
	 */
	public void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 初始化加载提示框
	 */
	protected void initProgressDialog() {
		// Dismisses the previous dialog before replacing the field, so no dialog is left on screen
		// without a reference.
		dismissDialog();
		progressDialog = new MyProgersssDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置主标题
	 * */
	public void setHeaderTitle(String title) {
		// Requires the current layout to contain a TextView with id ll_title.
		TextView mHeaderContent = (TextView) findViewById(R.id.ll_title);
		mHeaderContent.setText(title);

	}
	/**
	 * 左侧按钮点击关闭当前页面
	 * */
	public void hideLeftBtn() {
		// Gives btn_index a listener that finishes this activity; the button's visibility is not
		// changed.
		Button mHeaderContent = (Button) findViewById(R.id.btn_index);
        mHeaderContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	/**
	 * 发送错误信息
	 * 
	 * @param handler
	 * @param e
	 */
	public void sendErrorMsg(Handler handler, AppException e) {
		Message msg = handler.obtainMessage(MSG_ERROR, e);
		handler.sendMessage(msg);
	}

	/**
	 * 处理消息
	 * 
	 * @param msg
	 */
	public void handleErrorMsg(Message msg) {
		// Any other what value only dismisses the dialog.
		if (msg.what == MSG_ERROR) {
			AppException appException = ((AppException) msg.obj);
			appException.makeToast(getApplicationContext());
		}
		dismissDialog();
	}

	public static String getResultObjectStr(Object result) throws AppException {
		if (result == null)
			throw AppException.xml(null);
		return JsonUtils.toStr(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before content is added, so it comes before
		// super.onCreate and before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initProgressDialog();
		mCache = ACache.get(this);
		context = this;
		// Each activity gets its own Volley queue, which onDestroy stops.
		mQueue = Volley.newRequestQueue(context);
        // Registered with AppManager here and removed in onDestroy through finishActivity.
        AppManager.getAppManager().addActivity(this);
	}

    /**
     * 控制数据为加载界面 数据加载后初始化
     */
    protected void unloadView() {
        // Turns on the network check in onResume until oncallBankView turns it off again.
        ischecknetwork=true;
        progressBar =  findViewById(R.id.progressBar);
        data_empty_tv2 = (TextView) findViewById(R.id.data_empty_tv2);
		 load_empty_root = findViewById(R.id.load_empty_root);
        data_setnework_rl=(RelativeLayout) findViewById(R.id.data_unlod_view_rl);
        // Tapping the failure text shows the spinner, sets the loading text and runs
        // onCallLoadTaskAction again.
        data_empty_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                progressBar.setVisibility(View.VISIBLE);
                data_empty_tv2.setText("努力加载中...");
                onCallLoadTaskAction();

            }
        });

        // The empty listener makes this area consume taps without doing anything.
        data_setnework_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

    }

	/**
	 * Hides the whole placeholder and stops the network check on later resumes.
	 */
	protected void oncallBankView() {
		ischecknetwork=false;
		load_empty_root.setVisibility(View.GONE);
	}

    /**
     * 数据加载错误界面
     */
    protected void unlodError() {
        // Uses views looked up in unloadView, so that method must have run first.
        progressBar.setVisibility(View.GONE);
        data_empty_tv2.setText("加载失败\n点击刷新");
    }

    /**
	 * 加载数据
	 */
	protected void onCallLoadTaskAction() {}

    /**
    * 检查网络连接，无网络时显示加载失败界面
    */
    private void checkNetwork() {
        boolean available;
        available = NetWorkUtils.checkNetwork(context);
        if (!available) {
            // Both branches hide data_setnework_rl; when offline, unlodError also switches the
            // placeholder to the failure state.
            data_setnework_rl.setVisibility(View.GONE);
            unlodError();
       } else {
            data_setnework_rl.setVisibility(View.GONE);
        }
    }

    // 获取应用程序对象
    protected AppContext getAppContext() {
        return (AppContext) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only between unloadView and oncallBankView.
        if (ischecknetwork)
            checkNetwork();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
	protected void onDestroy() {
		dismissDialog();
        AppManager.getAppManager().finishActivity(this);
        // The receiver exists only if registerBroadcastReceiver has been called, so the null check
        // avoids unregistering one that was never registered.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
		// Stops the dispatchers of this activity's queue before the activity is torn down.
		mQueue.stop();
		super.onDestroy();
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 退出软件
     */
    public void exitApplication() {
        // Finishes each activity in appActivities, then ends the process with System.exit(0).
        for (Activity activity : appActivities) {
            activity.finish();
        }
        // 关闭应用
        System.exit(0);
    }

    protected void registerBroadcastReceiver(String action) {
        // One receiver is created on the first call and reused, and every intent it gets is passed
        // to onBroadcastReceive.
        if (mReceiver == null)
            mReceiver = new BaseActivityReceiver();
        registerReceiver(mReceiver, new IntentFilter(action));
    }

    protected void onBroadcastReceive(Context context, Intent intent) {
        // The default only logs; subclasses override it to handle the actions they registered.
        Log.d(getClass().getName(), "onBroadcastReceive no implementatio!");
    }

    private class BaseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceive(context, intent);
        }
    }

    /**
     * Shows a centered long toast built on the application context; toastShortMsg differs only in
     * duration.
     */
    public void toastMsg(String msgStr) {
        Toast toast = Toast.makeText(getApplicationContext(), msgStr,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void toastShortMsg(String msgStr) {
        Toast toast = Toast.makeText(getApplicationContext(), msgStr,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
