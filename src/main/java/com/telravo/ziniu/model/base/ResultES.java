package com.telravo.ziniu.model.base;

import java.util.Map;

/**
 * A reply read with Gson through a TypeToken, T being the list type of resultList. infoMap holds
 * "flag" ("1" = success) and "reason".
 */
public class ResultES<T> {

    private Map<String, Object> infoMap;
    private T resultList;

    public Map<String, Object> getInfoMap() {
        return infoMap;
    }

    public T getResultList() {
        return resultList;
    }
}
