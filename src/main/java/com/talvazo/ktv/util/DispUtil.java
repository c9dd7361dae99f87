/*
 * Forces the app's resources to a font scale of 0.85 and, from API 23 on, to the device's initial
 * display density found by reflection. This keeps text size independent of the system setting.
 */
package com.talvazo.ktv.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;

import java.lang.reflect.Method;

public class DispUtil {

    /**
     * Below API 23, updateConfiguration runs only if the scale differed; from API 23 it always
     * runs because the density may change as well. Returns the Resources it was given.
     */
    public static Resources applyFontScale(Resources resources) {
        //字体不跟随系统缩放
        Configuration config = resources.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // M上修改DPI为系统默认
            if (resources.getConfiguration().fontScale != 0.85f) {
                config.fontScale = 0.85f;
            }
            int density = getDisplayDensity();
            // A failed lookup returns -1, which keeps the current density.
            if (density > 0) {
                config.densityDpi = density;
            }
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        } else {
            if (resources.getConfiguration().fontScale != 0.85f) {
                config.fontScale = 0.85f;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Calls WindowManagerGlobal.getWindowManagerService, then getInitialDisplayDensity for the
     * default display. Any exception is printed and -1 is returned.
     */
    public static int getDisplayDensity() {
        try {
            //通过反射获取系统初始的显示密度
            Class wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManager = wmgClass.getMethod("getWindowManagerService");
            getWindowManager.setAccessible(true);
            // The method is static, so reflection ignores the class passed as the receiver.
            Object wm = getWindowManager.invoke(wmgClass);
            Class wmClass = wm.getClass();
            Method getDisplayDensity = wmClass.getMethod("getInitialDisplayDensity", int.class);
            getDisplayDensity.setAccessible(true);
            return (int) getDisplayDensity.invoke(wm, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
