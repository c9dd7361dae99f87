/*
 * Provides a lazily created OkHttpUtils singleton whose client uses ApiDns, no retry on connection
 * failure and a 5-second connect timeout, and sends form posts to HttpPostFormBuilder. These
 * static methods hide the parent's same-named ones, so callers must name KtvOkHttpUtils to get
 * this client.
 */
package com.talvazo.ktv.util.http;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class KtvOkHttpUtils extends OkHttpUtils {
    /**
     * Volatile, so a thread that skips the lock never sees a partly built instance.
     */
    private volatile static OkHttpUtils mInstance;
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                // The second null check stops two threads that both passed the first one from each
                // building a client.
                if (mInstance == null) {

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.dns(new ApiDns());
                    builder.retryOnConnectionFailure(false);
                    builder.connectTimeout(5000L, TimeUnit.MILLISECONDS);

                    // The singleton is a plain OkHttpUtils wrapping the configured client, not a
                    // KtvOkHttpUtils.
                    mInstance = new OkHttpUtils(builder.build());
                }
            }
        }
        return mInstance;
    }


    public static HttpPostFormBuilder newPostFormBuilder() {
        return new HttpPostFormBuilder();
    }

    /**
     * 隐藏 OkHttpUtils.post()：表单请求走 HttpPostFormBuilder，在 KtvOkHttpUtils 的 client 上执行
     */
    public static HttpPostFormBuilder post() {
        return newPostFormBuilder();
    }

    protected KtvOkHttpUtils() {
        super(null);
    }





}
