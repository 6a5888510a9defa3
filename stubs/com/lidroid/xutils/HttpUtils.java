/*
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): HttpUtils, a small working
 * HTTP client handing on to Apache HttpClient 4.5. Each instance owns one DefaultHttpClient (with
 * its own BasicCookieStore and a pooled, thread-safe connection manager); requests run on a small
 * background pool and every RequestCallBack method is called on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("deprecation")
public class HttpUtils {

    /** 默认连接与读取超时（毫秒） */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int POOL_SIZE = 3;

    /** 所有实例共用的后台线程池 */
    private static final Executor EXECUTOR;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "HttpUtils #" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    private final DefaultHttpClient httpClient;

    public HttpUtils() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager(SchemeRegistryFactory.createDefault());
        manager.setMaxTotal(2 * POOL_SIZE);
        manager.setDefaultMaxPerRoute(2 * POOL_SIZE);
        httpClient = new DefaultHttpClient(manager, params);
        httpClient.setCookieStore(new BasicCookieStore());
    }

    /** 底层的 Apache HttpClient（一个 DefaultHttpClient），可读其 CookieStore */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 发出请求。查询参数接在地址后；POST 的请求体为表单（有文件时为 multipart/form-data）。
     * 响应体按 UTF-8 读成字符串交给 onSuccess；非 2xx 或出错时调 onFailure。
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        // This send returns nothing, while xUtils' send returns an HttpHandler that can cancel the
        // request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onStart();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(mainHandler, method, url, params, callBack);
            }
        });
    }

    private void execute(Handler mainHandler, HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<String> callBack) {
        try {
            // A null params throws here and ends in onFailure, while xUtils sends the request with
            // no parameters.
            String fullUrl = params.appendQueryString(url);
            HttpUriRequest request;
            long bodyLength = -1;
            if (method == HttpRequest.HttpMethod.POST) {
                HttpPost post = new HttpPost(fullUrl);
                HttpEntity body = params.getEntity();
                if (body != null) {
                    post.setEntity(body);
                    bodyLength = body.getContentLength();
                }
                request = post;
            } else {
                request = new HttpGet(fullUrl);
            }

            HttpResponse response = httpClient.execute(request);
            if (bodyLength >= 0) {
                final long sent = bodyLength;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is called once, after the whole exchange, with total equal to
                        // current, while xUtils reports upload progress as the body is written.
                        callBack.onLoading(sent, sent, true);
                    }
                });
            }

            final StatusLine status = response.getStatusLine();
            HttpEntity entity = response.getEntity();
            if (status.getStatusCode() < 200 || status.getStatusCode() >= 300) {
                EntityUtils.consume(entity);
                final String msg = status.getStatusCode() + " " + status.getReasonPhrase();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(msg), msg);
                    }
                });
                return;
            }

            final String result = entity != null ? EntityUtils.toString(entity, "UTF-8") : "";
            // This counts characters of the decoded string, not bytes, so it can differ from what
            // xUtils reports for non-ASCII bodies.
            final long received = result.length();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(received, received, false);
                    callBack.onSuccess(new ResponseInfo<String>(result));
                }
            });
        } catch (final Exception e) {
            final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(e), msg);
                }
            });
        }
    }
}
