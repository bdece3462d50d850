package com.telravo.ziniu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telravo.ziniu.base.AppConfig;
import com.telravo.ziniu.base.AppContext;
import com.telravo.ziniu.constans.ConStants;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.CityInfo;
import com.telravo.ziniu.model.base.CollectResultInfo;
import com.telravo.ziniu.model.base.UserInfo;
import com.telravo.ziniu.model.center.DistrictInfo;
import com.telravo.ziniu.model.center.WorkSiteSize;
import com.telravo.ziniu.model.home.MessageRefresh;
import com.telravo.ziniu.model.services.HistoryPrice;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.view.activity.home.LoginActivity;
import com.telravo.ziniu.view.activity.home.MenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * Shared helpers: value conversion, JSON envelope access, UI helpers, the login session and the
 * app's own background server calls.
 */
public class HmUtil {

    /** Action to run after a successful login, set by jumpNeedLogin. */
    public static ICallBack callBack;

    /** o.toString(), or "" for null. */
    public static String getStr(Object o) {
        return o == null ? "" : o.toString();
    }

    /** The number in o (Number or text, fraction dropped), 0 when absent or not a number. */
    public static int getInt(Object o) {
        return (int) getDouble(o);
    }

    public static long getLong(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        try {
            return Long.parseLong(getStr(o).trim());
        } catch (NumberFormatException e) {
            return (long) getDouble(o);
        }
    }

    public static double getDouble(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return StringUtils.todouble(getStr(o));
    }

    /** True when d is null or 0, i.e. the value is missing. */
    public static boolean isNullOr0(Double d) {
        return d == null || d == 0;
    }

    /** The Gson type raw&lt;arg&gt;, e.g. CommonResult&lt;X&gt;. */
    public static Type type(Class<?> raw, Class<?> arg) {
        return TypeToken.getParameterized(raw, arg).getType();
    }

    /** url?k=v&... with the params sorted by name; used as cache key. */
    public static String getPostUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        char sep = '?';
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        return sb.toString();
    }

    /** The response's infoMap as a map, or null when the text has none. */
    public static HashMap<String, Object> getInfoMap(String json) {
        try {
            JSONObject info = new JSONObject(json).optJSONObject("infoMap");
            return info == null ? null : toMap(info);
        } catch (Exception e) {
            return null;
        }
    }

    /** The objects of json's resultList as maps (empty when there is none). */
    public static ArrayList<HashMap<String, Object>> getResultList(JSONObject json) {
        JSONArray array = json.optJSONArray("resultList");
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null)
                list.add(toMap(item));
        }
        return list;
    }

    /** The objects of the array json[key] as maps. */
    public static ArrayList<HashMap<String, Object>> getResultListByKey(JSONObject json, String key) throws JSONException {
        JSONArray array = json.getJSONArray(key);
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < array.length(); i++)
            list.add(toMap(array.getJSONObject(i)));
        return list;
    }

    /** Top-level values; nested objects and arrays stay org.json values (their toString is JSON). */
    private static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    public static String readPreferences(Context context, String key) {
        return AppConfig.getSharedPreferences(context).getString(key, "");
    }

    public static void writePreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /** The installed versionName. */
    public static String getVersion(Context context) {
        try {
            return getStr(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppversion() {
        return getVersion(AppContext.getInstance());
    }

    public static void showTip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Asks whether to call phone; on confirm opens the dialer with the number. */
    public static void showCallTipDialog(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定拨打 " + phone + " 吗？")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Loads url into view with Glide; placeholderRes 0 means no placeholder. */
    public static void displayImage(Context context, ImageView view, String url, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(view);
    }

    /** Same as displayImage (formerly done with xUtils). */
    public static void displayImageWithXutils(Context context, ImageView view, String url, int placeholderRes) {
        displayImage(context, view, url, placeholderRes);
    }

    /** Makes page changes of the pager scroll in a fixed 500 ms. */
    public static void fixViewPagerScrollSpeed(ViewPager pager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(pager.getContext(), new AccelerateDecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 500);
                }
            });
        } catch (Exception e) {
            LogUtil.w("HmUtil", "cannot set pager scroller: " + e);
        }
    }

    /** Deletes Glide's disk cache; call off the main thread. */
    public static void clearGlideCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Opens the main screen when it is not running (e.g. when a push target closes). */
    public static void checkShouldStartMenuAct(Context context) {
        if (!MenuActivity.isActive)
            startActivity(context, new Intent(context, MenuActivity.class));
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The logged-in user (DBUtil, else ACache "userinfo"), or null. */
    public static UserInfo getUser(Context context) {
        UserInfo user = (UserInfo) DBUtil.getSingleObject(context, UserInfo.class);
        return user != null ? user : (UserInfo) ACache.get(context).getAsObject("userinfo");
    }

    /** The logged-in user's id, "" when logged out. */
    public static String getUserId(Context context) {
        UserInfo user = getUser(context);
        return user == null ? "" : getStr(user.getUser_id());
    }

    public static boolean isLoginIn(Context context) {
        return getUser(context) != null;
    }

    public static void saveUser(Context context, UserInfo user) {
        DBUtil.saveSingleObject(context, user);
        ACache.get(context).put("userinfo", user);
    }

    /** Forgets the user and the data stored for that user (site, site count, counters). */
    public static void quitLogin(Context context) {
        DBUtil.deleteAll(context, UserInfo.class);
        ACache.get(context).remove("userinfo");
        DBUtil.deleteAll(context, DistrictInfo.class);
        DBUtil.deleteAll(context, WorkSiteSize.class);
        DBUtil.deleteAll(context, MessageRefresh.class);
        callBack = null;
    }

    /** The order_id of the selected site (stored DistrictInfo), "" when none. */
    public static String getOrderId(Context context) {
        DistrictInfo district = (DistrictInfo) DBUtil.getSingleObject(context, DistrictInfo.class);
        return district == null ? "" : getStr(district.getOrder_id());
    }

    /** The chosen city's id (ACache AppConfig.CITYINFO), "1" when none was chosen. */
    public static String getCityId(Context context) {
        CityInfo city = (CityInfo) ACache.get(context).getAsObject(AppConfig.CITYINFO);
        return city == null || TextUtils.isEmpty(city.getCity_id()) ? "1" : city.getCity_id();
    }

    /**
     * Runs action now if logged in; otherwise keeps it in callBack (the login and register screens
     * run it once logged in, and it clears itself so a later login does not run it again) and opens login.
     */
    public static void jumpNeedLogin(Context context, final ICallBack action) {
        if (isLoginIn(context)) {
            action.OnCallBack();
        } else {
            callBack = new ICallBack() {
                @Override
                public void OnCallBack() {
                    callBack = null;
                    action.OnCallBack();
                }
            };
            startActivity(context, new Intent(context, LoginActivity.class));
        }
    }

    /** Stores a quotation response as a HistoryPrice row (total price, time and date of the quote). */
    public static void setHistoryPrice(Context context, String quotationJson) {
        Object total = null;
        try {
            ArrayList<HashMap<String, Object>> results = getResultList(new JSONObject(quotationJson));
            if (!results.isEmpty())
                total = results.get(0).get("total_cost");
        } catch (JSONException e) {
            LogUtil.w("HmUtil", "quotation is not JSON");
        }
        Date now = new Date();
        HistoryPrice price = new HistoryPrice();
        price.setTitle("总价 " + new DecimalFormat("######0.00").format(getDouble(total)) + "元");
        price.setPricetime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
        price.setDatestr(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now));
        price.setQuotedinfo(quotationJson);
        DBUtil.save(context, price);
    }

    private static RequestQueue queue;
    private static Context queueContext;

    private static synchronized RequestQueue queue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    /** A form POST through AppVolley on HmUtil's own queue; a failed request is only logged. */
    private static void post(Context context, String url, Map<String, String> params, Response.Listener<String> listener) {
        queue(context).add(AppVolley.httpPost(context, url, params, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.w("HmUtil", "request failed: " + error);
            }
        }));
    }

    /** The infoMap object of a reply as JSON text, or null. */
    private static String infoMapJson(String response) {
        try {
            JSONObject info = new JSONObject(response).optJSONObject("infoMap");
            return info == null ? null : info.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fetches the user's decoration counselor and caches it for the service screens. */
    public static void getCounselor(final Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getUserId(context));
        params.put("city_id", "1");
        post(context, ConStants.URLS.SERVICESSPECIAL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (AppVolley.isRequestSuccess(response)) {
                    ACache cache = ACache.get(context);
                    cache.remove(AppConfig.SERVERINFO);
                    cache.put(AppConfig.SERVERINFO, response, 1800);
                }
            }
        });
    }

    /** Fetches the counters, stores them as the MessageRefresh row, then calls back (only on success). */
    public static void getMessageRefreshStatus(final Context context, final ICallBack back) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getUserId(context));
        post(context, ConStants.URLS.MESSAGE_REFRESH, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String info = infoMapJson(response);
                if (info != null && AppVolley.isRequestSuccess(response)) {
                    DBUtil.saveSingleObject(context, new Gson().fromJson(info, MessageRefresh.class));
                    back.OnCallBack();
                }
            }
        });
    }

    /** Saves (favStatus 0) or cancels a favourite (codeType 1 case, 2 designer, 3 knowledge), stores the reply as CollectResultInfo, then calls back. */
    public static void collectResult(final Context context, String code, String codeType, int favStatus, final ICallBack back) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getUserId(context));
        params.put("code", code);
        params.put("code_type", codeType);
        String url = favStatus == 0 ? ConStants.URLS.COLLECT_SAVE : ConStants.URLS.COLLECT_CANCEL;
        post(context, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String info = infoMapJson(response);
                if (info != null) {
                    DBUtil.saveSingleObject(context, new Gson().fromJson(info, CollectResultInfo.class));
                    back.OnCallBack();
                }
            }
        });
    }

    /** Sends this install's push registration id (with the user, if any) to the app's server. */
    public static void registerJPushToServer(Context context) {
        sendPushToken(context, ConStants.URLS.PUSH_RECORD_TOKEN);
    }

    /** Tells the app's server that the user logged out on this install. */
    public static void unRegisterJPushFromServer(Context context) {
        sendPushToken(context, ConStants.URLS.PUSH_LOGIN_OUT);
    }

    private static void sendPushToken(Context context, String url) {
        String token = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(token))
            return; // not registered with the push service yet
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getUserId(context));
        params.put("token", token);
        post(context, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!AppVolley.isRequestSuccess(response))
                    LogUtil.w("HmUtil", "push token not accepted: " + AppVolley.Requesterror(response));
            }
        });
    }
}
