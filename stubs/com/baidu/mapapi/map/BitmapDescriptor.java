// Stand-in for Baidu map's BitmapDescriptor (the SDK holds native code for devices only): a marker
// image, loaded from its drawable resource when the MapView first draws it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptor {

    private final int resId;
    private Drawable drawable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Drawable drawable(Context context) {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resId);
        }
        return drawable;
    }
}
