package com.garbevik.heartshore.http.net;

/**
 * Result callback of {@link HttpManager}; both methods run on the main thread.
 */
public interface IRsCallBack<T> {

    /**
     * The server answered. data is the body parsed into the requested class, or null when the body
     * does not parse (or the server answered with an error status); json is the raw body.
     */
    void successful(T data, String json);

    /**
     * The request failed on the network (no answer). data is null and json holds the error
     * message. The return value is not used by HttpManager.
     */
    boolean fail(T data, String json);
}
