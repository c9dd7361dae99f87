package com.talvazo.ktv.util.sdkinit;

import android.app.Application;

/**
 * 版本更新的初始化
 */
public final class XUpdateInit {

    private XUpdateInit() {
    }

    /**
     * 后端没有版本接口，检查更新（Utils.checkUpdate）不用事先设置什么
     */
    public static void init(Application application) {
    }
}
