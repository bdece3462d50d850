/*
 * Lists a designer's ImgCaseInfo cases as rows of image and title, and each row opens
 * ProductionActivity for its case when tapped. Images load through one MyImageLoader created per
 * adapter. The constructor casts the context to Activity to read the screen width, and the click
 * handler casts it again to start the screen. The context passed in must therefore be an Activity,
 * or a ClassCastException is thrown.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.utils.MyImageLoader;
import com.telravo.ziniu.view.activity.imgcase.ProductionActivity;

import java.util.List;

/**
 * 设计师介绍
 * 
 */
public class DesignerIntroduceAdapter extends BaseAdapter {
	private LayoutInflater layoutInflr;
	private List<ImgCaseInfo> detainfo;
	private Context context;
	private MyImageLoader imageLoader;
	ViewGroup.LayoutParams para;
	private int screenW = 0;

	public DesignerIntroduceAdapter(Context c, List<ImgCaseInfo> detainfo) {
		context = c;
		this.detainfo = detainfo;
		layoutInflr = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new MyImageLoader(context);
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenW = dm.widthPixels;

	}

	public int getCount() {
		return detainfo.size();
	}

	public Object getItem(int position) {
		return detainfo.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DesignerIntlayout mDetaLayout;
		// 返回一个子选项的view
		if (convertView == null) {
			mDetaLayout = new DesignerIntlayout();
			convertView = layoutInflr.inflate(R.layout.item_designerint, null);
			mDetaLayout.item_layout_llLayout = (LinearLayout) convertView
					.findViewById(R.id.item_designercase_ll);
			mDetaLayout.item_designerint_title = (TextView) convertView
					.findViewById(R.id.item_designerint_title);
			mDetaLayout.item_designer_img = (ImageView) convertView
					.findViewById(R.id.item_designerint_img);

			convertView.setTag(mDetaLayout);
		} else {
			mDetaLayout = (DesignerIntlayout) convertView.getTag();
		}
		ImgCaseInfo imgcaseinfo = (ImgCaseInfo) getItem(position);
		// The image is loaded on every bind, so a recycled row shows this position's picture
		// instead of the one it showed before.
		imageLoader.DisplayImage(imgcaseinfo.getImage_url(),
				mDetaLayout.item_designer_img);
		mDetaLayout.item_designerint_title.setText(imgcaseinfo.getTitle());
		// A new listener bound to this position's case is set on every bind. setOnClickListener
		// replaces the one a recycled view carried, so a tap opens the case currently shown.
		convertView.setOnClickListener(new MyOnClickListener(imgcaseinfo));
		return convertView;
	}

	private class MyOnClickListener implements View.OnClickListener {
		private ImgCaseInfo detas;

		private MyOnClickListener(ImgCaseInfo designers) {
			this.detas = designers;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, ProductionActivity.class);
			Bundle bundle = new Bundle();
			// The case is passed as a Serializable under the key "imgcaseinfo", so the receiving
			// screen has to read that same key.
			bundle.putSerializable("imgcaseinfo", detas);
			intent.putExtras(bundle);
			((Activity) context).startActivity(intent);
		}

	}

	class DesignerIntlayout {
		private LinearLayout item_layout_llLayout;
		private ImageView item_designer_img;
		private TextView item_designerint_title;

	}

}
