/*
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): HttpRequest, here only
 * holding the request method enum the callers name as HttpRequest.HttpMethod.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    /** 请求方式 */
    public enum HttpMethod {
        /**
         * xUtils' HttpMethod also has PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
