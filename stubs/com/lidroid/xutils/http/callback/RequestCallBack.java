/*
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): RequestCallBack, the
 * listener of one request. HttpUtils calls every method on the main thread: onStart first, then
 * onLoading, then onSuccess or onFailure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** 请求开始之前 */
    public void onStart() {
    }

    /**
     * 进度：isUploading 为 true 时是请求体已发出，为 false 时是响应已收到。
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
