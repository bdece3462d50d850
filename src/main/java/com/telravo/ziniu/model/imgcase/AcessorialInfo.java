/*
 * Pairs a name, item_name, with a list of MaterialInfo entries, item_data, each held through a
 * plain getter and setter.
 */
package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;
import java.util.List;

public class AcessorialInfo implements Serializable{

    private List<MaterialInfo> item_data;
    private String item_name;

    /**
     * Returns the stored list itself, so a caller's edits to it change this object.
     */
    public List<MaterialInfo> getItem_data() {
        return item_data;
    }

    public void setItem_data(List<MaterialInfo> item_data) {
        this.item_data = item_data;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
