package com.telravo.ziniu.model.services;

import com.telravo.ziniu.model.imgcase.FiltrateInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A quotation option group (read with Jackson) with its options in item_data; category_id and
 * category_name hold the option the user picked.
 */
public class RoomTypeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String item_name;
    private List<FiltrateInfo> item_data;
    private String category_id;
    private String category_name;

    public String getItem_name() {
        return item_name;
    }

    public List<FiltrateInfo> getItem_data() {
        return item_data;
    }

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
