// Stand-in for OkHttpUtils' RequestCall (not served by any registry): makes the OkHttp Call for an
// OkHttpRequest and runs it through OkHttpUtils.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

public class RequestCall {

    private final OkHttpRequest okHttpRequest;

    private Call call;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public Call buildCall(Callback callback) {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest(callback));
        return call;
    }

    public void execute(Callback callback) {
        buildCall(callback);
        if (callback != null) {
            callback.onBefore(getRequest(), okHttpRequest.getId());
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    /**
     * 已建好的 Call 的请求（取自 getCall()，子类另存 Call 时也对）
     */
    public Request getRequest() {
        Call call = getCall();
        return call != null ? call.request() : null;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
