package com.telravo.ziniu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
