/*
 * Holds a single case record as a serializable bean: title, designer, image, location, price and
 * cost fields, with one getter and one setter per field passing values through unchanged. Unlike
 * ArtDetailInfo, it has no nested collections, and its is_include_design_cost is a String rather
 * than an int. It fixes serialVersionUID, so adding or removing fields keeps the stream id the
 * same, and older serialized objects still deserialize with new fields left at their defaults.
 */
package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;

public class ImgCaseInfo implements Serializable{
    /**
     * The value itself carries no meaning; only equality between the writing and reading class
     * matters, so changing it makes every previously serialized instance unreadable.
     */
    private static final long serialVersionUID = -1l;

    /**
     * Separate from art_id further down; no accessor copies one into the other or relates the two.
     */
    private String id;
    private String title;
    private String designer_id;
    private String head_image_url;
    /**
     * Held as strings, matching ArtDetailInfo, so copying art_views and favorite_count across
     * needs no conversion, but arithmetic on them needs a parse.
     */
    private String art_views;
    private String favorite_count;
    private String house_shape_id;
    private String design_style_id;
    /**
     * Primitive, so an unset unit_price or total_price reads 0.0 and looks like a real zero,
     * unlike the Double cost fields below, which read null.
     */
    private double unit_price;
    private double total_price;
    /**
     * Copying from ArtDetailInfo needs String.valueOf, e.g. 1 becomes "1", and the reverse needs
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private String is_include_design_cost;
    private String image_url;
    private String create_time;
    private String description;
    private String address;
    private String designer_real_name;
    private String art_id;//案例id



    /**
     * Unboxing any of these six when null, as in arithmetic with a double, throws
     * NullPointerException, so check for null first.
     */
    private Double design_total_cost;
    /**
     * Stored rather than derived from design_total_cost, and the same holds for each avg field, so
     * nothing keeps an average in step with its total.
     */
    private Double design_avg_cost;
    private Double pack_total_cost;
    private Double pack_avg_cost;
    private Double material_total_cost;
    private Double material_avg_cost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesigner_id() {
        return designer_id;
    }

    public void setDesigner_id(String designer_id) {
        this.designer_id = designer_id;
    }

    public String getDesigner_real_name() {
        return designer_real_name;
    }

    public void setDesigner_real_name(String designer_real_name) {
        this.designer_real_name = designer_real_name;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getArt_views() {
        return art_views;
    }

    public void setArt_views(String art_views) {
        this.art_views = art_views;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    public String getHouse_shape_id() {
        return house_shape_id;
    }

    public void setHouse_shape_id(String house_shape_id) {
        this.house_shape_id = house_shape_id;
    }

    public String getDesign_style_id() {
        return design_style_id;
    }

    public void setDesign_style_id(String design_style_id) {
        this.design_style_id = design_style_id;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getIs_include_design_cost() {
        return is_include_design_cost;
    }

    public void setIs_include_design_cost(String is_include_design_cost) {
        this.is_include_design_cost = is_include_design_cost;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getDesign_total_cost() {
        return design_total_cost;
    }

    public void setDesign_total_cost(Double design_total_cost) {
        this.design_total_cost = design_total_cost;
    }

    public Double getDesign_avg_cost() {
        return design_avg_cost;
    }

    public void setDesign_avg_cost(Double design_avg_cost) {
        this.design_avg_cost = design_avg_cost;
    }

    public Double getPack_total_cost() {
        return pack_total_cost;
    }

    public void setPack_total_cost(Double pack_total_cost) {
        this.pack_total_cost = pack_total_cost;
    }

    public Double getPack_avg_cost() {
        return pack_avg_cost;
    }

    public void setPack_avg_cost(Double pack_avg_cost) {
        this.pack_avg_cost = pack_avg_cost;
    }

    public Double getMaterial_total_cost() {
        return material_total_cost;
    }

    public void setMaterial_total_cost(Double material_total_cost) {
        this.material_total_cost = material_total_cost;
    }

    public Double getMaterial_avg_cost() {
        return material_avg_cost;
    }

    public void setMaterial_avg_cost(Double material_avg_cost) {
        this.material_avg_cost = material_avg_cost;
    }

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }
}
