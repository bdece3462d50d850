/*
 * Binds a liked-article row with its thematic image, title and description. Clicking the row opens
 * the article in a web view through ControllerManager.
 */
package com.telravo.ziniu.view.adapter.center;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterLikeArticle extends AdapterEnhancedBase<ArticleInfo> {
    public AdapterLikeArticle(Context context, int[] layoutResArrays) {
        super(context, layoutResArrays);
    }

    @Override
    protected void convert(ViewHolderHelper helper, final ArticleInfo item) {
        helper.setImageFromUrl(R.id.item_article_img, item.getThematic_image_url())
                .setText(R.id.article_title_tv, item.getTitle())
                .setText(R.id.article_context_tv, item.getDescription());

        helper.setClickListener(R.id.center_article_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page address is built by appending the knowledge id to a fixed query. The
                // stage name is passed as the title, along with the value 1 and the same knowledge
                // id.
                ControllerManager.jumpToknowWebView(mContext, item.getStage_name(), "http://wap.homefair.example/appZn/knowledge.do?id=" + item.getKnowledge_id(), 1, item.getKnowledge_id());
            }
        });

    }
}
