/*
 * Turns the token passed to onResult into a captcha image URL carrying that token and imageType.
 * It hands the URL, with the same flag, message and count, to the wrapped callback when one is
 * set.
 */
package com.talvazo.ktv.util;

import com.talvazo.ktv.util.http.JsonCallBack;

final class CaptchaUrlCallBack extends JsonCallBack<String> {
    String imageType;
    JsonCallBack callback;

    @Override
    public void onResult(boolean success, String message, String token, int count) {
        String url = HttpUtil.buildUrl("newapi/v1/ktv/services/image/yzm?access_token=" + token + "&ywlx=" + imageType);
        if (callback != null) {
            callback.onResultData(success, message, url, count);
        }
    }
}
