/*
 * init only fills versionUrl with a path relative to the backend. Until it runs the field is null.
 */
package com.talvazo.ktv.util.sdkinit;

import android.app.Application;

/**
 * 版本更新的初始化
 */
public final class XUpdateInit {

    /** 后端的最新版本接口，检查更新（Utils.checkUpdate）向它要 */
    public static String versionUrl;

    private XUpdateInit() {
    }

    public static void init(Application application) {
        versionUrl = "newapi/v1/ktv/services/app/version";
    }
}
