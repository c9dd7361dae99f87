// Stand-in for XUtil's JsonUtil (not served by any registry): a(Object) turns an object into JSON
// text with Gson.
package com.xuexiang.xutil.net;

import com.google.gson.Gson;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String a(Object object) {
        return GSON.toJson(object);
    }
}
