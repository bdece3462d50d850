/*
 * Holds one serializable record: identifiers tying it to an order and a category, descriptive
 * names, a pack type, and separate labor and material cost totals, each reached through a plain
 * getter and setter that store values unchanged. No serialVersionUID is declared, so Java derives
 * one from the class structure, and editing its fields can break reading of earlier serialized
 * forms.
 */
package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;

public class HalfInfo implements Serializable{

    private String id;
    private String order_id;//	案例ID
    private String category_id;//	项目分类ID
    /**
     * Set apart from category_id with no check that the two agree; pack_type_name and pack_type_id
     * work the same way.
     */
    private String category_name;
    private String quota_number;//	定额编号
    private String sub_project_name;//	子项名称
    private String pack_type_id;
    private String pack_type_name;
    /**
     * Both costs are primitive doubles that read 0.0 until set, and no combined total exists here:
     * a caller sums them, e.g. 1200.0 labor plus 800.0 material gives 2000.0.
     */
    private double labor_total_cost;
    private double material_total_cost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getQuota_number() {
        return quota_number;
    }

    public void setQuota_number(String quota_number) {
        this.quota_number = quota_number;
    }

    public String getSub_project_name() {
        return sub_project_name;
    }

    public void setSub_project_name(String sub_project_name) {
        this.sub_project_name = sub_project_name;
    }

    public String getPack_type_id() {
        return pack_type_id;
    }

    public void setPack_type_id(String pack_type_id) {
        this.pack_type_id = pack_type_id;
    }

    public String getPack_type_name() {
        return pack_type_name;
    }

    public void setPack_type_name(String pack_type_name) {
        this.pack_type_name = pack_type_name;
    }

    public double getLabor_total_cost() {
        return labor_total_cost;
    }

    public void setLabor_total_cost(double labor_total_cost) {
        this.labor_total_cost = labor_total_cost;
    }

    public double getMaterial_total_cost() {
        return material_total_cost;
    }

    public void setMaterial_total_cost(double material_total_cost) {
        this.material_total_cost = material_total_cost;
    }
}
