/*
 * Runs the base-library setup from the application. XUtil must come first because the toast,
 * settings and token helpers read their Context through XUtil.getContext.
 */
package com.talvazo.ktv.util.sdkinit;

import android.app.Application;

import com.talvazo.ktv.util.LocationService;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xutil.XUtil;

/**
 * 基础库的初始化
 */
public final class XBasicLibInit {

    private XBasicLibInit() {
    }

    public static void init(Application application) {
        // 工具类（Toast、设置、令牌等）用到的应用 Context
        XUtil.init(application);
        // 键值存储
        MMKV.initialize(application);
        // 定位服务
        LocationService.init(application);
    }
}
