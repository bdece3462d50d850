/*
 * Hosts a topic page chosen from launch extras: topic_type 2 selects a knowledge-article list and
 * any other value a works list, and the banner's content value becomes the stage or topic id
 * handed to that fragment. parseIntent must run before getActTitle and getFragmentListBase, since
 * both read the banner it stores.
 */
package com.telravo.ziniu.view.activity.topic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telravo.ziniu.R;
import com.telravo.ziniu.model.home.BannersInfo;
import com.telravo.ziniu.model.home.StageInfo;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.view.activity.base.FragmentActivityBase;
import com.telravo.ziniu.view.activity.home.FragmentKnowledgeList;

import java.io.Serializable;

public class ActivityTopic extends FragmentActivityBase {

    private BannersInfo mBannersInfo;
    private int topic_type=1;
    private Fragment mFragment;

    @Override
    public int getInflateLayout() {
        return R.layout.normal_fragment_list_act_layout;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // A missing extra defaults to 1, which selects the works fragment.
        topic_type=intent.getIntExtra("topic_type",1);
        Serializable objMode = intent.getSerializableExtra("banner_info");
        if (objMode != null && objMode instanceof BannersInfo) {
            mBannersInfo = (BannersInfo) objMode;
        }
    }

    @Override
    public void accessData() {

    }

    @Override
    public void reloadPage() {

    }

    @Override
    protected String getActTitle() {
        // The banner title wins when non-empty; otherwise the fallback text depends on whether
        // topic_type is 2.
        return !TextUtils.isEmpty(mBannersInfo.getBanner_title()) ?
                mBannersInfo.getBanner_title() :
                topic_type==2?"装修知识专题":"作品专题";
    }

    @Override
    protected Fragment getFragmentListBase() {
      if(topic_type==2){
          FragmentKnowledgeList fragment= new FragmentKnowledgeList();
          fragment.isTopic=true;
          // The StageInfo only carries the banner content as id and the page title as stage name
          // into the knowledge list.
          StageInfo stageInfo=new StageInfo();
          stageInfo.setId(mBannersInfo.getBanner_content());
          stageInfo.setStage_name(getActTitle());
          fragment.setStageInfo(stageInfo);
          mFragment=fragment;
      }else {
          FragmentProductTopic fragment= new FragmentProductTopic();
          fragment.setTopicId(mBannersInfo.getBanner_content());
          mFragment=fragment;
      }

        return mFragment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //判断是否启动首页
        HmUtil.checkShouldStartMenuAct(this);
    }
}
