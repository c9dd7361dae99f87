// Stand-in for XUtil's XUtil (not served by any registry): holds the application Context that the
// other XUtil stand-ins use; the app calls init(Application) at start.
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

public final class XUtil {

    private static Application sContext;

    private XUtil() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }
}
