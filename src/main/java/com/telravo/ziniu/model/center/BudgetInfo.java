/*
 * Serializable holder for a budget record: identifiers, building area, and total and average cost
 * figures for the overall, package, material and design parts, plus nested material data. It only
 * stores and returns values; no method computes or checks any figure, so a total and its average
 * can disagree. Getters return the stored map and list themselves, so changes a caller makes to
 * them show up in this object.
 */
package com.telravo.ziniu.model.center;

import com.telravo.ziniu.model.services.MaterialsDatailInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BudgetInfo implements Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The int ids default to 0 when never set, which cannot be told apart from a real 0.
     */
    private int id;
    private int art_id;
    private String order_num;
    private int designer_id;
    /**
     * Area and cost figures are boxed Doubles and may be null; unboxing a null one into a double
     * throws NullPointerException.
     */
    private Double building_area;
    private Double total_cost;
    private Double avg_price;
    private Double pack_total_cost;
    private Double pack_avg_price;
    private Double material_total_cost;
    private Double material_avg_price;
    private Double design_total_cost;
    private Double design_avg_price;
    /**
     * Values are untyped Object lists, so readers must cast each element and know which type each
     * key holds.
     */
    private Map<String, List<Object>> half_package;// 分类主材list
    /**
     * Unlike half_package, this list is typed with MaterialsDatailInfo.
     */
    private List<MaterialsDatailInfo> material;// 单品主材list

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getArt_id()
    {
        return art_id;
    }

    public void setArt_id(int art_id)
    {
        this.art_id = art_id;
    }

    public String getOrder_num()
    {
        return order_num;
    }

    public void setOrder_num(String order_num)
    {
        this.order_num = order_num;
    }

    public int getDesigner_id()
    {
        return designer_id;
    }

    public void setDesigner_id(int designer_id)
    {
        this.designer_id = designer_id;
    }

    public Double getBuilding_area()
    {
        return building_area;
    }

    public void setBuilding_area(Double building_area)
    {
        this.building_area = building_area;
    }

    public Double getTotal_cost()
    {
        return total_cost;
    }

    public void setTotal_cost(Double total_cost)
    {
        this.total_cost = total_cost;
    }

    public Double getAvg_price()
    {
        return avg_price;
    }

    public void setAvg_price(Double avg_price)
    {
        this.avg_price = avg_price;
    }

    public Double getPack_total_cost()
    {
        return pack_total_cost;
    }

    public void setPack_total_cost(Double pack_total_cost)
    {
        this.pack_total_cost = pack_total_cost;
    }

    public Double getPack_avg_price()
    {
        return pack_avg_price;
    }

    public void setPack_avg_price(Double pack_avg_price)
    {
        this.pack_avg_price = pack_avg_price;
    }

    public Double getMaterial_total_cost()
    {
        return material_total_cost;
    }

    public void setMaterial_total_cost(Double material_total_cost)
    {
        this.material_total_cost = material_total_cost;
    }

    public Double getMaterial_avg_price()
    {
        return material_avg_price;
    }

    public void setMaterial_avg_price(Double material_avg_price)
    {
        this.material_avg_price = material_avg_price;
    }

    public Double getDesign_total_cost()
    {
        return design_total_cost;
    }

    public void setDesign_total_cost(Double design_total_cost)
    {
        this.design_total_cost = design_total_cost;
    }

    public Double getDesign_avg_price()
    {
        return design_avg_price;
    }

    public void setDesign_avg_price(Double design_avg_price)
    {
        this.design_avg_price = design_avg_price;
    }

    public Map<String, List<Object>> getHalf_package()
    {
        return half_package;
    }

    public void setHalf_package(Map<String, List<Object>> half_package)
    {
        this.half_package = half_package;
    }
    public List<MaterialsDatailInfo> getMaterial()
    {
        return material;
    }

    public void setMaterial(List<MaterialsDatailInfo> material)
    {
        this.material = material;
    }
}
