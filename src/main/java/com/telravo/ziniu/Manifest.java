/*
 * Holds the JPush message permission name as a string constant.
 */
package com.telravo.ziniu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.telravo.ziniu.permission.JPUSH_MESSAGE";
    }
}
