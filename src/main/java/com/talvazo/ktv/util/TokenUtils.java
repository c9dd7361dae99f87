/*
 * Holds the login token and user-info map in the private SharedPreferences file "token", with the
 * map also cached in a static field. Login flows call saveLoginInfo or handleLoginSuccess, and
 * reads go through getUserInfo, which loads the JSON once per application Context. logout clears
 * both and marks SettingSPUtils logged out; clearToken drops only the token. Role checks scan the
 * cached map's roles list.
 */
package com.talvazo.ktv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.xuexiang.xutil.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录用户与令牌（last_token），保存在 SharedPreferences 里，重启后仍在。
 * 用户信息是登录/用户接口返回的 Map（yhm、tximg、ktv_uid、roles 等）；getUserInfo 返回同一个 Map，
 * 改了它之后用 setUserInfo 保存。
 */
public class TokenUtils {

    private static final String KEY_TOKEN = "last_token";
    private static final String KEY_USER_INFO = "user_info";

    private static Context cacheContext;
    private static Map userInfo;

    private static SharedPreferences preferences() {
        return XUtil.getContext().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    /**
     * @return 当前令牌，未登录时为空串
     */
    public static String getToken() {
        return preferences().getString(KEY_TOKEN, "");
    }

    /**
     * @return 当前用户信息（不会为 null，未登录时为空 Map）
     */
    public static Map getUserInfo() {
        // 缓存属于当前运行的应用；应用换了（重新启动）就从存储重新读
        if (userInfo == null || cacheContext != XUtil.getContext()) {
            cacheContext = XUtil.getContext();
            String json = preferences().getString(KEY_USER_INFO, null);
            // Numbers come back as Integer, Long or Double through GsonUtil's strategy, so values
            // keep their JSON type.
            userInfo = json == null ? new HashMap() : GsonUtil.fromJson(json, new TypeToken<Map<String, Object>>() {
            });
        }
        return userInfo;
    }

    /**
     * 保存用户信息（整个替换）
     */
    public static void setUserInfo(Map info) {
        // Stamping the current context keeps the next getUserInfo from replacing this map with the
        // stored copy.
        cacheContext = XUtil.getContext();
        userInfo = info;
        // Null fields are left out of the stored JSON, so after a reload such a key is simply
        // absent; get returns null either way.
        preferences().edit().putString(KEY_USER_INFO, GsonUtil.toJson(userInfo, false)).apply();
    }

    /**
     * 保存登录返回的用户记录：令牌（last_token）和用户信息，不改变登录状态（如注册未完成时）
     */
    public static void saveLoginInfo(Map user) {
        // A missing last_token is stored as an empty string rather than the text "null", so
        // getToken().isEmpty() detects it.
        preferences().edit().putString(KEY_TOKEN, user.get("last_token") == null ? "" : "" + user.get("last_token")).apply();
        setUserInfo(user);
    }

    /**
     * 登录成功：保存令牌和用户信息，并记为已登录
     *
     * @return 记录里有令牌才算登录成功
     */
    public static boolean handleLoginSuccess(Map user) {
        saveLoginInfo(user);
        // The record is saved even when the token is empty; only the logged-in flag is skipped and
        // false returned.
        if (getToken().isEmpty()) {
            return false;
        }
        SettingSPUtils.getInstance().setLoggedIn(true);
        return true;
    }

    /**
     * 删除令牌（用户信息保留）
     */
    public static void clearToken() {
        // User info stays, so getUserInfo and hasRole still answer from it after the token is
        // gone.
        preferences().edit().remove(KEY_TOKEN).apply();
    }

    /**
     * 退出登录：删除令牌和用户信息，记为未登录
     */
    public static void logout() {
        clearToken();
        // Setting an empty map instead of null keeps getUserInfo non-null without re-reading the
        // removed entry.
        userInfo = new HashMap();
        preferences().edit().remove(KEY_USER_INFO).apply();
        SettingSPUtils.getInstance().setLoggedIn(false);
    }

    /**
     * @param code 身份代码，如 dy、xs、mt、vip
     * @return 用户信息的 roles（身份 Map 的列表，各有 code）里是否有这个身份
     */
    public static boolean hasRole(String code) {
        // A missing roles key means no role, and each entry is cast to Map. A code stored as a
        // number never equals the String argument, because String.equals(Integer) is false.
        List roles = (List) getUserInfo().get("roles");
        if (roles != null) {
            for (Object role : roles) {
                if (code.equals(((Map) role).get("code"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first match and returns false when called with no codes.
     */
    public static boolean hasAnyRole(String... codes) {
        for (String code : codes) {
            if (hasRole(code)) {
                return true;
            }
        }
        return false;
    }
}
