package com.telravo.ziniu.model.services;

/**
 * A service banner, read with Jackson; banner_content is the page it opens.
 */
public class ServiceSpecialInfo {

    private String banner_title;
    private String description;
    private String banner_img;
    private String banner_content;

    public String getBanner_title() {
        return banner_title;
    }

    public String getDescription() {
        return description;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getBanner_content() {
        return banner_content;
    }
}
