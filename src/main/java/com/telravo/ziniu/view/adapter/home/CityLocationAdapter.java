/*
 * Lists city names, one item_city row per CityInfo, reusing each row's TextView through a holder
 * stored in the view tag.
 */
package com.telravo.ziniu.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.base.CityInfo;

import java.util.List;

public class CityLocationAdapter extends BaseAdapter {

	private LayoutInflater layoutInflr;
	private Context context;
	/**
	 * Used as given; it must be non-null because getCount reads its size.
	 */
	private List<CityInfo> cityinfo;

	public CityLocationAdapter(Context context, List<CityInfo> data) {
		this.context = context;
		this.cityinfo = data;
		layoutInflr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cityinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return cityinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CityLocLayout citylayoutview;
		// Only a new row is inflated and searched; a recycled row already carries its holder in
		// the tag.
		if (convertView == null) {
			citylayoutview = new CityLocLayout();
			convertView = layoutInflr.inflate(R.layout.item_city, null);
			citylayoutview.mtv_cityname = (TextView) convertView.findViewById(R.id.city_name_itemes);
			convertView.setTag(citylayoutview);
		} else {
			citylayoutview = (CityLocLayout) convertView.getTag();

		}
		CityInfo cityInfos = (CityInfo) getItem(position);
		// Set on every bind so a recycled row never keeps the previous city's name.
		citylayoutview.mtv_cityname.setText(cityInfos.getCity_name());

		return convertView;

	}
	/**
	 * The outer adapter can write the private field directly because this class is nested inside
	 * it.
	 */
	public final class CityLocLayout {
		private TextView mtv_cityname;
	}
}
