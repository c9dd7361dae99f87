/*
 * Parses a string HTTP response into a JSON map and reports the outcome through a chain of
 * overridable result methods. onResponse accepts only brace-wrapped text and treats code "00" or a
 * missing code as success, deriving a total count. Code 9999 opens the VIP payment page, while
 * 9998, 9997 or a re-login message clears the token and opens login; neither case reaches the
 * chain. Every other outcome, including errors from onError, flows from the five-argument onResult
 * through onRawResult, onItemsLoaded and onResultData into the four-argument onResult, onResponse
 * and finally onSuccess, which does nothing by default.
 */
package com.talvazo.ktv.util.http;

import com.talvazo.ktv.activity.LoginActivity;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.mine.PayVip2022Fragment;
import com.talvazo.ktv.util.GsonUtil;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class JsonCallBack<T> extends StringCallback {

    /**
     * Defaults to true and is only stored and exposed through its accessors here.
     */
    private boolean showProgress = true;

    public JsonCallBack() {
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public JsonCallBack(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Transport failures reach the chain as a failure with null data, a count of 0 and no map.
        onResult(false, "网络请求错误，原因："+e.getMessage(), null, 0, null);
    }

    @Override
    public void onResponse(String response, int id) {
        // Only text that starts with '{' and ends with '}' is parsed; anything else, including an
        // empty body, is reported as a format error that carries the raw response.
        if (!StringUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
            // The loading indicator is hidden only on this parsed path.
            HttpUtil.hideLoading();
            Map<String, Object> m = GsonUtil.fromJson(response, new TypeToken<Map<String, Object>>() {
            });
            // A missing code counts as success, as does "00" stored as a string.
            if ("00".equals(m.get("code")) || m.get("code") == null) {
                T data = (T) m.get("data");
                // An explicit totalCount wins; otherwise it is derived from data: a list of 3
                // items gives 3, a map gives 1, and null or any other value gives 0.
                Integer totalCount = (Integer) m.get("totalCount");
                if (totalCount == null) {
                    totalCount = 0;
                    if (data != null) {
                        if (data instanceof List) {
                            totalCount = ((List) data).size();
                        } else if (data instanceof Map) {
                            totalCount = 1;
                        }
                    }
                } else if (totalCount != null && data == null) {
                    // When the server sends a count but no data, subscribers get an empty list
                    // instead of null.
                    data =(T) new ArrayList();
                }
                // Concatenating with "" turns a missing msg into the text "null".
                onResult(true, m.get("msg") + "", data, totalCount, m);
            } else {

                String code = ""+m.get("code");
                // 9999: open the VIP payment page
                if ("9999".equals(code)) {
                    // Falls back to MainActivity.instance; if neither is available, the response
                    // is dropped and no result method runs.
                    XPageActivity mainActivity = XPageActivity.getTopActivity();
                    CoreSwitchBean coreSwitchBean = new CoreSwitchBean(PayVip2022Fragment.class);
                    coreSwitchBean.a(true, BaseActivity.class);
                    if (mainActivity == null) {
                        mainActivity = MainActivity.instance;
                    }
                    if (mainActivity == null) {
                        return;
                    }
                    mainActivity.openPage(coreSwitchBean);

                    // MainActivity stays open; any other top page is closed after the payment page
                    // opens.
                    if (!(mainActivity instanceof MainActivity)) {
                        mainActivity.finish();
                    }
                } else {
                    String msg = m.get("msg") + "";

                    // 9998 / 9997 or a re-login message: drop the token and go to the login screen
                    if ("9998".equals(code) || "9997".equals(code) || msg.indexOf("重新登录")>=0) {
                        // No result method is called on this path; the token is cleared before the
                        // login screen starts.
                        XToastUtils.toast(msg);
                        TokenUtils.clearToken();
                        ActivityUtils.startActivity(LoginActivity.class);
                        XPageActivity mainActivity = XPageActivity.getTopActivity();
                        if (mainActivity != null) {
                            mainActivity.finish();
                        }
                    } else {
                        onResult(false, msg, null, 0, m);
                    }
                }

            }
        } else {
            onResult(false, "请求返回格式错误："+response, null, 0, null);
        }

    }

    /**
     * Override point that also receives the parsed map. The default drops the map.
     * 子类以 onRawResult / onItemsLoaded 之名重写的也是它，依次传下。
     */
    public void onResult(boolean isSuccess, String msg, T data, int totalCount, Map resultMap) {
        // Each default link calls the next one, so an override that does not call super stops
        // every later link.
        onRawResult(isSuccess, msg, data, totalCount, resultMap);
    }

    public void onRawResult(boolean isSuccess, String msg, T data, int totalCount, Map resultMap) {
        onItemsLoaded(isSuccess, msg, data, totalCount, resultMap);
    }

    public void onItemsLoaded(boolean isSuccess, String msg, T data, int totalCount, Map resultMap) {
        onResultData(isSuccess, msg, data, totalCount);
    }

    /**
     * Receives every outcome except code 9999 and the re-login cases.
     * 子类以 onResult / onResponse / onSuccess 之名重写的也是它，依次传下；调用方一律调用 onResultData。
     */
    public void onResultData(boolean isSuccess, String msg, T data, int totalCount) {
        // Moves to the four-argument overloads, which end at the empty onSuccess.
        onResult(isSuccess, msg, data, totalCount);
    }

    public void onResult(boolean isSuccess, String msg, T data, int totalCount) {
        onResponse(isSuccess, msg, data, totalCount);
    }

    public void onResponse(boolean isSuccess, String msg, T data, int totalCount) {
        onSuccess(isSuccess, msg, data, totalCount);
    }

    public void onSuccess(boolean isSuccess, String msg, T data, int totalCount) {
    }

}
