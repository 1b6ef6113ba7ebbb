// Stand-in for xUtils 2 (com.lidroid.xutils), not served here.
package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' ResponseInfo (com.lidroid.xutils.http): the answer of a request, its body in
 * {@link #result}.
 */
public final class ResponseInfo<T> {

    public final int statusCode;
    public T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
