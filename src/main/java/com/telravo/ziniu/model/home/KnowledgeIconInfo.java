/*
 * Serializable holder for one knowledge icon, with every field, including city_id, redirect_type
 * and sort, stored as a String.
 */
package com.telravo.ziniu.model.home;

import java.io.Serializable;

/**
 * 首页知识库的配置图标
 *
 */
public class KnowledgeIconInfo implements Serializable {

	private String id;
	private String banner_content;
	private String banner_img;
	private String city_id;
	/**
	 * A String here but an int in BannersInfo, so values copied between the two need parsing or
	 * formatting.
	 */
	private String redirect_type;
	/**
	 * As text, a sort of "10" compares before "2", so numeric ordering needs parsing first.
	 */
	private String sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBanner_content() {
		return banner_content;
	}

	public void setBanner_content(String banner_content) {
		this.banner_content = banner_content;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(String redirect_type) {
		this.redirect_type = redirect_type;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
