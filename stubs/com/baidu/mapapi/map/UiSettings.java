// Stand-in for Baidu map's UiSettings (the SDK holds native code for devices only): whether the map
// reacts to gestures (drag to move) and whether the compass may show (this map
// never rotates, so the compass, as on the device, stays hidden).
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean gesturesEnabled = true;
    boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
    }
}
