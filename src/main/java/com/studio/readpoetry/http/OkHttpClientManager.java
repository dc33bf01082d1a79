/*
 * Sends form-encoded POST requests asynchronously through one shared OkHttp client and hands each
 * outcome to a ResultCallback on the main thread. postAsyn builds the form from the parameter map,
 * rewrites the address through serverUrl, and enqueues the call, which OkHttp runs on its own
 * worker thread. A 2xx response has its body read to a string on that worker thread and then
 * posted to onResponse. Transport failures, non-2xx statuses and body read errors all end in
 * onError, which is also posted to the main looper.
 */
package com.studio.readpoetry.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.studio.readpoetry.callback.ResultCallback;

import java.io.IOException;
import java.util.Map;

/**
 * 网络请求管理：表单POST，结果在主线程交给回调
 */
public class OkHttpClientManager {

    /**
     * Created lazily by getInstance; that method is synchronized, so two threads calling it first
     * still get a single client.
     */
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // Bound to the main looper, so both callbacks run on the UI thread whatever thread
        // delivers the response.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    //异步的post请求
    public static void postAsyn(String url, ResultCallback<String> callback, Map<String, String> params) {
        getInstance().postRequest(url, callback, params);
    }

    private void postRequest(String url, final ResultCallback<String> callback, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Each entry becomes one form field, in the map's iteration order; an empty map yields an
        // empty form body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(serverUrl(url)).post(builder.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendError(callback, request, e);
            }

            @Override
            public void onResponse(final Response response) {
                try {
                    // A non-2xx status is turned into an IOException so it takes the same error
                    // path as a failed body read; for example, a 404 reaches onError with the
                    // message HTTP 404.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read here on the OkHttp thread because string() blocks on the
                    // network; only the finished string crosses to the main thread.
                    final String body = response.body().string();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    sendError(callback, response.request(), e);
                }
            }
        });
    }

    private void sendError(final ResultCallback<String> callback, final Request request, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * 设置了 readpoetry.server（如 http://127.0.0.1:8080）时，用它替换地址的协议、主机和端口
     */
    private static String serverUrl(String url) {
        String server = System.getProperty("readpoetry.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        return HttpUrl.parse(url).newBuilder().scheme(target.scheme()).host(target.host())
                .port(target.port()).build().toString();
    }
}
