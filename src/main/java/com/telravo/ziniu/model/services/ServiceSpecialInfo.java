package com.telravo.ziniu.model.services;

/**
 * A service banner, read with Jackson; banner_content is the page it opens.
 */
public class ServiceSpecialInfo {

    private String banner_title;
    private String description;
    private String banner_img;
    private String banner_content;

    public String getBanner_title() { return banner_title; }
    public void setBanner_title(String banner_title) { this.banner_title = banner_title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getBanner_img() { return banner_img; }
    public void setBanner_img(String banner_img) { this.banner_img = banner_img; }
    public String getBanner_content() { return banner_content; }
    public void setBanner_content(String banner_content) { this.banner_content = banner_content; }
}
