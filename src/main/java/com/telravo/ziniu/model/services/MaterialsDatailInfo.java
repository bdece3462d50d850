/*
 * Read-only holder of one material's goods name and price, its supplies and supplies_unit text,
 * and picture URLs, filled only by a parser since there are no setters.
 */
package com.telravo.ziniu.model.services;

import java.io.Serializable;
import java.util.List;

/**
 * One main material of a quotation or budget. Serializable because BudgetInfo holds it.
 */
public class MaterialsDatailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goods_name;
    /**
     * Primitive, unlike the Double costs of QuotedDatailInfo, so a missing price reads as 0.0.
     */
    private double goods_price;
    private String supplies;
    private String supplies_unit;
    private List<String> goods_images;

    public String getGoods_name() {
        return goods_name;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public String getSupplies() {
        return supplies;
    }

    public String getSupplies_unit() {
        return supplies_unit;
    }

    public List<String> getGoods_images() {
        return goods_images;
    }
}
