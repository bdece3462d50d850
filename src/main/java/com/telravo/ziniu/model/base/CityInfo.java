package com.telravo.ziniu.model.base;

import java.io.Serializable;

/**
 * A city of the city list. Serializable because ACache keeps the chosen one.
 */
public class CityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String city_id;
    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
