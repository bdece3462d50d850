/*
 * Shows one icon image per KnowledgeIconInfo, loading each banner image URL into item_homeicon
 * rows through a MyImageLoader. Row views are reused through a holder stored in the view tag.
 */
package com.telravo.ziniu.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.KnowledgeIconInfo;
import com.telravo.ziniu.utils.MyImageLoader;

import java.util.List;

public class HomeIconAdapter extends BaseAdapter {

	private LayoutInflater layoutInflr;
	private Context context;
	/**
	 * Held directly from the constructor argument; it must be non-null since getCount reads its
	 * size.
	 */
	private List<KnowledgeIconInfo> iconInfos;
	/**
	 * Created once per adapter and reused for every row's image.
	 */
	private MyImageLoader imageLoader;

	public HomeIconAdapter(Context context, List<KnowledgeIconInfo> data) {
		this.context = context;
		iconInfos = data;
		layoutInflr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new MyImageLoader(context);
	}

	@Override
	public int getCount() {
		return iconInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return iconInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeIcomlayout layout;
		// The image view is found only when a row is first inflated; recycled rows read it from
		// the tag.
		if (convertView == null) {
			layout = new HomeIcomlayout();
			convertView = layoutInflr.inflate(R.layout.item_homeicon, null);
			layout.myicon_iv = (ImageView) convertView.findViewById(R.id.gas_station_img);
			convertView.setTag(layout);
		} else {
			layout = (HomeIcomlayout) convertView.getTag();
		}
		KnowledgeIconInfo knowinfo = (KnowledgeIconInfo) getItem(position);
		// Runs on every bind, so a recycled row's image is switched to the current item's banner.
		imageLoader.DisplayImage(knowinfo.getBanner_img(), layout.myicon_iv);
		return convertView;
	}

	/**
	 * Holds the single icon view found on inflation.
	 */
	class HomeIcomlayout {
		public ImageView myicon_iv;

	}

}
