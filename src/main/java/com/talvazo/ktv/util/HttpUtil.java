/*
 * Builds and sends the app's backend calls: each public helper fills a parameter map and hands it
 * to sendRequest, directly or through request, get or the file upload path. sendRequest copies the
 * map, waits for getTimestamp and, when asked, getAccessToken, then adds the common fields, signs
 * the map with signParams and posts it as a form through postForm, with paths resolved by
 * buildUrl. The timestamp and access token are cached in static fields that handler clears after a
 * delay. One shared loading dialog, made by createLoadingDialog, is shown and hidden around the
 * requests.
 */
package com.talvazo.ktv.util;

import android.os.Handler;
import android.os.Message;

import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.util.encoders.Hex;
import com.talvazo.ktv.util.http.HttpPostFormBuilder;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.util.http.KtvOkHttpUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    // Clears the cached timestamp (0) or access token (1) once they expire
    private static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what picks which cache to drop; any other code is ignored, so a stray message
            // changes nothing.
            switch (msg.what) {
                case 0:
                    timestamp = null;
                    break;
                case 1:
                    accessToken = null;
                    break;
            }
        }
    };


    /**
     * Sent as "ver" with every request that goes through sendRequest.
     */
    public static final String appVersion = AppUtils.c();
    /**
     * Worked out once, when the class loads, and sent as "login_type" with every request.
     */
    public static final String loginType = isHarmonyOs() ? "hm" : "android";

    /**
     * One dialog for the whole app; each createLoadingDialog call replaces it, so it belongs to
     * whichever activity called last.
     */
    private static MiniLoadingDialog loadingDialog;

    /**
     * createLoadingDialog must run first; until then the field is null, the call throws inside the
     * try, and only a stack trace is printed.
     */
    public static void showLoading() {
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sendRequest wrappers call this on every response, success or failure, so the dialog
     * closes either way.
     */
    public static void hideLoading() {
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the OS brand by reflection; when the class or method is absent or the call fails, the
     * catch falls through to false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * setCancelable(true) lets the user close the dialog without waiting for the response.
     */
    public static void createLoadingDialog(BaseActivity activity) {
        loadingDialog = WidgetUtils.getMiniLoadingDialog(activity);
        loadingDialog.setCancelable(true);
    }

    /**
     * Sends no files; needAccessToken decides whether getAccessToken runs before the params are
     * signed.
     */
    private static void request(String url, final Map<String, String> params, final JsonCallBack callback, boolean needAccessToken) {
        sendRequest(url, params, null, callback, needAccessToken);
    }

    /**
     * Cached timestamp string; handler message 0 resets it to null.
     */
    private static String timestamp = null;

    /**
     * Passes true, so an access token is fetched or reused and signed in along with sjhm and ywlx.
     */
    public static void sendSmsCode(String sjhm, String ywlx, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sjhm", sjhm);
        params.put("ywlx", ywlx);
        request("newapi/v1/ktv/services/sms/send", params, callback, true);
    }

    /**
     * Sends the params as a plain GET without the common fields or a sign, unlike sendRequest.
     */
    private static void buildGetRequest(String url, Map<String, String> params, JsonCallBack callback) {
        GetBuilder request = OkHttpUtils.get().url(buildUrl(url)).addHeader("Content-Type", "application/json;charset=utf-8");
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParams(entry.getKey(), entry.getValue());

            }
        }
        request.build().execute(callback);
    }

    /**
     * Sets timestamp to the device clock in milliseconds as text; with a non-null callback it
     * hands that value back at once with count 1 and returns before any network call.
     */
    public static void getTimestamp(final JsonCallBack<String> callback) {
        timestamp = System.currentTimeMillis() + "";
        if (timestamp != null && callback != null) {
            if (callback != null) {
                callback.onResultData(true, "", timestamp, 1);
            }
            return;
        }
        callback.setShowProgress(false);

        buildGetRequest("newapi/v1/auth/timestamp", null, new JsonCallBack<String>() {
            @Override
            public void onResult(boolean success, String message, String data, int count) {
                if (success) {
                    timestamp = data;
                    // 1000 * 240 ms is 240 seconds, after which message 0 clears the stored server
                    // timestamp.
                    handler.sendEmptyMessageDelayed(0, 1000 * 240);
                }
                if (callback != null) {
                    callback.onResultData(success, message, timestamp, count);
                }
            }
        });

    }

    // 后端地址，可由系统属性 ktv.server 设置（运行与测试指向本机）
    public static String baseUrl = System.getProperty("ktv.server", "https://www.ktvhub.example");

    /**
     * Resolves a path against baseUrl; for example, null gives baseUrl itself and "newapi/v1/x"
     * gives baseUrl + "/newapi/v1/x".
     */
    public static String buildUrl(String url) {
        if (url == null) {
            return baseUrl;
        }
        // Absolute URLs come back unchanged and untrimmed, since the trim happens only after these
        // checks.
        if (url.startsWith("https://")) return url;
        if (url.startsWith("http://")) return url;
        url = url.trim();
        if (!url.startsWith("/")) {
            url = "/" + url;
        }
        // Paths ending in .jpg or .png get a fixed query string, so "a.png" becomes baseUrl +
        // "/a.png?_dc=…".
        if (url.endsWith(".jpg") || url.endsWith(".png")) {
            url += "?_dc=20220415";
        }
        url = baseUrl+url;
        return url;
    }

    public static String resolveUrl(String url) {
        return buildUrl(url);
    }


    /**
     * Goes through get, which still posts a signed form via sendRequest but without an access
     * token. Only on success is the returned map stored as user info and passed to the caller.
     */
    public static void updateWxName(String wxmc, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        params.put("wxmc", wxmc);
        String url = "newapi/v1/ktv/services/user/wxmc/set";
        get(url, params, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean success, String message, Map data, int count) {
                if (success) {
                    TokenUtils.setUserInfo(data);
                    XToastUtils.success("修改成功！");
                    if (callback != null) {
                        callback.onResultData(success, message, data, count);
                    }
                }
            }
        });
    }

    /**
     * Uses request with true, so an access token is signed in; ywlx is fixed here rather than
     * passed in by the caller.
     */
    public static void changePhone(String sjhm, String yzm, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        params.put("ywlx", "xgsj");
        String url = "newapi/v1/ktv/services/user/sjhm/set";
        request(url, params, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean success, String message, Map data, int count) {
                if (success) {
                    TokenUtils.setUserInfo(data);
                    XToastUtils.success("修改手机号成功！");
                    if (callback != null) {
                        callback.onResultData(success, message, data, count);
                    }
                }
            }
        }, true);
    }

    /**
     * Sent through get, so unlike changePhone no access token is added; the caller hears back only
     * on success.
     */
    public static void changePassword(String yzm, String new_pwd, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        params.put("yzm", yzm);
        params.put("new_pwd", new_pwd);
        String url = "newapi/v1/ktv/services/user/password/set";
        get(url, params, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean success, String message, Map data, int count) {
                if (success) {
                    TokenUtils.setUserInfo(data);
                    XToastUtils.success("修改登录密码成功！");
                    if (callback != null) {
                        callback.onResultData(success, message, data, count);
                    }
                }
            }
        });
    }

    /**
     * Needs no last_token, only the phone number, code and new password; it fetches an access
     * token first.
     */
    public static void resetPassword(String sjhm, String yzm, String new_pwd, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        params.put("new_pwd", new_pwd);
        params.put("ywlx", "wjmm");
        String url = "newapi/v1/ktv/services/user/password/forget";
        request(url, params, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean success, String message, Map data, int count) {
                if (success) {
                    XToastUtils.success("重置密码成功，请使用新密码登录！");
                    if (callback != null) {
                        callback.onResultData(success, message, data, count);
                    }
                }
            }
        }, true);
    }

    /**
     * Cached token; handler message 1 resets it to null.
     */
    private static String accessToken = null;

    /**
     * Reuses the cached token when there is one and the callback is non-null. Otherwise it fetches
     * the token through get, which passes false, so this lookup never asks for a token itself.
     */
    public static void getAccessToken(final JsonCallBack<String> callback) {
        if (accessToken != null && callback != null) {
            if (callback != null) {
                callback.onResultData(true, "", accessToken, 1);
            }
            return;
        }
        callback.setShowProgress(false);
        get("newapi/v1/ktv/services/auth/token", new HashMap<String, String>(), new JsonCallBack<Map<String, String>>() {
            @Override
            public void onResult(boolean success, String message, Map<String, String> data, int count) {
                if (success) {
                    accessToken = data.get("access_token");
                    // 1000 * 60 * 5 ms is five minutes, after which message 1 drops the token so
                    // the next call fetches a new one.
                    handler.sendEmptyMessageDelayed(1, 1000 * 60 * 5);
                }
                if (callback != null) {
                    callback.onResultData(success, message, accessToken, count);
                }
            }
        });
    }

    /**
     * Logs only the parameter keys and file names; each file is sent under its map key with
     * File.getName() as its file name.
     */
    static void postForm(String url, final Map<String, String> params, final Map<String, File> files, JsonCallBack callback) {
        System.out.println("post->" + url);
        // The cast relies on KtvOkHttpUtils.post() returning an HttpPostFormBuilder; otherwise it
        // throws ClassCastException.
        HttpPostFormBuilder request = (HttpPostFormBuilder) KtvOkHttpUtils.post().url(buildUrl(url)).addHeader("Content-Type", "application/json;charset=utf-8");
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParams(entry.getKey(), entry.getValue());
                System.out.println("param->" + entry.getKey());
            }
        }
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                request.addFile(entry.getKey(), entry.getValue().getName(), entry.getValue());
                System.out.println("fileparam->" + entry.getKey() + "=" + entry.getValue().getName());
            }
        }
        request.build().execute(callback);
    }

    // Joins the non-empty params sorted by key, appends the key and stores the upper-case MD5 as "sign"
    private static boolean signParams(Map<String, String> paramsMap) {
        // Keys are sorted in natural String order; for {b="2", a="1", c=""} the text is
        // "a=1&b=2&key=…" before hashing.
        Object[] keys = paramsMap.keySet().toArray();
        Arrays.sort(keys);
        String payParams = "";
        for (Object key : keys) {
            String value = paramsMap.get(key);
            // Null or empty values are left out of the signed text, yet they stay in the map and
            // are still posted.
            if (value == null || value.equals("")) {
                continue;
            }
            if (!payParams.equals("")) {
                payParams += "&";
            }
            payParams += (key + "=" + value);
        }
        payParams += ("&key=" + "YOUR_SIGN_KEY");
        String sign = md5Hex(payParams);

        // Must run after every other field is added: a later put isn't covered by the hash, and a
        // "sign" key already present would be hashed in too.
        paramsMap.put("sign", sign.toUpperCase());
        return true;
    }

    /**
     * Returns "" for null; hashes the UTF-8 bytes and wraps any checked exception in
     * RuntimeException.
     */
    private static String md5Hex(String src) {
        try {
            if (src == null) {
                return "";
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new String(Hex.encode(md5.digest(src.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * callback must be non-null, since isShowProgress is read before any null check. Control runs
     * getTimestamp, then getAccessToken if asked, then signParams and postForm, each inside the
     * previous callback.
     */
    public static void sendRequest(String url, final Map<String, String> params, final Map<String, File> files, final JsonCallBack callback, final boolean needAccessToken) {

        if (callback.isShowProgress()) {
            showLoading();
        }
        // Copies into a new map, so the caller's params are not changed by the common fields or
        // the sign.
        final Map<String, String> allParams = new HashMap<>();
        if (params != null) {
            allParams.putAll(params);
        }

        getTimestamp(new JsonCallBack<String>() {
            @Override
            public void onResult(boolean success, String message, String data, int count) {
                if (allParams != null) {
                    allParams.put("usercode", "YOUR_USER_CODE");
                    allParams.put("login_type", loginType);
                    allParams.put("ver", appVersion);
                    // "" + data turns a null timestamp into the text "null" rather than leaving
                    // the field out.
                    allParams.put("timestamp", "" + data);
                    if (needAccessToken) {
                        getAccessToken(new JsonCallBack<String>() {
                            @Override
                            public void onResult(boolean success, String message, String data, int count) {
                                // The token is added before signParams, so it is covered by the
                                // sign.
                                allParams.put("access_token", "" + data);
                                signParams(allParams);
                                postForm(url, allParams, files, new JsonCallBack() {
                                    @Override
                                    public void onResult(boolean success, String message, Object data, int count, Map responseData) {
                                        // Only the five-argument onResult does work; the
                                        // four-argument override is left empty.
                                        hideLoading();
                                        if (!success) {
                                            XToastUtils.error(message);
                                        }
                                        if (callback != null) {
                                            callback.onResult(success, message, data, count, responseData);
                                        }
                                    }

                                    @Override
                                    public void onResult(boolean success, String message, Object data, int count) {
                                    }
                                });
                            }

                        });
                    } else {
                        signParams(allParams);
                        postForm(url, allParams, files, new JsonCallBack() {
                            @Override
                            public void onResult(boolean success, String message, Object data, int count, Map responseData) {
                                hideLoading();
                                if (!success) {
                                    XToastUtils.error(message);
                                }
                                if (callback != null) {
                                    callback.onResult(success, message, data, count, responseData);
                                }
                            }

                            @Override
                            public void onResult(boolean success, String message, Object data, int count) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sent through get, so it is signed but carries no access token.
     */
    public static void getDictList(String visiontype, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("visiontype", visiontype);
        get("newapi/v1/ktv/services/dict/list", params, callback);
    }


    /**
     * role and code are added only when non-empty, so blank values never reach the signed map.
     */
    public static void loginBySms(String sjhm, String yzm, String role, String code, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sjhm", sjhm);
        params.put("yzm", yzm);
        params.put("ywlx", "dl");
        if (!StringUtils.isEmpty(role)) {
            params.put("role", role);
        }
        if (!StringUtils.isEmpty(code)) {
            params.put("code", code);
        }
        request("newapi/v1/ktv/services/user/sms/login", params, callback, true);
    }

    /**
     * Despite its name, this posts a signed form through sendRequest, with no files and no access
     * token.
     */
    public static void get(String api, Map<String, String> params, JsonCallBack callback) {
        sendRequest(api, params, null, callback, false);
    }

    /**
     * Sends the phone and password as plain params; signParams adds a hash of them but they are
     * not encrypted.
     */
    public static void login(String phone, String password, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sjhm", phone);
        params.put("password", password);
        get("newapi/v1/ktv/services/user/login", params, callback);
    }

    /**
     * As with updateWxName, the stored user info and the caller's callback change only on success.
     */
    public static void updateAlias(String alias, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        params.put("alias", alias);
        get("newapi/v1/ktv/services/user/alias/set", params, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean success, String message, Map data, int count) {
                if (success) {
                    TokenUtils.setUserInfo(data);
                    XToastUtils.success("修改成功！");
                    if (callback != null) {
                        callback.onResultData(success, message, data, count);
                    }
                }
            }
        });
    }

    /**
     * Sends last_token, xm and code through get; on success the returned map replaces the stored
     * user info.
     */
    public static void bindWeixin(String xm, String code, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        params.put("xm", xm);
        params.put("code", code);
        get("newapi/v1/ktv/services/user/weixing/bind", params, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean success, String message, Map data, int count) {
                if (success) {
                    TokenUtils.setUserInfo(data);
                    XToastUtils.success("绑定成功！");
                    if (callback != null) {
                        callback.onResultData(success, message, data, count);
                    }
                }
            }
        });
    }

    /**
     * The inner callback copies the caller's show-progress flag, or false for a null caller,
     * because sendRequest reads the flag of the callback it receives.
     */
    public static void getUserInfo(final JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        get("newapi/v1/ktv/services/user/info", params, new JsonCallBack<List>(callback != null ? callback.isShowProgress() : false) {
            @Override
            public void onResult(boolean success, String message, List data, int count) {
                if (success) {
                    // Only the first list entry is stored; an empty list stores nothing and the
                    // caller is not called back.
                    if (data.size() > 0) {
                        Map userinfo = (Map) data.get(0);
                        TokenUtils.setUserInfo(userinfo);
                        if (callback != null) {
                            callback.onResultData(success, message, data, count);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the file under the form field "tx" with last_token and no access token.
     */
    public static void uploadAvatar(File file, JsonCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("tx", file);
        sendRequest("newapi/v1/ktv/services/user/tx/upfile", params, fileMap, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean success, String message, Map data, int count) {
                if (success) {
                    // Merges the returned fields into the existing user info map, then saves that
                    // merged map back.
                    TokenUtils.getUserInfo().putAll(data);
                    TokenUtils.setUserInfo(TokenUtils.getUserInfo());
                    XToastUtils.success("上传头像成功！");
                    if (callback != null) {
                        callback.onResultData(success, message, data, count);
                    }
                }
            }
        }, false);
    }
}
