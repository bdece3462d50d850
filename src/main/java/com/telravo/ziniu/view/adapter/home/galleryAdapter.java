/*
 * Feeds a Gallery with stage images and enlarges the currently selected item. setSelectItem
 * records the chosen position and forces a redraw only when it changes. getView builds a fresh
 * ImageView for every call, sized by whether its position matches the selection.
 */
package com.telravo.ziniu.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telravo.ziniu.model.home.StageInfo;
import com.telravo.ziniu.utils.MyImageLoader;

import java.util.List;

public class galleryAdapter extends BaseAdapter {

	/**
	 * Starts at 0, so the first item is drawn enlarged until setSelectItem is called.
	 */
	private int selectItem;
	Context mContext;
	private List<StageInfo> stageinfo;
	private LayoutInflater layoutInflr;
	private MyImageLoader imageLoader;

	public galleryAdapter(Context context, List<StageInfo> datas) {
		this.mContext = context;
		stageinfo = datas;
		layoutInflr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		return stageinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return stageinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Skips notifyDataSetChanged when the position is unchanged; for example calling
	 * setSelectItem(2) twice redraws only once.
	 */
	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StageInfo stageinfo = (StageInfo) getItem(position);
		// A new view is created on each call, so convertView is not reused.
		ImageView imageView = new ImageView(this.mContext);
		imageLoader.DisplayImage(stageinfo.getStage_image_url(), imageView);
		// Gallery.LayoutParams takes pixels, so the selected item is 320 by 320 and others are 200
		// by 200 whatever the screen density.
		if (this.selectItem == position){
			imageView.setLayoutParams(new Gallery.LayoutParams(320, 320));
		}
		else {
			imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
		}
		return imageView;
	}

	class gallerylayout {
		public ImageView myicon_iv;

	}

}
