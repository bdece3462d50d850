/*
 * Builds the common request headers in two steps: getHeaderInfo takes the HeaderInfo saved in
 * preferences and overwrites device id, network type, version, device type, app id, user id and,
 * when cached, location; getHeaders turns that into a fresh name-to-value map. Each call reads
 * these sources again, so a new request sees the current network, user and location.
 */
package com.telravo.ziniu.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.telravo.ziniu.base.AppConfig;
import com.telravo.ziniu.model.base.HeaderInfo;
import com.telravo.ziniu.model.base.LocationInfo;
import com.telravo.ziniu.utils.ACache;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Common request headers. Starts from the header info saved in preferences ("headerInfo") and
 * fills in the device, network, app version, saved location and logged-in user.
 */
public class HeaderFactory {

    public static HeaderInfo getHeaderInfo(Context context) {
        // Fields not set below (macaddr, primarykey, dynamic_code) keep the values from this saved
        // copy.
        HeaderInfo info = SharedPreferencesUtils.readSharedPreferencesheaderInfo(context);
        info.setMid(HmUtil.getStr(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both end as nettype "", which
        // getHeaders then leaves out.
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        info.setNettype(net == null ? "" : net.getTypeName());
        info.setVersion(HmUtil.getVersion(context));
        info.setDevicetype("android");
        info.setAppid(context.getPackageName());
        info.setUserid(HmUtil.getUserId(context));
        // With no cached location, lat, lon and gps_mapid keep the saved values.
        LocationInfo location = (LocationInfo) ACache.get(context).getAsObject(AppConfig.APPLOCATIONINFO);
        if (location != null) {
            info.setLat(location.getLat());
            info.setLon(location.getLon());
            info.setGps_mapid(location.getGps_mapid());
        }
        return info;
    }

    /** getHeaderInfo as HTTP headers (same names as the WebView sends); empty values are left out. */
    public static Map<String, String> getHeaders(Context context) {
        HeaderInfo info = getHeaderInfo(context);
        // Header names match the HeaderInfo fields except APPID, which is upper case.
        String[][] pairs = {
                {"mid", info.getMid()}, {"gps_mapid", info.getGps_mapid()}, {"macaddr", info.getMacaddr()},
                {"nettype", info.getNettype()}, {"version", info.getVersion()}, {"primarykey", info.getPrimarykey()},
                {"devicetype", info.getDevicetype()}, {"lat", info.getLat()}, {"lon", info.getLon()},
                {"userid", info.getUserid()}, {"APPID", info.getAppid()}, {"dynamic_code", info.getDynamic_code()}};
        Map<String, String> headers = new HashMap<String, String>();
        for (String[] pair : pairs) {
            // Null and "" are both skipped, so a header is either absent or non-empty.
            if (pair[1] != null && pair[1].length() > 0)
                headers.put(pair[0], pair[1]);
        }
        return headers;
    }
}
