/*
 * Carries one detail record as a serializable bean: scalar fields for title, designer, location,
 * prices and cost breakdowns, plus lists of ArtImagesInfo and MaterialInfo and two string-keyed
 * maps. Every field has one getter and one setter that store or return the value as given, with no
 * validation, copying or derived values. Unset primitives read 0 and unset object fields read
 * null, so only the boxed and String fields can show that a value was never set. With no
 * serialVersionUID declared, Java derives one from the class structure, so editing fields or
 * methods can make earlier serialized forms unreadable.
 */
package com.telravo.ziniu.model.imgcase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ArtDetailInfo implements Serializable{
    private String id;
    private String title;
    /**
     * As a primitive, an unset unit_price or total_price reads 0.0, the same as a genuine zero
     * price.
     */
    private double unit_price;
    private double total_price;
    private String designer_id;
    private String head_image_url;
    private String description;
    private String designer_real_name;
    /**
     * art_views and favorite_count are held as text, and nothing here parses them, so arithmetic
     * on them needs a parse that copes with null or non-numeric values.
     */
    private String art_views;
    private String address;
    private String favorite_count;
    private String house_shape_id;
    private String design_style_id;
    private String create_time;
    /**
     * This field and the five cost fields after it are boxed Double, so null marks a value never
     * set, and unboxing a null one into a double throws NullPointerException.
     */
    private Double design_total_cost;
    /**
     * Averages are stored, not computed from the totals, so nothing here keeps an avg field
     * consistent with its total; set both together.
     */
    private Double design_avg_cost;
    private Double pack_total_cost;
    private Double pack_avg_cost;
    private Double material_total_cost;
    private Double material_avg_cost;
    /**
     * An int here but a String in ImgCaseInfo, so copying between the two classes needs a
     * conversion, e.g. Integer.parseInt("1") gives 1; an unset value reads 0.
     */
    private int is_include_design_cost;
    /**
     * Reads 0 when never set, and the setter accepts any int with no range check.
     */
    private int fav_status;//收藏状态
    private String building_area;//面积
    /**
     * total_cost and avg_price are strings kept apart from the double total_price and unit_price;
     * the class never syncs or converts between them.
     */
    private String total_cost;
    private String avg_price;
    private String order_num;

    /**
     * Collections are stored and returned by reference: editing a list or map obtained from a
     * getter changes this object, and a null passed to a setter is kept as null.
     */
    private List<ArtImagesInfo> art_images;
    private List<MaterialInfo> material;
    /*以项目分类*/
    private Map<String,List<DesignerFreeInfo>> design;
    /**
     * Values are List<Object>, so any element type fits and readers must cast; serializing this
     * object succeeds only if every element stored there is Serializable.
     */
    private Map<String,List<Object>> half_package;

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

    public String getDesigner_id() {
        return designer_id;
    }

    public void setDesigner_id(String designer_id) {
        this.designer_id = designer_id;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesigner_real_name() {
        return designer_real_name;
    }

    public void setDesigner_real_name(String designer_real_name) {
        this.designer_real_name = designer_real_name;
    }

    public String getArt_views() {
        return art_views;
    }

    public void setArt_views(String art_views) {
        this.art_views = art_views;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getIs_include_design_cost() {
        return is_include_design_cost;
    }

    public void setIs_include_design_cost(int is_include_design_cost) {
        this.is_include_design_cost = is_include_design_cost;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getFav_status() {
        return fav_status;
    }

    public void setFav_status(int fav_status) {
        this.fav_status = fav_status;
    }

    public String getBuilding_area() {
        return building_area;
    }

    public void setBuilding_area(String building_area) {
        this.building_area = building_area;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public void setAvg_price(String avg_price) {
        this.avg_price = avg_price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public List<ArtImagesInfo> getArt_images() {
        return art_images;
    }

    public void setArt_images(List<ArtImagesInfo> art_images) {
        this.art_images = art_images;
    }

    public List<MaterialInfo> getMaterial() {
        return material;
    }

    public void setMaterial(List<MaterialInfo> material) {
        this.material = material;
    }

    public Map<String, List<DesignerFreeInfo>> getDesign() {
        return design;
    }

    /**
     * A Map holds one list per key, so all DesignerFreeInfo entries for a key share that list; get
     * on an absent key returns null rather than an empty list.
     */
    public void setDesign(Map<String, List<DesignerFreeInfo>> design) {
        this.design = design;
    }

    public Map<String, List<Object>> getHalf_package() {
        return half_package;
    }

    public void setHalf_package(Map<String, List<Object>> half_package) {
        this.half_package = half_package;
    }
}
