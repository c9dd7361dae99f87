/*
 * Wraps two shared Gson instances that differ only in whether null fields are written. Both read
 * untyped JSON numbers through NUMBER_STRATEGY.
 */
package com.talvazo.ktv.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.reflect.TypeToken;

/**
 * JSON 与对象互转。Map/List 里的数字：整数读成 Integer（超出范围为 Long），带小数点或指数的读成 Double。
 */
public class GsonUtil {

    /**
     * The type is chosen from the literal text. "12" gives Integer 12, and "3000000000" gives a
     * Long because it exceeds Integer.MAX_VALUE. "1.0" and "1e3" both give Double.
     */
    private static final ToNumberStrategy NUMBER_STRATEGY = in -> {
        String text = in.nextString();
        if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
            return Double.parseDouble(text);
        }
        long value = Long.parseLong(text);
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return (int) value;
        }
        return value;
    };

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(NUMBER_STRATEGY).create();
    private static final Gson GSON_WITH_NULLS = new GsonBuilder().setObjectToNumberStrategy(NUMBER_STRATEGY)
            .serializeNulls().create();

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    /**
     * @param serializeNulls 是否输出值为 null 的字段
     */
    public static String toJson(Object src, boolean serializeNulls) {
        return serializeNulls ? GSON_WITH_NULLS.toJson(src) : GSON.toJson(src);
    }
}
