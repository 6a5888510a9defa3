package com.wd350.wsc.utils.okhttp.callback.filecallback;

/**
 * Progress-only listener; the type parameter T is not used by the interface itself.
 */
public interface ReqProgressCallBack<T>   {


    /**
     * 进度回调接口
     *
     * @param total        总字节数
     * @param current      当前已经下载的字节数
     */
    void onProgress(long total, long current);

}
