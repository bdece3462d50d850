/*
 * Binds a liked image-case row with its image and title. A click on the row hands the whole
 * ImgCaseInfo to ControllerManager.jumpToProduction.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterLikeImgCase extends AdapterEnhancedBase<ImgCaseInfo> {
    public AdapterLikeImgCase(Context context, int[] layoutResArrays) {
        super(context, layoutResArrays);
    }


    @Override
    protected void convert(ViewHolderHelper helper, final ImgCaseInfo item) {
        helper.setImageFromUrl(R.id.item_designerint_img,item.getImage_url()).setText(R.id.item_designerint_title,item.getTitle());
        // Every bind installs a new listener that captures the final item. A reused row view
        // therefore opens the case it currently shows.
        helper.setClickListener(R.id.item_center_like_imgcase, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControllerManager.jumpToProduction(mContext,item);
            }
        });
    }
}
