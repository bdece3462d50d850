/*
 * Read-only quotation reply: total, average, saving, package and material costs, the material
 * list, recommend_arts and the half_package map, filled only by a parser.
 */
package com.telravo.ziniu.model.services;

import com.telravo.ziniu.model.imgcase.ImgCaseInfo;

import java.util.List;
import java.util.Map;

/**
 * A quotation result. The costs are null when the reply leaves them out. half_package maps each
 * category name to its raw items.
 */
public class QuotedDatailInfo {

    /**
     * Boxed Double: a missing cost is null, and unboxing it into a double throws
     * NullPointerException, so callers must check first.
     */
    private Double total_cost;
    private Double avg_price;
    private Double cost_saving;
    private Double pack_total_cost;
    private Double pack_avg_price;
    private Double material_total_cost;
    private List<MaterialsDatailInfo> material;
    private List<ImgCaseInfo> recommend_arts;
    /**
     * The items are left as whatever the parser builds for raw JSON objects, so each must be read
     * by key or converted again.
     */
    private Map<String, List<Object>> half_package;

    public Double getTotal_cost() {
        return total_cost;
    }

    public Double getAvg_price() {
        return avg_price;
    }

    public Double getCost_saving() {
        return cost_saving;
    }

    public Double getPack_total_cost() {
        return pack_total_cost;
    }

    public Double getPack_avg_price() {
        return pack_avg_price;
    }

    public Double getMaterial_total_cost() {
        return material_total_cost;
    }

    public List<MaterialsDatailInfo> getMaterial() {
        return material;
    }

    public List<ImgCaseInfo> getRecommend_arts() {
        return recommend_arts;
    }

    public Map<String, List<Object>> getHalf_package() {
        return half_package;
    }
}
