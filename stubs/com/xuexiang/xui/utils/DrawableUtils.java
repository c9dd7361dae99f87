// Stand-in for XUI's DrawableUtils (not served by any registry): draws a laid-out view into a bitmap.
package com.xuexiang.xui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * 把控件当前的样子画成一张位图
     */
    public static Bitmap a(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
