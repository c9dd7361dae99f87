/*
 * Keeps one Baidu LocationClient and two remembered fixes. init builds the client once and
 * registers keeper, which stores every fix in lastLocation. start requires init and swaps in the
 * single caller listener, then either starts the client or asks a running one for another fix.
 * location is separate and changes only through setLocation, so callers decide which fix is the
 * chosen one.
 */
package com.talvazo.ktv.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度 LocationClient，保存收到的位置。
 * init 须在 Application.onCreate 中调用一次；start 每次只保留最近一次传入的监听。
 */
public class LocationService {

    private static LocationService instance;

    private LocationClient client;
    /** 最近一次 start 传入的监听 */
    private BDAbstractLocationListener listener;
    /** 调用方采用的位置（setLocation） */
    private BDLocation location;
    /** 最近收到的位置 */
    private BDLocation lastLocation;

    private final BDAbstractLocationListener keeper = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            lastLocation = bdLocation;
        }
    };

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    /**
     * 初始化定位客户端
     */
    public static void init(Context context) {
        LocationService service = getInstance();
        // A second init is a no-op, so the client keeps the Context from the first call.
        if (service.client != null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        // 需要省、市、区
        option.setIsNeedAddress(true);
        // The client holds the application context, never an activity passed in.
        service.client = new LocationClient(context.getApplicationContext());
        service.client.setLocOption(option);
        // 先于调用方的监听，回调时 getLastLocation 已是新位置
        service.client.registerLocationListener(service.keeper);
    }

    /**
     * 开始定位（已开始则再请求一次），结果回调给 listener；之前传入的监听不再回调
     */
    public static void start(BDAbstractLocationListener listener) {
        LocationService service = getInstance();
        // Calling start before init fails with a clear message instead of dereferencing a null
        // client.
        if (service.client == null) {
            throw new IllegalStateException("LocationService.init(context) has not been called");
        }
        // Removing the previous caller's listener leaves at most one caller listener besides
        // keeper. Passing null just removes it and still asks for a fix, which keeper alone
        // records.
        if (service.listener != null) {
            service.client.unRegisterLocationListener(service.listener);
        }
        service.listener = listener;
        if (listener != null) {
            service.client.registerLocationListener(listener);
        }
        if (service.client.isStarted()) {
            service.client.requestLocation();
        } else {
            service.client.start();
        }
    }

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(BDLocation lastLocation) {
        this.lastLocation = lastLocation;
    }
}
