/*
 * Lists DesignerFreeInfo entries as numbered rows, each showing its 1-based number with a dot
 * followed by the entry's item name. Row views are recycled through a holder kept in the view's
 * tag, and item ids are the positions.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.DesignerFreeInfo;

import java.util.List;

public class DesignFeeAdapter extends BaseAdapter {
	private LayoutInflater layoutInflr;
	private List<DesignerFreeInfo> detainfo;
	@SuppressWarnings("unused")
	private Context context;

	public DesignFeeAdapter(Context c, List<DesignerFreeInfo> detainfo) {
		context = c;
		this.detainfo = detainfo;
		layoutInflr = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DesignFeelayout mDetaLayout;
		// 返回一个子选项的view
		if (convertView == null) {
			mDetaLayout = new DesignFeelayout();
			convertView = layoutInflr.inflate(R.layout.item_designfree, null);

			mDetaLayout.item_designfree_nums = (TextView) convertView
					.findViewById(R.id.item_designfree_nums);
			mDetaLayout.item_designfree_context = (TextView) convertView
					.findViewById(R.id.item_designfree_context);
			convertView.setTag(mDetaLayout);
		} else {
			mDetaLayout = (DesignFeelayout) convertView.getTag();
		}
		DesignerFreeInfo detainfo = (DesignerFreeInfo) getItem(position);
		// The number is position + 1, so the first row reads "1." and the tenth reads "10.".
		mDetaLayout.item_designfree_nums.setText((position + 1) + ".");
		mDetaLayout.item_designfree_context.setText(detainfo.getItem_name());

		return convertView;
	}

	class DesignFeelayout {
		private TextView item_designfree_nums, item_designfree_context;
	}

}
