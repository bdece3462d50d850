/*
 * Binds one ImgCaseInfo to a case row. The row shows the designer avatar, the title, the address,
 * the average design cost per square metre with the 元/平米 suffix, and the case image. Tapping the
 * row opens the production screen for the case. Tapping the designer area opens the designer
 * detail screen with a DesignerInfo built from the case's own designer fields.
 */
package com.telravo.ziniu.view.adapter.imgcase;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterProduceCase extends AdapterEnhancedBase<ImgCaseInfo> {

	public AdapterProduceCase(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	@Override
	protected void convert(ViewHolderHelper helper, final ImgCaseInfo item) {
		// default image laoder now is Glide, if you want to use other image
		// loader
		// that's ok just replace with the code you like :-)
		helper.setImageFromUrlWithXUtils(R.id.item_designercase_headimg,
				item.getHead_image_url());
		helper.setText(R.id.item_designcase_name_tv, item.getTitle());
		helper.setText(R.id.item_address_name_tv, item.getAddress());
		// The cost is joined to the unit suffix by string concatenation, so it shows as the
		// value's default text form followed by 元/平米.
		helper.setText(R.id.item_imgcase_price_tv,
				item.getDesign_avg_cost() + "元/平米");
		helper.setImageFromUrl(R.id.item_caseimg, item.getImage_url());
		helper.setClickListener(R.id.rootview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerManager.jumpToProduction(mContext, item);
			}
		});

		helper.setClickListener(R.id.designer_rootview,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only id, real name and head image are filled in. The head image is the
						// case's head_image_url, the same URL used for the avatar above, and every
						// other DesignerInfo field stays as new DesignerInfo() leaves it.
						DesignerInfo designerInfo = new DesignerInfo();
						designerInfo.setId(item.getDesigner_id());
						designerInfo.setReal_name(item.getDesigner_real_name());
						designerInfo.setHead_image_url(item
								.getHead_image_url());
						ControllerManager.jumpToDesignerDetail(mContext,
								designerInfo);
					}
				});
	}

}
