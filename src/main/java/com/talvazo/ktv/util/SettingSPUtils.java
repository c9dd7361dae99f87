/*
 * Reads and writes the private SharedPreferences file "setting". It holds two boolean flags with
 * fixed keys, both false until set, plus free-form strings under caller-chosen keys. Writes use
 * apply, so the disk write is queued while reads in the same process see the new value at once.
 */
package com.talvazo.ktv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xuexiang.xutil.XUtil;

/**
 * 应用设置（SharedPreferences）：隐私协议的同意、登录状态和一般的字符串
 */
public class SettingSPUtils {

    private static final String KEY_AGREE_PRIVACY = "key_agree_privacy";
    private static final String KEY_LOGGED_IN = "key_logged_in";

    private final SharedPreferences preferences;

    private SettingSPUtils(Context context) {
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * 每次按当前应用的 Context 取（SharedPreferences 本身由系统缓存）
     */
    public static SettingSPUtils getInstance() {
        // A new wrapper per call costs little. It depends on XUtil having been given the
        // application, as XBasicLibInit does.
        return new SettingSPUtils(XUtil.getContext());
    }

    /**
     * @return 是否已同意《用户协议》和《隐私政策》
     */
    public boolean isAgreePrivacy() {
        return preferences.getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public void setIsAgreePrivacy(boolean agree) {
        preferences.edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * @param value 为 null 时删除
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
