/*
 * Holds one decoration stage's id, name, description and image URL, all as text; only id and
 * stage_name can also be set from code.
 */
package com.telravo.ziniu.model.home;

/**
 * A decoration stage of the knowledge section, read with Jackson.
 */
public class StageInfo {

    private String id;
    private String stage_name;
    private String description;
    private String stage_image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getDescription() {
        return description;
    }

    public String getStage_image_url() {
        return stage_image_url;
    }
}
