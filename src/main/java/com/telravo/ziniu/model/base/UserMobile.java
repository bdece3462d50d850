package com.telravo.ziniu.model.base;

/**
 * The mobile number of the last login, kept in the DB to prefill the login form.
 */
public class UserMobile {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
