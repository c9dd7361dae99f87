// Stand-in for Baidu location's BDAbstractLocationListener (the SDK holds native code for devices
// only): receives the fixes of a LocationClient, on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
