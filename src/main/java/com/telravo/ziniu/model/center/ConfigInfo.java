/*
 * Serializable configuration holder with a list of room types and a map from string keys to
 * FiltrateInfo lists.
 */
package com.telravo.ziniu.model.center;

import com.telravo.ziniu.model.imgcase.FiltrateInfo;
import com.telravo.ziniu.model.services.RoomTypeInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 这是一个获取配置的vo
 *
 */
public class ConfigInfo implements Serializable {
	/**
	 * 报价方案
	 */
	private List<RoomTypeInfo> quotation_config;

	/**
	 * 主材分类
	 */
	HashMap<String, List<FiltrateInfo>> category_config;

	public List<RoomTypeInfo> getQuotation_config() {
		return quotation_config;
	}

	public void setQuotation_config(List<RoomTypeInfo> quotation_config) {
		this.quotation_config = quotation_config;
	}

	/**
	 * category_config has no access modifier, so same-package code can read or replace it without
	 * these accessors.
	 */
	public HashMap<String, List<FiltrateInfo>> getCategory_config() {
		return category_config;
	}

	public void setCategory_config(HashMap<String, List<FiltrateInfo>> category_config) {
		this.category_config = category_config;
	}

	/**
	 * Prints only category_config; quotation_config is left out of the text.
	 */
	@Override
	public String toString() {
		return "ConfigInfo [category_config=" + category_config + "]";
	}
}
