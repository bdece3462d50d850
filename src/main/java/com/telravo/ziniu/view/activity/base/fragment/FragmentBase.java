/*
 * Base fragment that inflates the subclass layout, binds annotated fields, measures the screen and
 * then runs initView and accessData on the new root view. It also subscribes to the default
 * EventBus while its view exists, registering in onCreateView and unregistering in onDestroyView.
 */
package com.telravo.ziniu.view.activity.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telravo.ziniu.interfaces.ILoadPage;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * fragment 基类， 计算屏幕宽高，密度等，获取控件ID，
 *  
 *
 */
public abstract class FragmentBase extends Fragment implements ILoadPage{
	protected View mRootView;
	protected Context mThis;
	protected float density;
	protected WindowManager windowManager;
	protected Display display;
	protected int screenWidth, screenHeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mThis = getActivity();
		mRootView = inflater.inflate(getInflateLayout(), container, false);
        // Paired with unregister in onDestroyView, so registration follows the view lifecycle
        // rather than the fragment lifecycle.
        EventBus.getDefault().register(this);
		ViewUtils.inject(this, mRootView);

		// Measured before initView so subclasses can size views from screenWidth, screenHeight and
		// density.
		getScreenSize();

		initView(mRootView);
		accessData();

		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        EventBus.getDefault().unregister(this);
	}
    /**
     * Because it takes Object, this handler receives every event posted to the default bus; the
     * base class ignores them all.
     */
    public void onEvent(Object event){
    }
	private void getScreenSize() {
		windowManager = this.getActivity().getWindowManager();
		display = windowManager.getDefaultDisplay();
		// Width and height are pixel sizes of the default display.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		density = getResources().getDisplayMetrics().density;
	}
}
