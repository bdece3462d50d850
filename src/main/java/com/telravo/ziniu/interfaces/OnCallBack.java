/*
 * Network request callbacks: an HTTP code, an error string, or the finished URL with parsed JSON
 * and AQuery's AjaxStatus.
 */
package com.telravo.ziniu.interfaces;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * 
 * 网络请求通用接口
 *
 */
public interface OnCallBack
{
    void onGet(int HttpCode);

    void onGetBinError(String error);

    void onGetFinish(String url, JSONObject json, AjaxStatus status);
}
