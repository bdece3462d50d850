/*
 * Plain holder for one article list entry with getters and setters; it is not Serializable, unlike
 * several sibling model classes. Apart from fav_status, every field is a String, including counts
 * such as page_views and favorite_count, so callers must parse them before doing arithmetic.
 */
package com.telravo.ziniu.model.home;

/**
 * 默认文章内的列表
 *
 *
 */
public class ArticleInfo {
	private String id;
	private String stage_id;
	private String stage_name;
	private String tag;
	private String title;
	/**
	 * An int that stays 0 if never set; no value checks are made.
	 */
	private int fav_status;

	public int getFav_status() {
		return fav_status;
	}

	public void setFav_status(int fav_status) {
		this.fav_status = fav_status;
	}

	/**
	 * The knowledge_id field is declared below its accessors; Java allows members in any order, so
	 * this has no effect.
	 */
	public String getKnowledge_id() {
		return knowledge_id;
	}

	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	private String knowledge_id;
	private String thematic_image_url;
	private String description;
	private String page_views;
	/**
	 * Held as text, so if sort values are compared as strings, "10" comes before "9".
	 */
	private String sort;
	private String favorite_count;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStage_id() {
		return stage_id;
	}

	public void setStage_id(String stage_id) {
		this.stage_id = stage_id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThematic_image_url() {
		return thematic_image_url;
	}

	public void setThematic_image_url(String thematic_image_url) {
		this.thematic_image_url = thematic_image_url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPage_views() {
		return page_views;
	}

	public void setPage_views(String page_views) {
		this.page_views = page_views;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(String favorite_count) {
		this.favorite_count = favorite_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStage_name() {
		return stage_name;
	}

	public void setStage_name(String stage_name) {
		this.stage_name = stage_name;
	}
}
