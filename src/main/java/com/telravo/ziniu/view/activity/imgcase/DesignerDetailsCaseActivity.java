/*
 * Hosts DesignerDetailsFragment in the FragmentActivityBase shell. The "designerinfo" extra read
 * in onCreate is passed to DesignerDetailsFragment.getInstance when getFragmentListBase is asked
 * for the fragment.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;

public class DesignerDetailsCaseActivity extends FragmentActivityBase {

	private DesignerInfo mdesignerinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate, because getFragmentListBase forwards this field and it
		// must already hold the extra when the fragment is built.
		mdesignerinfo= (DesignerInfo) getIntent().getSerializableExtra("designerinfo");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
	}

	@Override
	public int getInflateLayout() {
		return R.layout.normal_fragment_list_act_layout;
	}

	@Override
	public void accessData() {

	}

	@Override
	public void reloadPage() {

	}

	@Override
	protected String getActTitle() {
		return "设计师";
	}

	/**
	 * Keeps the fragment created by getFragmentListBase.
	 */
	DesignerDetailsFragment fragment ;

	@Override
	protected Fragment getFragmentListBase() {
		fragment = DesignerDetailsFragment.getInstance(mdesignerinfo);
		return fragment;
	}

}
