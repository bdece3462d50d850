// Stand-in for the Tencent location SDK's TencentLocationListener: receives fixes (or an error code
// and reason) and provider status changes from TencentLocationManager.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** status value of onStatusUpdate: the named provider was switched on. */
    int STATUS_ENABLED = 1;
    /** status value of onStatusUpdate: the named provider was switched off. */
    int STATUS_DISABLED = 0;

    /** location is null unless error is TencentLocation.ERROR_OK; reason explains an error. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
