/*
 * Supplies one cover-flow cell per StageInfo by inflating or reusing a layout and loading the
 * stage's image into it. The list given to the constructor is held by reference, so later changes
 * to it appear after a data-set notification.
 */
package com.telravo.ziniu.view.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.StageInfo;
import com.telravo.ziniu.utils.HmUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：知识阶段封面轮播数据适配器
 */
public class KnowledgeStageFlowAdapter extends FancyCoverFlowAdapter {

	private Context mContext; // 环境参数
	private List<StageInfo> stageinfos = new ArrayList<>();

	public KnowledgeStageFlowAdapter(Context context,
									 List<StageInfo> stageinfo) {
		this.mContext = context;
		// Replaces the default empty list; a null argument would make getCount throw.
		this.stageinfos = stageinfo;

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stageinfos.size();
	}

	@Override
	public Integer getItem(int position) {
		// Returns the position rather than the StageInfo, so callers that need the stage must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getCoverFlowItem(int position, View reuseableView, ViewGroup parent) {
		View view = reuseableView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.cover_flow_image_layout, null);
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

		// Applied on every call, reused views included, because inflating with a null parent gives
		// no cover-flow layout params; each cell is fixed at 270 by 270.
		view.setLayoutParams(new FancyCoverFlow.LayoutParams(270, 270));
		StageInfo stageInfo = stageinfos.get(position);
		// 显示图片
		HmUtil.displayImage(mContext, imageView, stageInfo.getStage_image_url(), 0);

		return view;
	}
}
