/*
 * Holds no members, and its private constructor throws, so it can never be instantiated.
 */
package com.talvazo.ktv.util;

/*文件操作工具类*/
public class FileUtil {

    private FileUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

}
