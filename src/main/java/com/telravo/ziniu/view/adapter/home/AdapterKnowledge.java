/*
 * Binds knowledge articles to rows through AdapterEnhancedBase's convert hook, showing a thematic
 * image, title and description. Tapping a row opens a web view for that article, titled with the
 * stage name from the public stageInfo field.
 */
package com.telravo.ziniu.view.adapter.home;

import android.content.Context;
import android.view.View;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.model.home.StageInfo;
import com.telravo.ziniu.view.activity.controllermanager.ControllerManager;
import com.telravo.ziniu.view.adapter.base.AdapterEnhancedBase;
import com.telravo.ziniu.view.adapter.base.ViewHolderHelper;

public class AdapterKnowledge extends AdapterEnhancedBase<ArticleInfo> {
    /**
     * Must be set by the caller before any row is tapped, because the click handler reads its
     * stage name.
     */
    public StageInfo stageInfo;

    public AdapterKnowledge(Context mContext, int[] layoutResArrays) {
        super(mContext, layoutResArrays);
    }

    @Override
    protected void convert(ViewHolderHelper helper, ArticleInfo item) {
        // Runs the base binding first, then fills this row's own views.
        super.convert(helper, item);
        helper.setImageFromUrl(R.id.item_article_img, item.getThematic_image_url())
                .setText(R.id.article_title_tv, item.getTitle())
                .setText(R.id.article_context_tv, item.getDescription());
        final ArticleInfo finalItem = item;
        helper.setClickListener(R.id.center_article_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article id is appended as the id query value; for example id 15 gives a URL
                // ending in "?id=15".
                String knowledgeUrl = "http://wap.articles.example/app/knowledge.do?id=" + finalItem.getId();
                // The article's favourite status and id are passed along so the web view can show
                // and change the favourite state.
                ControllerManager.jumpToknowWebView(mContext, stageInfo.getStage_name(),
                        knowledgeUrl, finalItem.getFav_status(), finalItem.getId());
            }
        });
    }
}
