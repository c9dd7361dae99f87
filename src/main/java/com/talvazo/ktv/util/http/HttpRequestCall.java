/*
 * A request call that builds its own OkHttp request and Call on the KtvOkHttpUtils client, then
 * hands itself to that singleton to execute. buildCall stores the request and call that execute
 * and getCall later read.
 */
package com.talvazo.ktv.util.http;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;

public class HttpRequestCall extends RequestCall {

    private Request request;

    private Call call;

    public HttpRequestCall(OkHttpRequest okHttpRequest) {
        super(okHttpRequest);
    }

    private Request buildRequest(Callback callback){
        return getOkHttpRequest().generateRequest(callback);
    }

    @Override
    public Call buildCall(Callback callback){
        // The request is generated with the callback, and the call is created on the singleton's
        // client.
        request = buildRequest(callback);
        call = KtvOkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    @Override
    public void execute(Callback callback) {
        // Must come first: request stays null until buildCall sets it, and onBefore receives it.
        buildCall(callback);
        if (callback != null) {
            callback.onBefore(request, getOkHttpRequest().getId());
        }
        KtvOkHttpUtils.getInstance().execute(this, callback);
    }

    @Override
    public Call getCall() {
        return call;
    }

}
