// Stand-in for the Tencent location SDK's TencentLocationListener: receives fixes (or an error code
// and reason) from TencentLocationManager; the stand-in sends no provider status.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** location is null unless error is TencentLocation.ERROR_OK; reason explains an error. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
