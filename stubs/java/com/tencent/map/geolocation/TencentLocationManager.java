// Stand-in for the Tencent location SDK's TencentLocationManager: hands requests on to
// android.location.LocationManager (GPS, network and passive providers) and delivers the newest
// fix to the listener on the main thread every request interval, or an error code and reason while
// no provider has one. Admin-area requests add the city name from android.location.Geocoder.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {

    /** Coordinates are shifted from WGS-84 into GCJ-02, the grid of maps in China. Any other type keeps WGS-84. */
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    /** Error codes for onLocationChanged without a fix: no provider has one yet, or the location permission is missing. */
    private static final int ERROR_NO_FIX = 1, ERROR_DENIED = 2;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager system;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Session> sessions = new HashMap<>();
    private int coordinateType;

    private TencentLocationManager(Context context) {
        this.context = context;
        this.system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Starts (or restarts) updates for the listener; the first delivery follows at once. */
    public void requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        // Unlike the Tencent SDK, whose requestLocationUpdates returns an int error code (0 on
        // success) so that a failed registration shows at once, this stub returns nothing. A
        // missing permission only reaches the listener later, as ERROR_DENIED with a null location
        // on each delivery.
        removeUpdates(listener);
        Session session = new Session(request, listener);
        sessions.put(listener, session);
        session.start();
    }

    public void removeUpdates(TencentLocationListener listener) {
        Session session = sessions.remove(listener);
        if (session != null) {
            session.stop();
        }
    }

    private final class Session implements Runnable, LocationListener {
        final TencentLocationRequest request;
        final TencentLocationListener listener;
        boolean active = true;
        boolean resolving;
        String denied;
        Location latest;
        Location cityFix;
        String city = "";

        Session(TencentLocationRequest request, TencentLocationListener listener) {
            this.request = request;
            this.listener = listener;
        }

        void start() {
            for (String provider : PROVIDERS) {
                try {
                    if (system != null && system.getAllProviders().contains(provider)) {
                        system.requestLocationUpdates(provider, request.interval, 0, this, Looper.getMainLooper());
                    }
                } catch (SecurityException e) {
                    denied = e.getMessage();
                }
            }
            main.post(this);
        }

        void stop() {
            active = false;
            main.removeCallbacks(this);
            if (system != null) {
                system.removeUpdates(this);
            }
        }

        /** One delivery: the newest fix of any provider, else an error; then the next one is scheduled. */
        @Override
        public void run() {
            for (String provider : PROVIDERS) {
                try {
                    if (system != null && system.getAllProviders().contains(provider)) {
                        keepNewer(system.getLastKnownLocation(provider));
                    }
                } catch (SecurityException e) {
                    denied = e.getMessage();
                }
            }
            final Location fix = latest;
            if (fix == null) {
                boolean noRight = denied != null;
                listener.onLocationChanged(null, noRight ? ERROR_DENIED : ERROR_NO_FIX,
                        noRight ? "location permission denied: " + denied : "no location provider has a fix yet");
            } else if (request.requestLevel < TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA
                    || (cityFix != null && cityFix.distanceTo(fix) < 500)) {
                deliver(fix);
            } else if (!resolving) {
                resolving = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String name = cityOf(fix);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                resolving = false;
                                cityFix = fix;
                                city = name;
                                if (active) {
                                    deliver(fix);
                                }
                            }
                        });
                    }
                }, "TencentLocationGeocoder").start();
            }
            if (active) {
                main.postDelayed(this, request.interval);
            }
        }

        void deliver(Location fix) {
            double[] point = coordinateType == COORDINATE_TYPE_GCJ02
                    ? toGcj02(fix.getLatitude(), fix.getLongitude())
                    : new double[] {fix.getLatitude(), fix.getLongitude()};
            listener.onLocationChanged(new TencentLocation(point[0], point[1], city), TencentLocation.ERROR_OK, "");
        }

        void keepNewer(Location fix) {
            if (fix != null && (latest == null || fix.getTime() >= latest.getTime())) {
                latest = fix;
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            keepNewer(location);
        }

        /** Still abstract before API 29 (as are onProviderEnabled/Disabled before API 30); no status is passed on. */
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /** City (locality) of a WGS-84 fix, or "" when no geocoder is present or it finds nothing. */
    private String cityOf(Location fix) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                String name = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                return name != null ? name : (a.getAdminArea() != null ? a.getAdminArea() : "");
            }
        } catch (Exception e) {
            // IOException when the geocoding service is unreachable: no city.
        }
        return "";
    }

    /** WGS-84 to GCJ-02 (the published approximation); points outside China stay unchanged. */
    static double[] toGcj02(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {lat, lon};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lon - 105.0;
        double y = lat - 35.0;
        double pi = Math.PI;
        double common = (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * pi) + 320.0 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        double rad = lat / 180.0 * pi;
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = dLon * 180.0 / (a / sqrtMagic * Math.cos(rad) * pi);
        return new double[] {lat + dLat, lon + dLon};
    }
}
