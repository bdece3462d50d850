package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;

/**
 * One picture of a case's image set.
 */
public class ArtImagesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
