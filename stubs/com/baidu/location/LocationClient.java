// Stand-in for Baidu location's LocationClient (the SDK holds native code for devices only; the
// location is the device's part): after start() and on each requestLocation() it reports, posted to
// the main thread, the position given by the System properties ktv.lat, ktv.lng, ktv.province,
// ktv.city and ktv.district (default: Dongcheng, Beijing, near the seeded KTVs) to every registered listener.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** 默认位置：北京市东城区（王府井，后端种子数据里的 KTV 附近） */
    static final String DEFAULT_LAT = "39.9150";
    static final String DEFAULT_LNG = "116.4120";
    static final String DEFAULT_PROVINCE = "北京市";
    static final String DEFAULT_CITY = "北京市";
    static final String DEFAULT_DISTRICT = "东城区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** 请求一次定位；未 start 时返回 1 且不定位 */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        handler.post(() -> {
            BDLocation location = read();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    private BDLocation read() {
        double lat = Double.parseDouble(System.getProperty("ktv.lat", DEFAULT_LAT));
        double lng = Double.parseDouble(System.getProperty("ktv.lng", DEFAULT_LNG));
        if (!option.needAddress) {
            return new BDLocation(lat, lng, null, null, null);
        }
        return new BDLocation(lat, lng,
                System.getProperty("ktv.province", DEFAULT_PROVINCE),
                System.getProperty("ktv.city", DEFAULT_CITY),
                System.getProperty("ktv.district", DEFAULT_DISTRICT));
    }
}
