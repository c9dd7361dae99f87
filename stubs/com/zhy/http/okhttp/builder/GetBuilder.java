// Stand-in for OkHttpUtils' GetBuilder (not served by any registry): builds a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.GetRequest;
import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new GetRequest(url, null, params, headers, 0).build();
    }
}
