// Stand-in for SmartRefreshLayout's DensityUtil (not served by any registry): dp to px conversion with
// the system display density, as our code calls it (static b(dp), instance a(dp)).
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** dp 转 px */
    public static int b(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp 转 px */
    public int a(float dp) {
        return b(dp);
    }
}
