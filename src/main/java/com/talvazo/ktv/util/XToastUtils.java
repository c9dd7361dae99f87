/*
 * Five entry points that differ only in duration: toast, info and success are short; warning and
 * error are long. All of them go through show, which takes the application context from XUtil, so
 * no activity is needed.
 */
package com.talvazo.ktv.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

/**
 * 消息提示（系统 Toast），可在任意线程调用，在主线程显示
 */
public class XToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toast(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void info(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void success(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void warning(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void error(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence message, int duration) {
        // On the main thread the toast shows at once. From any other thread it is posted to the
        // main Looper, since a Toast must be created on a Looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XUtil.getContext(), message, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(XUtil.getContext(), message, duration).show());
        }
    }
}
