package com.telravo.ziniu.model.base;

import java.io.Serializable;

/**
 * The logged-in user from the login or register reply. Serializable because ACache keeps it
 * under "userinfo".
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_id;
    private String mobile;

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }
}
