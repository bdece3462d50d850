/*
 * Keeps one dot image per page inside a caller-supplied LinearLayout and marks a single dot as
 * current with guidance_02, the rest with guidance_01. The constructor builds the dots at once,
 * setmPageSize rebuilds them, and setFocusIndicatorIndex repaints them.
 */
package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telravo.ziniu.R;

import java.util.ArrayList;

public class ViewPagerIndicator {

	private ArrayList<ImageView> mTagViewList = new ArrayList<ImageView>();
	private LinearLayout mIndicatorRootView;
	private int mPageSize;
	private float density;
	private Context mContext;
	private boolean mRealDot;
	
	public ViewPagerIndicator(Context context, LinearLayout root,int pageSize, float density, boolean bRealDot) {
		mContext = context;
		mIndicatorRootView = root;
		mPageSize = pageSize;
		this.density = density;
		mRealDot = bRealDot;
		initTagViewList();
	}
	
	
	/**
	 * 根据页数生成对应的dot圆点
	 */
	private void initTagViewList() {
		mTagViewList.clear();

		// Dot size is 6.5 dp truncated to whole pixels, e.g. 13 px at density 2.0 and 19 px at
		// density 3.0, while the margins are raw pixels. One params object is shared by all dots.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				(int) (density * 6.5), (int) (density * 6.5));
		lparams.gravity = Gravity.CENTER;
		lparams.setMargins(8, 8, 8, 16);
		
		// Removes every view from the root, not only earlier dots, so the root must hold nothing
		// else.
		mIndicatorRootView.removeAllViews();
		ImageView imageView = null;
		for (int i = 0; i < mPageSize; i++) {
			imageView = new ImageView(mContext);
			imageView.setBackgroundResource(getUnFocusDot());			
			mIndicatorRootView.addView(imageView, lparams);
			mTagViewList.add(imageView);
		}
		// A page count of zero or less leaves no dots. Otherwise the first dot is current after
		// each rebuild.
		if (!mTagViewList.isEmpty()) {
			mTagViewList.get(0).setBackgroundResource(R.drawable.guidance_02);
		}
	}
	
	/**
	 * 显示对应序号当前页
	 */
	public void setFocusIndicatorIndex(int index) {
		// Indexes outside 0 to mPageSize - 1 are ignored and leave the current dot unchanged.
		if(rangeCheck(index)) {
			for(int i = 0; i < mPageSize; i ++) {
				if(i == index) {
					mTagViewList.get(i).setBackgroundResource(R.drawable.guidance_02);
				}else {
					mTagViewList.get(i).setBackgroundResource(getUnFocusDot());
				}
			}
		}
	}
	
	private int getUnFocusDot() {
		return R.drawable.guidance_01;
	}
	
	private boolean rangeCheck(int index) {
		return index >= 0 && index < mPageSize;
	}


	
	public float getDensity() {
		return density;
	}


	/**
	 * Affects only dots built later, by setmPageSize; existing dots keep their size.
	 */
	public void setDensity(float density) {
		this.density = density;
	}

	
	public int getmPageSize() {
		return mPageSize;
	}


	/**
	 * Rebuilds the dots, since setFocusIndicatorIndex walks mPageSize entries of mTagViewList and
	 * the two counts must agree.
	 */
	public void setmPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
		initTagViewList();
	}
	
	
}
