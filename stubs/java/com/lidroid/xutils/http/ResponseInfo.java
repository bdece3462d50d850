// Stand-in for xUtils 2's ResponseInfo: the outcome of a finished request (the downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
