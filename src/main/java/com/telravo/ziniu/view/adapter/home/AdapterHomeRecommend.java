/*
 * Binds recommended image cases on the home screen through AdapterEnhancedBase, which calls
 * convert once per row with a ViewHolderHelper. Each row shows the case image, the designer's head
 * image, the title and the designer name. Tapping the row opens the case, and tapping the designer
 * area opens that designer's detail page.
 */
package com.telravo.ziniu.view.adapter.home;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterHomeRecommend extends AdapterEnhancedBase<ImgCaseInfo> {

    public AdapterHomeRecommend(Context mContext, int[] layoutResArrays) {
        super(mContext, layoutResArrays);
    }

    @Override
    protected void convert(ViewHolderHelper helper, ImgCaseInfo item) {
        helper.setImageFromUrl(R.id.item_homeworks_bigimg, item.getImage_url())
                .setImageFromUrlWithXUtils(R.id.item_homeworks_smallimg, item.getHead_image_url())
                .setText(R.id.item_homeworks_titiletv, item.getTitle())
                .setText(R.id.item_homeworks_nametv, item.getDesigner_real_name());
        // A final copy lets the anonymous click listeners capture the current row's item.
        final ImgCaseInfo finalItem =item;
        helper.setClickListener(R.id.rootview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControllerManager.jumpToProduction(mContext, finalItem);
            }
        });
        // Builds a DesignerInfo from the case's designer id, name and head image instead of
        // loading it, so the detail page starts with only those three fields.
        helper.setClickListener(R.id.designer_image_rootview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DesignerInfo designerInfo = new DesignerInfo();
                designerInfo.setId(finalItem.getDesigner_id());
                designerInfo.setReal_name(finalItem.getDesigner_real_name());
                designerInfo.setHead_image_url(finalItem.getHead_image_url());
                ControllerManager.jumpToDesignerDetail(mContext,designerInfo);
            }
        });
    }
}
