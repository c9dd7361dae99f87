/*
 * Holds no members, and its private constructor throws, so it can never be instantiated.
 */
package com.talvazo.ktv.util;

/*图片工具类*/
public class BitmapUtil {

    private BitmapUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

}
