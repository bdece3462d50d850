package com.telravo.ziniu.utils;

import android.util.Log;

import com.telravo.ziniu.base.AppException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;
import java.io.InputStream;

/**
 * Jackson 1.9 helpers. Unknown JSON properties are ignored, since callers map whole server
 * responses onto partial beans.
 */
public class JsonUtils {

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static String toStr(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The parsed value, or null when the stream is not valid JSON for the type. */
    public static <T> T fromJson(InputStream in, Class<T> type) {
        try {
            return mapper.readValue(in, type);
        } catch (IOException e) {
            Log.w("JsonUtils", "cannot parse " + type.getSimpleName(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeReference<T> type) throws AppException {
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            throw AppException.xml(e);
        }
    }
}
