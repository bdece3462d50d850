package com.telravo.ziniu.model.services;

/**
 * The quick quotation request, sent with Gson: area, style id and the chosen room-type ids.
 */
public class RapidQuotation {

    private String area;
    private String style;
    private String[] house_type;

    public void setArea(String area) {
        this.area = area;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setHouse_type(String[] house_type) {
        this.house_type = house_type;
    }
}
