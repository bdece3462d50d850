/*
 * Holds one material or package line: name, unit price, quantity with its unit, description and
 * picture URLs. Every field has a setter, so items can be built in code as well as read from a
 * reply.
 */
package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;
import java.util.List;

/**
 * A material or package item with its price, quantity and pictures. Serializable because lists
 * of it are handed to the material screens.
 */
public class MaterialInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String item_name;
    /**
     * A primitive, so a reply without a price leaves 0.0 rather than null.
     */
    private double item_price;
    /**
     * Text, not a number, so it is shown as sent and is never multiplied with item_price here.
     */
    private String item_quantity;
    private String item_unit;
    private String item_descr;
    /**
     * Stays null when the reply leaves images out.
     */
    private List<String> images;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public double getItem_price() {
        return item_price;
    }

    public void setItem_price(double item_price) {
        this.item_price = item_price;
    }

    public String getItem_quantity() {
        return item_quantity;
    }

    public void setItem_quantity(String item_quantity) {
        this.item_quantity = item_quantity;
    }

    public String getItem_unit() {
        return item_unit;
    }

    public void setItem_unit(String item_unit) {
        this.item_unit = item_unit;
    }

    public String getItem_descr() {
        return item_descr;
    }

    public void setItem_descr(String item_descr) {
        this.item_descr = item_descr;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
