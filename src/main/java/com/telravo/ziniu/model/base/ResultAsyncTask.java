/*
 * Generic result wrapper for a request: a code, error text, paging flags, and either one object or
 * a list.
 */
package com.telravo.ziniu.model.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 通用的返回类
 * 
 * 
 */
public class ResultAsyncTask<T> implements Serializable
{

    private static final long serialVersionUID = 1L;

    public static final int CODE_SERVER_ERROR = 1;// 服务器错误
    public static final int CODE_SUCCESS = 0;// 成功
    public static final int CODE_UNKNOW = 9999;// 未知
    public static final int CODE_NETWORK_INVALID = 8888;// 网络无效

    public int pageIndex;// 当前请求的页码
    public String errMessage;// 返回的错误提示
    /**
     * Defaults to 0, which equals CODE_SUCCESS, so an instance whose code was never set reads as
     * success.
     */
    public int resultCode;// 返回码
    public boolean hasMore;// 是否有更多

    public ArrayList<T> tObjectArray;// 返回的对象列表
    public T tObject;// 返回的对象
}
