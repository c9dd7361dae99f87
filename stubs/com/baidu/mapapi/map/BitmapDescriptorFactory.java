// Stand-in for Baidu map's BitmapDescriptorFactory (the SDK holds native code for devices only): marker
// images from drawable resources.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
