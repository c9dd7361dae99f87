/*
 * Starts one process-wide ANRWatchDog thread that logs each hang it reports under the ANRWatchDog
 * tag.
 */
package com.talvazo.ktv.util.sdkinit;

import android.util.Log;

import com.github.anrwatchdog.ANRWatchDog;

/**
 * ANR 监测：主线程卡住超过 5 秒时把各线程的堆栈记到日志里
 */
public final class ANRWatchDogInit {

    private static final String TAG = "ANRWatchDog";

    private static ANRWatchDog watchDog;

    private ANRWatchDogInit() {
    }

    public static synchronized void init() {
        // 一个进程只起一个监测线程
        if (watchDog == null) {
            watchDog = new ANRWatchDog();
            watchDog.setANRListener(error -> Log.e(TAG, "主线程无响应", error));
            // As a daemon, the watchdog thread never keeps the process alive on its own.
            watchDog.setDaemon(true);
            watchDog.start();
        }
    }
}
