// Stand-in for Baidu location's LocationClientOption (the SDK holds native code for devices only):
// whether a fix carries its address (province, city, district).
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
