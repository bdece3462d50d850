// Stand-in for the Tencent location SDK's TencentLocationRequest: the update interval and the level
// of detail (admin area adds the city name) of a location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    /** Coordinates plus the administrative area (city) of the fix. Lower levels give coordinates only. */
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    long interval = 5000;
    int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between two deliveries to the listener. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = Math.max(interval, 100);
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
