// Stand-in for Baidu search's ReverseGeoCodeOption (the SDK holds native code for devices only): the
// point to name and the radius (metres) within which a place gives its own address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** 新版结果格式；本替身不返回周边 POI 列表，故无影响 */
    public ReverseGeoCodeOption newVersion(int newVersion) {
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
