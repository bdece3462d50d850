/*
 * Text coordinates and map id of the last fix; HeaderFactory copies all three into the header info
 * when one is cached.
 */
package com.telravo.ziniu.model.base;

import java.io.Serializable;

/**
 * The last located position, cached under "locationinfo" for the request headers.
 */
public class LocationInfo implements Serializable {

    /**
     * Changing this makes Java serialization reject copies already in the cache.
     */
    private static final long serialVersionUID = 1L;

    private String lat;
    private String lon;
    private String gps_mapid;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getGps_mapid() {
        return gps_mapid;
    }

    public void setGps_mapid(String gps_mapid) {
        this.gps_mapid = gps_mapid;
    }
}
