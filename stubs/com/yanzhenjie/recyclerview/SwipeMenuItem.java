// Stand-in for SwipeRecyclerView's SwipeMenuItem (not served by any registry): one swipe menu button,
// with the setters our code calls: a(background res), b(height px, -1 = match the item), c(image res),
// d(width px).
package com.yanzhenjie.recyclerview;

import android.content.Context;

public class SwipeMenuItem {

    final Context context;
    int backgroundRes;
    int imageRes;
    int width = -2;
    int height = -1;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** 背景 */
    public SwipeMenuItem a(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /** 高度（-1 为与条目同高） */
    public SwipeMenuItem b(int height) {
        this.height = height;
        return this;
    }

    /** 图标 */
    public SwipeMenuItem c(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    /** 宽度 */
    public SwipeMenuItem d(int width) {
        this.width = width;
        return this;
    }
}
