/*
 * Callback pair for requests: one method takes the failed request and its cause, the other the
 * typed result.
 */
package com.studio.readpoetry.callback;

import com.squareup.okhttp.Request;

/**
 * 网络请求的回调，两个方法都在主线程调用
 */
public abstract class ResultCallback<T> {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
