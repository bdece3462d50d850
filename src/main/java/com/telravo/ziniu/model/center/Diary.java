package com.telravo.ziniu.model.center;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A decoration diary entry. Serializable because it carries the photos to the album screen.
 */
public class Diary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    private ArrayList<String> images;
    private String stage_name;
    /** Epoch milliseconds, as text. */
    private String create_time;
    /** Not sent by the server: false hides the stage label of an entry that repeats the stage above. */
    public boolean showStage = true;

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getCreate_time() {
        return create_time;
    }
}
