/*
 * Creates POST string requests that carry the common headers and decode the body by the response
 * charset, and answers success or error text from the infoMap of a reply, given either raw JSON or
 * an already parsed ResultJson.
 */
package com.telravo.ziniu.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.telravo.ziniu.model.base.ResultJson;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Builds the app's Volley requests and reads the response envelope
 * {"infoMap":{"flag":"1","reason":...},"resultList":[...]}; flag "1" means success.
 */
public class AppVolley {

    /**
     * A form POST of params to url with the HeaderFactory headers. The caller adds it to its queue.
     * Responses without a charset are read as UTF-8.
     */
    public static StringRequest httpPost(Context context, String url, final Map<String, String> params,
                                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Headers are built once, when the request is made, so every send of this request, retries
        // included, uses the same values.
        final Map<String, String> headers = HeaderFactory.getHeaders(context);
        return new StringRequest(com.android.volley.Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String body;
                try {
                    body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Falls back to the platform's default charset when the named one is
                    // unsupported.
                    body = new String(response.data);
                }
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
    }

    public static boolean isRequestSuccess(String response) {
        // String.valueOf makes "flag":"1" and "flag":1 both count; a missing flag gives "null" and
        // a flag of 1.0 gives "1.0", both false.
        return "1".equals(String.valueOf(infoMap(response).opt("flag")));
    }

    public static boolean isRequestSucces(ResultJson result) {
        // Also false for a null result or no infoMap; a Jackson-parsed flag of 1 as a number
        // passes too.
        return result != null && result.getInfoMap() != null
                && "1".equals(String.valueOf(result.getInfoMap().get("flag")));
    }

    /** The server's error text (infoMap.reason), "" when there is none. */
    public static String Requesterror(String response) {
        return infoMap(response).optString("reason");
    }

    private static JSONObject infoMap(String response) {
        try {
            // Any parse failure, or a reply with no infoMap object, yields an empty object, so
            // isRequestSuccess is false and Requesterror returns "".
            JSONObject info = new JSONObject(response).optJSONObject("infoMap");
            return info == null ? new JSONObject() : info;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
