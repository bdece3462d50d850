package com.telravo.ziniu.model.center;

/**
 * One work site (decoration order) of the user; the chosen one is kept in the DB.
 */
public class DistrictInfo {

    private String zx_address;
    private String stage_name;
    private String order_id;

    public String getZx_address() {
        return zx_address;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getOrder_id() {
        return order_id;
    }
}
