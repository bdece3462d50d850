/*
 * Shows a two-level expandable list. Each group is an AcessorialInfo whose header shows its name,
 * the sum of its items' prices, and an arrow for the expanded or collapsed state. Each child row
 * shows one MaterialInfo's name and price. The list given to the constructor is kept as passed,
 * and group and child counts are read from it on every call. Both row kinds reuse recycled views
 * through holder objects stored in each view's tag.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.AcessorialInfo;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.utils.Decimal;

import java.util.List;

public class AcessorialExpandadapter extends BaseExpandableListAdapter {
	private List<AcessorialInfo> lists;
	// 父项的布局解析器对象，用于获得父项的布局view
	private LayoutInflater groupInflater;
	// 子项的布局解析器对象，用于获得子项的布局view
	private LayoutInflater childInflater;

	@SuppressLint("UseSparseArrays")
	public AcessorialExpandadapter(List<AcessorialInfo> lists, Context context) {
		super();
		this.lists = lists;
		this.groupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.childInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// 返回某个父项的某个子项数据
		return lists.get(groupPosition).getItem_data().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// 返回某个子项的id
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 返回某个父项的所有子项的数目
		return lists.get(groupPosition).getItem_data().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// 返回某个父项数据
		return lists.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// 返回父项的数目
		return lists.size();
	}

	/**
	 * Group and child ids are their positions, as returned here and by getChildId.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// 返回某个父项的id
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private Context context;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 返回一个父选项的view
		GroupLayout gLayout;
		// Only a fresh row is inflated and has its three text views looked up. A recycled row gets
		// its holder back from the tag, so every header view's tag must be a GroupLayout.
		if (convertView == null) {
			gLayout = new GroupLayout();
			convertView = groupInflater.inflate(
					R.layout.item_packpage_aessori_head, null);
			gLayout.item_packpage_aessorial_name = (TextView) convertView
					.findViewById(R.id.item_packpage_aessorial_name);
			gLayout.item_packpage_aessorial_price = (TextView) convertView
					.findViewById(R.id.item_packpage_aessorial_price);
			gLayout.item_packpa_aesssorimg = (TextView) convertView
					.findViewById(R.id.item_packpa_aesssorimg);
			convertView.setTag(gLayout);
		} else {
			gLayout = (GroupLayout) convertView.getTag();
		}

		AcessorialInfo dInfo = lists.get(groupPosition);
		gLayout.item_packpage_aessorial_name.setText(dInfo.getItem_name());
		// The prices of all items in this group are added one at a time with Decimal.add, starting
		// from 0.0. A group with no items therefore shows "0.0". The Double total becomes text by
		// concatenation with an empty string.
		Double totalprice = 0.0;
		for (int j = 0; j < dInfo.getItem_data().size(); j++) {
			// Every element of getItem_data() must be a MaterialInfo, or this line throws
			// ClassCastException.
			double nums = dInfo.getItem_data().get(j)
					.getItem_price();
			totalprice = Decimal.add(totalprice, nums);
		}
		gLayout.item_packpage_aessorial_price.setText(totalprice + "");
		// The arrow drawable sits on the right side of the text view. It is set on every bind
		// because a recycled header may come from a group in the other state.
		if (isExpanded) {
			gLayout.item_packpa_aesssorimg.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.up_arrow_black2x, 0);
		} else {
			gLayout.item_packpa_aesssorimg.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.ico_to_bottom, 0);

		}

		return convertView;

	}

	class GroupLayout {
		public TextView item_packpage_aessorial_name;
		public TextView item_packpage_aessorial_price;
		private TextView item_packpa_aesssorimg;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DesignFeelayout mChildLayout;
		// 返回一个子选项的view
		if (convertView == null) {
			mChildLayout = new DesignFeelayout();
			convertView = childInflater.inflate(
					R.layout.item_acessorial_childview, null);

			mChildLayout.item_designfree_nums = (TextView) convertView
					.findViewById(R.id.item_packagetwo_name);
			mChildLayout.item_designfree_context = (TextView) convertView
					.findViewById(R.id.item_packagetwo_price);
			mChildLayout.item_designfree_context = (TextView) convertView
					.findViewById(R.id.item_packagetwo_price);
			convertView.setTag(mChildLayout);
		} else {
			mChildLayout = (DesignFeelayout) convertView.getTag();
		}
		// Child rows read the same item list the header summed, so each child's price is one term
		// of its group's total.
		MaterialInfo detainfo = lists.get(groupPosition)
				.getItem_data().get(childPosition);
		mChildLayout.item_designfree_nums.setText(detainfo.getItem_name());
		mChildLayout.item_designfree_context.setText(detainfo.getItem_price()
				+ "");

		return convertView;
	}

	class DesignFeelayout {
		private TextView item_designfree_nums, item_designfree_context;
	}

}
