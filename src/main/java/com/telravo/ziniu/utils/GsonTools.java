package com.telravo.ziniu.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonTools {

    /** Parses json into the given (usually generic) type, e.g. a TypeToken's type. */
    public static <T> T jsonToBeans(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
