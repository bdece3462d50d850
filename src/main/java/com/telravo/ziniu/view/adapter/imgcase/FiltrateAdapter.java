/*
 * Shows one group of filter options as buttons. Each button is labelled with a FiltrateInfo
 * category name and drawn purple when selected or gray when not. Selection lives in the shared
 * nested map, keyed first by the group number given at construction and then by option position.
 * The adapter only reads that map. A tap passes the group number and position to setMap on the
 * hosting RoomTypeActivity, so the context must be that activity; the adapter itself changes no
 * state on a tap.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.FiltrateInfo;
import com.telravo.ziniu.view.activity.services.RoomTypeActivity;

import java.util.List;
import java.util.Map;

public class FiltrateAdapter extends BaseAdapter {
	private LayoutInflater layoutInflr;
	private List<FiltrateInfo> detainfo;
	private Context context;
	/**
	 * Outer key is the group number, inner key is the option position, and the value is whether
	 * that option is selected.
	 */
	private Map<Integer, Map<Integer, Boolean>> map;
	private int groupInt;

	public FiltrateAdapter(Context c, List<FiltrateInfo> detainfo,
			int groupInt, Map<Integer, Map<Integer, Boolean>> map) {
		context = c;
		this.detainfo = detainfo;
		layoutInflr = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupInt = groupInt;
		this.map = map;
	}

	@Override
	public int getCount() {
		return detainfo.size();
	}

	@Override
	public Object getItem(int position) {
		return detainfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Filtatelayout mDetaLayout;
		// 返回一个子选项的view
		if (convertView == null) {
			mDetaLayout = new Filtatelayout();
			convertView = layoutInflr.inflate(R.layout.item_filtrate, null);
			mDetaLayout.filtrate_textview = (Button) convertView
					.findViewById(R.id.tv_answer);
			convertView.setTag(mDetaLayout);
		} else {
			mDetaLayout = (Filtatelayout) convertView.getTag();
		}
		FiltrateInfo detainfo = (FiltrateInfo) getItem(position);
		mDetaLayout.filtrate_textview.setText(detainfo.getCategory_name());

		// The map must hold an entry for this group and a value for every position in it. A
		// missing entry returns null, and unboxing that null throws NullPointerException.
		if (map.get(groupInt).get(position)) {
			mDetaLayout.filtrate_textview
					.setBackgroundResource(R.drawable.round_purple_edge_bg);
			mDetaLayout.filtrate_textview.setTextColor(context.getResources()
					.getColor(android.R.color.holo_purple));
		} else {
			mDetaLayout.filtrate_textview
					.setBackgroundResource(R.drawable.round_gray_edge_bg);
			mDetaLayout.filtrate_textview.setTextColor(context.getResources()
					.getColor(R.color.font_gray));
		}

		// position is final, so the listener reports this row's position. Because the listener is
		// set again on every bind, a recycled button reports its new position rather than its old
		// one.
		mDetaLayout.filtrate_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RoomTypeActivity) context).setMap(groupInt, position);
			}
		});

		return convertView;
	}

	class Filtatelayout {
		private Button filtrate_textview;
	}

}
