/*
 * Static navigation helpers: each jump method builds an explicit Intent for one screen, packs its
 * arguments as extras and starts it by casting the given Context to Activity, so callers must pass
 * an Activity. handlerBannerJumpIssue reads a banner's redirect type and hands the banner content
 * to the matching jump method, where it serves as a case id, a web URL, an article id or a stage
 * id. The key constants let the target screens read the same extras back.
 */
package com.telravo.ziniu.view.activity.controllermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.model.home.ArticleInfo;
import com.telravo.ziniu.model.home.BannersInfo;
import com.telravo.ziniu.model.imgcase.DesignerInfo;
import com.telravo.ziniu.model.imgcase.ImgCaseInfo;
import com.telravo.ziniu.model.imgcase.MaterialInfo;
import com.telravo.ziniu.view.activity.home.ActivityKnowledgeStage;
import com.telravo.ziniu.view.activity.home.WebViewActivity;
import com.telravo.ziniu.view.activity.imgcase.DesignerDetailsCaseActivity;
import com.telravo.ziniu.view.activity.imgcase.MaterialDateilsActivity;
import com.telravo.ziniu.view.activity.imgcase.ProductionActivity;
import com.telravo.ziniu.view.activity.services.DecorateOffeActivity;
import com.telravo.ziniu.view.activity.services.GetQuotedPriceActivity;
import com.telravo.ziniu.view.activity.topic.ActivityTopic;

/**
 * 控制器管理类
 */
public class ControllerManager {
    public static final String DIARY_FLAG = "diary_flag";
    public static final String DIARY_INDEX = "diary_index";
    //banner信息
    public static final String BANNER_INFO = "banner_info";
    /**
     * Carries 1 for banner type 2 and 2 for banner type 4.
     */
    public static final String TOPIC_TYPE = "topic_type";
    public static final String JPUSH_TYPE = "jpush_type";
    public static final String JPUSH_CONTENT = "jpush_content";
    //登录回调
    public static ICallBack afterLoginCallback;

    /**
     * Banner types outside 1 to 6 fall to default and open nothing.
     */
    public static void handlerBannerJumpIssue(Context context, BannersInfo bannerInfo) {
        int redirect_type = bannerInfo.getRedirect_type();// 1图库, 2/4专题, 3知识网页, 5网页, 6知识阶段
        switch (redirect_type) {
            case 1:

                // Only the id is set; the banner content is taken as the case id.
                ImgCaseInfo caseinfo = new ImgCaseInfo();

                caseinfo.setId(bannerInfo.getBanner_content());
                ControllerManager.jumpToProduction(context, caseinfo);

                break;
            case 2:
                ControllerManager.jumpToTopic(context,bannerInfo,1);
                break;
            case 4:
                ControllerManager.jumpToTopic(context, bannerInfo, 2);
                break;
            case 5:
                ControllerManager.jumpToWebView(context, bannerInfo.getBanner_title(), bannerInfo.getBanner_content());
                break;
            case 6:
                ControllerManager.jumpToKnowledge(context, bannerInfo);
                break;
            // Type 3 wraps the content as an article id in the knowledge page URL, e.g. content
            // "12" gives a URL ending in knowledge.do?id=12, and opens it with fav_status 0 and
            // the same id.
            case 3:
                String url = "http://wap.decor-app.example/app/knowledge.do?id=" + bannerInfo.getBanner_content();
                ControllerManager.jumpToknowWebView(context, bannerInfo.getBanner_title(), url, 0, bannerInfo.getBanner_content());
                break;
            default:
                break;
        }

    }

    /**
     * Throws ClassCastException if context is not an Activity, as does every other jump method
     * here that starts a screen.
     */
    public static void jumpToTopic(Context context, BannersInfo bannerInfo, int topic_type) {
        Intent intent = new Intent(context, ActivityTopic.class);
        intent.putExtra(TOPIC_TYPE, topic_type);
        // The banner is passed whole, so BannersInfo must be Serializable or Parcelable for this
        // putExtra call to compile.
        intent.putExtra(BANNER_INFO, bannerInfo);
        ((Activity) context).startActivity(intent);
    }


    public static void jumpToProduction(Context context, ImgCaseInfo imgcaseinfo) {

        Intent intent = new Intent(context, ProductionActivity.class);
        intent.putExtra("imgcaseinfo", imgcaseinfo);
        ((Activity) context).startActivity(intent);
    }

    public static void jumpToDesignerDetail(Context context, DesignerInfo designerinfo) {

        Intent intent = new Intent(context, DesignerDetailsCaseActivity.class);
        intent.putExtra("designerinfo", designerinfo);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Builds the same knowledge URL as banner type 3 but sends no fav_status or id extras.
     */
    public static void jumpToArticleInfo(Context mContext, ArticleInfo articleinfo) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", articleinfo.getTitle());
        String url = "http://wap.decor-app.example/app/knowledge.do?id=" + articleinfo.getId();
        intent.putExtra("url", url);
        ((Activity) mContext).startActivity(intent);
    }




    public static void jumpToMyCenter(Context mContext, DistrictInfo item) {


    }

    /**
     * The banner content string goes under CUR_STAGE_INDEX; ActivityKnowledgeStage parses it and
     * matches it against stage ids to choose the first selected stage.
     */
    public static void jumpToKnowledge(Context context, BannersInfo bannerInfo) {
        Intent intent = new Intent(context, ActivityKnowledgeStage.class);
        intent.putExtra(ActivityKnowledgeStage.CUR_STAGE_INDEX, bannerInfo.getBanner_content());
        ((Activity) context).startActivity(intent);
    }

    /**
     * Opens the quote screen with no extras.
     */
    public static void jumpToQuote(Context context, BannersInfo bannerInfo) {
        Intent intent = new Intent(context, DecorateOffeActivity.class);
        ((Activity) context).startActivity(intent);
    }

    public static void jumpToWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Like jumpToWebView, plus fav_status and id extras for the web screen to read.
     */
    public static void jumpToknowWebView(Context context, String title, String url, int fav_status, String id) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("fav_status", fav_status);
        intent.putExtra("id", id);
        ((Activity) context).startActivity(intent);
    }


    public static void jumpToMaterialDateils(Context mContext, MaterialInfo materiainfo) {
        Intent intent = new Intent(mContext, MaterialDateilsActivity.class);
        intent.putExtra("materiainfo", materiainfo);
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * The quote detail is passed as a plain string under "quotedinfo".
     */
    public static void jumpToQuotedpriceDateils(Context mContext, String quotedinfo) {
        Intent intent = new Intent(mContext, GetQuotedPriceActivity.class);
        intent.putExtra("quotedinfo", quotedinfo);
        ((Activity) mContext).startActivity(intent);
    }


}
