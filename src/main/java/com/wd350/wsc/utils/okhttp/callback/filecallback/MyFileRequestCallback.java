/*
 * Gives ResponseCallback's string-success and finish callbacks empty bodies, so a subclass only
 * supplies the downloaded-file success callback and the progress callback.
 */
package com.wd350.wsc.utils.okhttp.callback.filecallback;

import com.wd350.wsc.utils.okhttp.callback.ResponseCallback;

import java.io.File;

public abstract class MyFileRequestCallback<T> implements ResponseCallback {

    @Override
    public void OnSuccess(String classinfo) {

    }

    @Override
    public void OnFinsh() {

    }

    /**
     * 下载成功
     */
    public abstract void OnSuccess(File file);

    /**
     * 进度回调接口
     *
     * @param total        总字节数
     * @param current      当前已经下载的字节数
     */
    public abstract void onPogress(long total, long current);
}
