/*
 * Home configuration holding a banner list and a knowledge icon list; unlike HomeConfig it has no
 * quoted list and declares List rather than ArrayList.
 */
package com.telravo.ziniu.model.home;

import java.util.List;

/**
 * 
 * 首页配置，包含banner列表和知识库图标列表
 * 
 */
public class HomeConfigInfo
{
	private List<BannersInfo> banners;
	private List<KnowledgeIconInfo> knowledge;

	public List<BannersInfo> getBanners() {
		return banners;
	}

	public void setBanners(List<BannersInfo> banners) {
		this.banners = banners;
	}

	public List<KnowledgeIconInfo> getKnowledge() {
		return knowledge;
	}

	public void setKnowledge(List<KnowledgeIconInfo> knowledge) {
		this.knowledge = knowledge;
	}
}
