// Stand-in for XUtil's AppUtils (not served by any registry): facts about this app and installed apps,
// under the short names the callers use: a() app name, b() package name, c() version name,
// c(String) whether an app is installed.
package com.xuexiang.xutil.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xuexiang.xutil.XUtil;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 应用名称
     */
    public static String a() {
        Context context = XUtil.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 应用包名
     */
    public static String b() {
        return XUtil.getContext().getPackageName();
    }

    /**
     * 应用版本名
     */
    public static String c() {
        Context context = XUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean c(String packageName) {
        try {
            XUtil.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
