/*
 * Empty marker event; it has no fields, so only its type conveys the reload message.
 */
package com.telravo.ziniu.model.base;

/**
 *
 * 重新加载界面的事件消息
 *
 */
public class ReloadPageEvent
{
    public ReloadPageEvent()
    {
    }
}
