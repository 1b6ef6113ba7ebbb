// Stand-in for xUtils 2 (com.lidroid.xutils), not served here.
package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (com.lidroid.xutils.exception): a failed HTTP request, with the
 * HTTP status code when there was one (0 otherwise).
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
