// Stand-in for XUI's XUI entry class (not served by any registry): keeps the application and the
// debug switch (the image loader logs its failures when it is on), and gives the typeface for text
// views built in code.
package com.xuexiang.xui;

import android.app.Application;
import android.graphics.Typeface;

public class XUI {

    private static Application sContext;
    private static boolean sDebug;

    private XUI() {
    }

    public static void init(Application context) {
        sContext = context;
    }

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * 文字所用的默认字体
     */
    public static Typeface c() {
        return Typeface.DEFAULT;
    }
}
