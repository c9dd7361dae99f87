package com.talvazo.ktv.util.http;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Form builder of this package: build makes an HttpPostFormRequest, whose call runs on the
 * KtvOkHttpUtils client.
 */
public class HttpPostFormBuilder extends PostFormBuilder {

    @Override
    public RequestCall build() {
        return new HttpPostFormRequest(url, null, params, headers, files, 0).build();
    }
}
