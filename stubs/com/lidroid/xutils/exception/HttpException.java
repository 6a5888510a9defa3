/*
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): HttpException, the error
 * handed to RequestCallBack.onFailure when a request fails or the server answers with a non-2xx
 * status.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
