// Stand-in for XUI's DensityUtils (not served by any registry): dp to px by the display density.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp转px，按给定上下文的屏幕密度
     */
    public static int dp2px(Context context, float dpValue) {
        return toPx(context.getResources().getDisplayMetrics().density, dpValue);
    }

    /**
     * dp转px，按系统的屏幕密度
     */
    public static int a(float dpValue) {
        return toPx(Resources.getSystem().getDisplayMetrics().density, dpValue);
    }

    private static int toPx(float density, float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }
}
