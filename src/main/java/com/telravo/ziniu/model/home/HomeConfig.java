/*
 * Home screen configuration grouping three ArrayLists, banners, knowledge and quoted, all holding
 * BannersInfo items; getters hand back the stored lists themselves.
 */
package com.telravo.ziniu.model.home;

import java.util.ArrayList;

/**
 * 首页配置，包含banner、知识库和报价的图标列表
 * 
 */
public class HomeConfig
{
    private ArrayList<BannersInfo> banners;
    /**
     * Typed BannersInfo here, whereas HomeConfigInfo types its knowledge list as
     * KnowledgeIconInfo.
     */
    private ArrayList<BannersInfo> knowledge;
    private ArrayList<BannersInfo> quoted;

    public ArrayList<BannersInfo> getBanners() {
        return banners;
    }
    public void setBanners(ArrayList<BannersInfo> banners) {
        this.banners = banners;
    }
    public ArrayList<BannersInfo> getKnowledge() {
        return knowledge;
    }
    public void setKnowledge(ArrayList<BannersInfo> knowledge) {
        this.knowledge = knowledge;
    }
    public ArrayList<BannersInfo> getQuoted() {
        return quoted;
    }
    public void setQuoted(ArrayList<BannersInfo> quoted) {
        this.quoted = quoted;
    }
    
    
}
