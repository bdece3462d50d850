package com.telravo.ziniu.model.base;

import java.util.List;

/**
 * A paged list reply, read with Gson: {"infoMap":{..,"nextPage":n},"resultList":[..]}.
 */
public class CommonResult<T> {

    private InfoMap infoMap;
    private List<T> resultList;

    public InfoMap getInfoMap() {
        return infoMap;
    }

    /** Gson fills this with an ArrayList, which callers cast to. */
    public List<T> getResultList() {
        return resultList;
    }
}
