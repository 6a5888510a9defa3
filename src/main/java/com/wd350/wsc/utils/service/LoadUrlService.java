/*
 * Clients bind, take the instance from the binder and call MyMethod, which starts a Handler task
 * that reschedules itself. Each run reads the callback URL from MyCookieStore at that moment and
 * fires a POST with no parameters. The loop lasts until onDestroy removes the task.
 */
package com.wd350.wsc.utils.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.constants.MyCookieStore;

// 每隔10秒向回调地址发送一次请求
public class LoadUrlService extends Service {
    /**
     * Built with the no-argument constructor, so it runs the task on the looper of the thread that
     * creates the service, which for a Service is the main thread.
     */
    private Handler handler = new Handler();// handler

    public void MyMethod() {// 此方法用于调用
        // Every call posts the task again, and each posted run reschedules itself, so two calls
        // give two loops.
        handler.post(task);// handler运行
    }

    /**
     * 每隔10秒打开一次这个URL
     */
    private Runnable task = new Runnable() {
        public void run() {
            // Rescheduling comes before the request, so the ten-second cadence holds whether or
            // not a URL is set. A null or empty URL just skips this round, and the next run checks
            // again.
            handler.postDelayed(this, 10000);// 设置延迟时间

            if (MyCookieStore.callBackUrl != null && !MyCookieStore.callBackUrl.equals("")) {
                loadUrl(MyCookieStore.callBackUrl);
            }
        }
    };

    public LoadUrlService() {
    }

    private MyBinder myBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onDestroy() {
        // Removes every pending post of task, ending the loop. Without this the handler would keep
        // firing after the service is gone.
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    public void loadUrl(String url) {
        // Empty params, so the POST carries only the URL.
        RequestParams params = new RequestParams();
        new APPRestClient()
                .getHttpClient()
                .send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.equals("1")) {
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Returned from onBind so a client in the same process can get this instance and call
     * MyMethod.
     */
    public class MyBinder extends Binder {
        public LoadUrlService getService() {
            return LoadUrlService.this;
        }
    }
}
