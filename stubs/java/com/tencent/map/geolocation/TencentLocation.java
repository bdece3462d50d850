// Stand-in for the Tencent location SDK's TencentLocation: one fix (coordinates in the manager's
// coordinate type) and, for admin-area requests, the city name from android.location.Geocoder.
package com.tencent.map.geolocation;

public class TencentLocation {

    /** Error code passed to onLocationChanged with a fix. */
    public static final int ERROR_OK = 0;

    private final double latitude;
    private final double longitude;
    private final String city;

    TencentLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city name, or "" when it was not requested or no geocoder could resolve it. */
    public String getCity() {
        return city;
    }
}
