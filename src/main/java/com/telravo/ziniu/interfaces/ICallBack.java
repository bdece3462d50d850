/*
 * Single no-argument callback with no data passed and no result.
 */
package com.telravo.ziniu.interfaces;

/**
 *
 * 用作回调接口
 *
 */
public interface ICallBack
{
    void OnCallBack();
}
