/*
 * Receives the results WeChat sends back after a share, payment or login request. It shows a toast
 * for each result, and for a successful payment or login it also sends a local broadcast. The Open
 * SDK delivers the result inside an intent. Both onCreate and onNewIntent pass that intent to
 * handleIntent, which calls onResp on this activity. onResp chooses a branch by response type and
 * error code, and WXEntryReceiver listens for the broadcasts. The activity finishes after each
 * response it handles.
 */
package com.talvazo.ktv.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvazo.ktv.util.XToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI wxApi;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns on signature checking only when the running instance is the
        // WXPayEntryActivity subclass.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", this instanceof WXPayEntryActivity);
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result now being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests that come from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 2: share message, 5: pay, 1: auth login
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    XToastUtils.error("分享失败！");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    XToastUtils.warning("取消分享！");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    XToastUtils.success("分享成功！");
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    XToastUtils.error("支付失败，请联系管理员！");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    XToastUtils.warning("用户取消支付！");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    XToastUtils.success("支付成功！");
                    Intent intent = new Intent();
                    // For a successful payment this carries the error code as text, "0" for
                    // ERR_OK, rather than any payment data.
                    intent.putExtra("code", "" + resp.errCode);
                    intent.setAction(WXEntryReceiver.payAction);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    XToastUtils.error("微信授权失败，请联系管理员！");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    XToastUtils.warning("用户取消登录！");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // COMMAND_SENDAUTH is the auth response, so this cast holds. Its code is the value the
                    // receiver forwards.
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    Intent intent = new Intent();
                    intent.putExtra("code", sendResp.code);
                    intent.setAction(WXEntryReceiver.tokenAction);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
            }
        }
        // Reached for every response, including types and error codes that no branch matches,
        // which close without a toast.
        finish();
    }
}
