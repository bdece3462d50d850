package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;

/**
 * A designer. Serializable because it is handed to the designer detail screen. Rows of the
 * favourites list carry the designer's id in designer_id.
 */
public class DesignerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String designer_id;
    private String real_name;
    private String head_image_url;
    /** Text, so it can go straight into a TextView. */
    private String art_count;
    private String start_price;
    private String description;
    private String score;
    /** 1 = favourite of the user. */
    private int fav_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesigner_id() {
        return designer_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getArt_count() {
        return art_count;
    }

    public String getStart_price() {
        return start_price;
    }

    public String getDescription() {
        return description;
    }

    public String getScore() {
        return score;
    }

    public int getFav_status() {
        return fav_status;
    }
}
