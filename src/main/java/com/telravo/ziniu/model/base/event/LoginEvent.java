/*
 * Empty marker event for login; only its type carries meaning.
 */
package com.telravo.ziniu.model.base.event;

/**
 * app内登录成功后的事件消息
 * 
 * 
 */
public class LoginEvent
{
    public LoginEvent()
    {
    }
}
