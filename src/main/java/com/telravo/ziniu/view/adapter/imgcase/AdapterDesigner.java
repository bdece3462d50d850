/*
 * Binds one DesignerInfo to a list row. The row shows the head image, real name, number of works
 * and starting price, and a star rating built from the score as an int. A click on the row root
 * opens that designer's detail screen, using the mContext the base class supplies.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterDesigner extends AdapterEnhancedBase<DesignerInfo> {

	public AdapterDesigner(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	@Override
	protected void convert(ViewHolderHelper helper, final DesignerInfo item) {
		helper.setImageFromUrlWithXUtils(R.id.item_designerhead_img,
				item.getHead_image_url())
				.setText(R.id.item_designer_name, item.getReal_name())
				.setText(R.id.item_designer_worksnums, item.getArt_count() + "")
				.setText(R.id.item_designer_price, item.getStart_price() + "");

		// The item is final so the anonymous listener captures the designer bound to this row on
		// this call.
		helper.setClickListener(R.id.rootview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerManager.jumpToDesignerDetail(mContext, item);
			}
		});
		helper.setDesignLevel(R.id.star_layout,
				HmUtil.getInt(item.getScore()));
	}

}
