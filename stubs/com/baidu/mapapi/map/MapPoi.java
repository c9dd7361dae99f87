// Stand-in for Baidu map's MapPoi (the SDK holds native code for devices only): the type of
// OnMapClickListener.onMapPoiClick. This map draws no points of interest, so a tap is always reported
// through onMapClick and no MapPoi is ever made.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
