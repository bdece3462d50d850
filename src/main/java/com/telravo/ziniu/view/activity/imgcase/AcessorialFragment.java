/*
 * Page fragment that parses the "acessorinfo" argument, a JSON array of AcessorialInfo, into
 * acessorinfos in onCreate and shows it in an expandable list. initView, which uses mRootView from
 * FragmentBase, hands that list to AcessorialExpandadapter and wires a "more" row that opens the
 * "url" argument through ControllerManager.jumpToWebView.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.AcessorialInfo;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.view.activity.base.fragment.FragmentBase;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.imgcase.AcessorialExpandadapter;

import java.util.ArrayList;
import java.util.List;

public class AcessorialFragment extends FragmentBase {
	ExpandableListView expandlistview;
	AcessorialExpandadapter acessorexpandadapter;
	private TextView initwebview_tv;
	private RelativeLayout more_rlLayout;
	private List<AcessorialInfo> acessorinfos = new ArrayList<AcessorialInfo>();
	private String macessorinfo = null;
	private String weburl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//详情传过来的acessoerilinfo信息
		macessorinfo = (String)getArguments().get("acessorinfo");
		weburl = (String)getArguments().get("url");
		if(macessorinfo!=null){
			List<AcessorialInfo> aceedatas = GsonTools.jsonToBeans(macessorinfo, new TypeToken<List<AcessorialInfo>>(){}.getType());
			if(aceedatas!=null){
				acessorinfos.addAll(aceedatas);
			}
		}
	}
	
	
	@Override
	public void reloadPage() {
		
	}

	@Override
	public void initView(View view) {
		//控件
		initwebview_tv = (TextView)mRootView.findViewById(R.id.viewpage_packpage_more);
		more_rlLayout = (RelativeLayout)mRootView.findViewById(R.id.acesssorial_bottm_rl);
		expandlistview = (ExpandableListView)mRootView.findViewById(R.id.acessorial_expandableListView);
		acessorexpandadapter = new AcessorialExpandadapter(acessorinfos,mThis);
		expandlistview.setAdapter(acessorexpandadapter);
		//详情清单
		initwebview_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerManager.jumpToWebView(mThis, "辅材清单", weburl);
			}
		});
		// The literal url "00" hides the row that links to the web page; any other value, null
		// included, leaves it visible.
		if("00".equals(weburl)){
			more_rlLayout.setVisibility(View.GONE);
		}
		
	}
	@Override
	public int getInflateLayout() {
		return R.layout.viewpage_acessorial;
	}


	@Override
	public void accessData() {
		
	}



}
