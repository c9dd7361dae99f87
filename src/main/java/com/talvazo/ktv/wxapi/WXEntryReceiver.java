/*
 * Forwards the "code" extra from the token and payment broadcasts to one callback. That handler
 * receives both a login code and a payment result string, and the call itself does not say which
 * one it got.
 */
package com.talvazo.ktv.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WXEntryReceiver extends BroadcastReceiver {
    public static String tokenAction = "COM_TALVAZO_APP_KTV_BROADCAST_ACTION_WEIXIN_TOKEN";
    public static String payAction = "COM_TALVAZO_APP_KTV_BROADCAST_ACTION_WEIXIN_PAY";

    private WXBroadCallback callback;

    public WXEntryReceiver(WXBroadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String result = intent.getStringExtra("code");
        if (intent.getAction().equals(tokenAction) || intent.getAction().equals(payAction)) {
            // Without a callback, every broadcast is dropped.
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    public interface WXBroadCallback {
        void onResult(String token);
    }

}
