/*
 * Post-form request whose calls are HttpRequestCall instances, so they run on the KtvOkHttpUtils
 * client.
 */
package com.talvazo.ktv.util.http;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.PostFormRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

public class HttpPostFormRequest extends PostFormRequest {





    public HttpPostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, files, id);
    }

    /**
     * Overrides the library's build so that every built call is an HttpRequestCall; each
     * invocation returns a new one.
     */
    @Override
    public RequestCall build() {
        return new HttpRequestCall(this);
    }

    /**
     * Same as build, but returns the concrete type.
     */
    public HttpRequestCall createCall() {
        return new HttpRequestCall(this);
    }
}
