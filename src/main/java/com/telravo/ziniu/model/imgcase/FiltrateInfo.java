package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;

/**
 * A filter or configuration option (id and label), read with Gson or Jackson.
 */
public class FiltrateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String category_id;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
