/*
 * Carries one room's length, width and height as text, together with its function name and type,
 * for the accurate-quotation request.
 */
package com.telravo.ziniu.model.services;

import java.io.Serializable;

/**
 * One room of an accurate quotation. Sent with Gson, so the field names are the wire keys.
 */
public class HouseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String length;
    private String width;
    private String height;
    /**
     * Spelled function_neme, the key Gson writes; renaming the field changes the key that is sent.
     */
    private String function_neme;
    /**
     * Has only a setter; Gson reads fields directly, so the value is still written into the
     * request.
     */
    private String function_type;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFunction_neme() {
        return function_neme;
    }

    public void setFunction_neme(String function_neme) {
        this.function_neme = function_neme;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }
}
