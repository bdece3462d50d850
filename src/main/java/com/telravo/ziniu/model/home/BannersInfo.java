/*
 * Serializable holder for one banner: id, title, content text, image string and an int redirect
 * type.
 */
package com.telravo.ziniu.model.home;

import java.io.Serializable;

/**
 * 
 * banner的数据
 * 
 */
public class BannersInfo implements Serializable
{
	/**
	 * Changing this value makes previously serialized banners fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String banner_title;
	private String banner_content;
	private String banner_img;
	/**
	 * Kept as an int here, whereas KnowledgeIconInfo and QuoteInfo hold redirect_type as a String;
	 * code moving values between them must convert.
	 */
	private int redirect_type;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getBanner_content()
	{
		return banner_content;
	}

	public void setBanner_content(String banner_content)
	{
		this.banner_content = banner_content;
	}

	public String getBanner_img()
	{
		return banner_img;
	}

	public void setBanner_img(String banner_img)
	{
		this.banner_img = banner_img;
	}

	public String getBanner_title()
	{
		return banner_title;
	}

	public void setBanner_title(String banner_title)
	{
		this.banner_title = banner_title;
	}

	public int getRedirect_type()
	{
		return redirect_type;
	}

	public void setRedirect_type(int redirect_type)
	{
		this.redirect_type = redirect_type;
	}
}
