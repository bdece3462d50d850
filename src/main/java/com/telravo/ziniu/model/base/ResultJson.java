package com.telravo.ziniu.model.base;

import java.util.Map;

/**
 * A reply read with Jackson. resultList is left untyped; callers write it back to JSON and read
 * it again with the element type they need.
 */
public class ResultJson {

    private Map<String, Object> infoMap;
    private Object resultList;

    public Map<String, Object> getInfoMap() {
        return infoMap;
    }

    public Object getResultList() {
        return resultList;
    }
}
