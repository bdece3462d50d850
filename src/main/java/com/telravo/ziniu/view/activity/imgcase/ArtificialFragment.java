/*
 * Parses the "artificlinfo" argument into artificialinfos in onCreate and shows it in
 * artificial_expandableListView through AcessorialExpandadapter, with no link row.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.AcessorialInfo;
import com.telravo.ziniu.utils.GsonTools;
import com.telravo.ziniu.view.activity.base.fragment.FragmentBase;
import com.telravo.ziniu.view.adapter.imgcase.AcessorialExpandadapter;

import java.util.ArrayList;
import java.util.List;

public class ArtificialFragment extends FragmentBase {
	
	ExpandableListView expandlistview;
	AcessorialExpandadapter acessorexpandadapter;
	private List<AcessorialInfo> artificialinfos = new ArrayList<AcessorialInfo>();
	private String macessorinfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments; a missing key or a null parse result leaves the list empty, so the
		// adapter shows nothing.
		macessorinfo = (String)getArguments().get("artificlinfo");
		if(macessorinfo!=null){
			List<AcessorialInfo> aceedatas = GsonTools.jsonToBeans(macessorinfo, new TypeToken<List<AcessorialInfo>>(){}.getType());
			if(aceedatas!=null){
				artificialinfos.addAll(aceedatas);
			}
		}
	}
	
	@Override
	public void initView(View view) {
		expandlistview = (ExpandableListView)mRootView.findViewById(R.id.artificial_expandableListView);
		acessorexpandadapter = new AcessorialExpandadapter(artificialinfos,mThis);
		expandlistview.setAdapter(acessorexpandadapter);
	}
	
	@Override
	public void accessData() {
	}

	@Override
	public void reloadPage() {
		
	}

	@Override
	public int getInflateLayout() {
		return R.layout.viewpage_artificial;
	}
}
