/*
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): ResponseInfo, the answer
 * handed to RequestCallBack.onSuccess; result holds the response body.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** 响应内容 */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
