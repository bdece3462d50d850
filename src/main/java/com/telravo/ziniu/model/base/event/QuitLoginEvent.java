/*
 * Empty marker event for logout; only its type carries meaning.
 */
package com.telravo.ziniu.model.base.event;

/**
 * app退出登录成功后的事件消息
 *
 *
 */
public class QuitLoginEvent
{
    public QuitLoginEvent()
    {
    }
}
