/*
 * Hosts four tab fragments in one container and switches between them from the bottom bar or from
 * an intent extra. Each switch opens one FragmentTransaction, hides every existing fragment, marks
 * the chosen icon, then adds the target fragment under its tag on first use or shows it again, and
 * commits. The tags let fragments restored after recreation be found instead of added twice. The
 * activity also listens on EventBus to register or unregister push with the server as the user
 * logs in or out.
 */
package com.telravo.ziniu.view.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telravo.ziniu.R;
import com.telravo.ziniu.base.AppManager;
import com.telravo.ziniu.model.base.event.LoginEvent;
import com.telravo.ziniu.model.base.event.QuitLoginEvent;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.LogUtil;
import com.telravo.ziniu.view.activity.center.MyCenterFragment;
import com.telravo.ziniu.view.activity.services.ServicesFragment;
import com.telravo.ziniu.view.adapter.imgcase.FragmentDesign;

import de.greenrobot.event.EventBus;

public class MenuActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout ll_menu_home, ll_menu_imgcase, ll_menu_services,
			ll_menu_center;
	private ImageView iv_menu_home, iv_menu_imgcase, iv_menu_services,
			iv_menu_center;
	private Fragment fm_home, fm_services;
	public Fragment fm_imgcase, fm_center;
	private long exitTime = 0;
	/**
	 * Milliseconds allowed between two back presses for the second one to exit.
	 */
	private static final int BACK_EXIT_DURATION = 2000;
	public FragmentManager fm = getSupportFragmentManager();
	/**
	 * Shared by openFragment, onClick, setSelected and the Show methods; it is only valid between
	 * beginTransaction and commit.
	 */
	public FragmentTransaction ft;
	private int opentype = 3;// 1是家居广场 2是美家案例 3是美家服务 4是个人中心
	/**
	 * True from onCreate until onDestroy, and readable from elsewhere without an instance.
	 */
	public static boolean isActive = false;
	private int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isActive = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		AppManager.getAppManager().addActivity(this);
		init();
		// 重建时取回系统恢复的页面，不再叠加新的
		fm_home = fm.findFragmentByTag("home");
		fm_imgcase = fm.findFragmentByTag("imgcase");
		fm_services = fm.findFragmentByTag("services");
		fm_center = fm.findFragmentByTag("center");
		// The tab to open comes from the "fragment" extra, 1 to 4, and defaults to the first tab.
		count = getIntent().getIntExtra("fragment", 1);
		openFragment(count);
		LogUtil.d("JPush", JPushInterface.getRegistrationID(this));

        EventBus.getDefault().register(this);

        // Runs on every creation; the LoginEvent branch below calls it again after a login.
        HmUtil.registerJPushToServer(this);
	}

    /**
     * Called by EventBus for posted events; only login and logout events lead to any action.
     */
    public void onEvent(Object event) {

        if(event != null) {
            if(event instanceof LoginEvent) {

                HmUtil.registerJPushToServer(this);
            }

            else if(event instanceof QuitLoginEvent) {
                HmUtil.unRegisterJPushFromServer(this);
            }
        }
    }

	@Override
	protected void onDestroy() {
        // Unregistering before teardown stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
		super.onDestroy();
		isActive = false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.e("Restore", "resotre");
	}

	private void init() {
		ll_menu_home = (LinearLayout) findViewById(R.id.ll_menu_home);
		ll_menu_imgcase = (LinearLayout) findViewById(R.id.ll_menu_sale);
		ll_menu_services = (LinearLayout) findViewById(R.id.ll_muen_shoplist);
		ll_menu_center = (LinearLayout) findViewById(R.id.ll_menu_zoe);

		iv_menu_home = (ImageView) findViewById(R.id.iv_menu_home);
		iv_menu_imgcase = (ImageView) findViewById(R.id.iv_menu_sale);
		iv_menu_services = (ImageView) findViewById(R.id.iv_menu_shoplist);
		iv_menu_center = (ImageView) findViewById(R.id.iv_menu_zoe);

		ll_menu_home.setOnClickListener(this);
		ll_menu_imgcase.setOnClickListener(this);
		ll_menu_services.setOnClickListener(this);
		ll_menu_center.setOnClickListener(this);
	}

	public void openFragment(int count) {
		ft = fm.beginTransaction();
		setSelected();
		// A value outside 1 to 4 leaves every fragment hidden and no icon selected, and the
		// transaction still commits.
		switch (count) {
		case 1:
			iv_menu_home.setSelected(true);
			opentype = 1;
			ShowHome();
			break;
		case 2:
			iv_menu_imgcase.setSelected(true);
			opentype = 2;
			ShowImgCase();
			break;
		case 3:
			iv_menu_services.setSelected(true);
			opentype = 3;
			ShowServices();
			break;
		case 4:
			iv_menu_center.setSelected(true);
			opentype = 4;
			ShowCenter();
			break;
		}

		ft.commit();
	}

	public int getopentype() {
		return opentype;
	}

	private void setSelected() {
		iv_menu_imgcase.setSelected(false);
		iv_menu_services.setSelected(false);
		iv_menu_center.setSelected(false);
		iv_menu_home.setSelected(false);
		if (fm_home != null) {
			ft.hide(fm_home);
		}
		if (fm_imgcase != null) {
			ft.hide(fm_imgcase);
		}
		if (fm_services != null) {
			ft.hide(fm_services);
		}
		if (fm_center != null) {
			ft.hide(fm_center);
		}
	}

	private void ShowHome() {
		// The tag passed to add is the one onCreate looks up after recreation.
		if (fm_home == null) {
			fm_home = new FragmentHome();

			ft.add(R.id.fl_content, fm_home, "home");
		} else {
			ft.show(fm_home);
		}
	}

	private void ShowImgCase() {
		if (fm_imgcase == null) {
			fm_imgcase = new FragmentDesign();
			ft.add(R.id.fl_content, fm_imgcase, "imgcase");
		} else {
			ft.show(fm_imgcase);
		}
	}

	private void ShowServices() {
		if (fm_services == null) {
			fm_services = new ServicesFragment();
			ft.add(R.id.fl_content, fm_services, "services");
		} else {
			// Only the re-show path calls setServicespeinfo on the fragment; a newly added one
			// does not get this call.
			ft.show(fm_services);
			((ServicesFragment) fm_services).setServicespeinfo();
		}

	}

	private void ShowCenter() {
		if (fm_center == null) {
			fm_center = new MyCenterFragment();
			ft.add(R.id.fl_content, fm_center, "center");
		} else {
			// Likewise, only a re-shown center fragment gets setImgLoginBtn.
			ft.show(fm_center);
			((MyCenterFragment) fm_center).setImgLoginBtn();
		}
	}

	@Override
	public void onClick(View v) {
		// Follows the same sequence as openFragment, but keyed by the clicked bar item instead of
		// a number.
		ft = fm.beginTransaction();
		setSelected();
		switch (v.getId()) {
		case R.id.ll_menu_home:
			opentype = 1;
			iv_menu_home.setSelected(true);
			ShowHome();
			break;
		case R.id.ll_menu_sale:
			opentype = 2;
			iv_menu_imgcase.setSelected(true);
			ShowImgCase();
			break;
		case R.id.ll_muen_shoplist:
			opentype = 3;
			iv_menu_services.setSelected(true);
			ShowServices();
			break;
		case R.id.ll_menu_zoe:
			opentype = 4;
			iv_menu_center.setSelected(true);
			ShowCenter();
			break;
		}
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ke) {
		boolean bFinish = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (ke.getAction() == KeyEvent.ACTION_DOWN)) {
			// e.g. a press at 10000 ms shows the hint and stores 10000; a press at 11500 then
			// exits the app, while one at 12500 shows the hint again.
			if (System.currentTimeMillis() - exitTime > BACK_EXIT_DURATION) {
				Toast.makeText(MenuActivity.this, "再按一次返回键退出紫牛",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				AppManager.getAppManager().AppExit(MenuActivity.this);
			}
			// The back key is always consumed here, so the default back handling never runs.
			bFinish = true;
		}
		else {
			bFinish = super.onKeyDown(keyCode, ke);
		}
		return bFinish;
	}
}
