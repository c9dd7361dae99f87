/*
 * Application entry point that sets up the UI and support libraries, registers the app with the
 * WeChat SDK, and starts two token-related HTTP requests once startup finishes. It also holds
 * static helpers that build and send WeChat requests for webpage shares, mini-program shares and
 * payments. The static wxApi field is set during onCreate. Each helper makes its own IWXAPI from
 * the context it is given and stops early with an error toast when WeChat is not installed.
 */
package com.talvazo.ktv;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.talvazo.ktv.util.DispUtil;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.util.sdkinit.ANRWatchDogInit;
import com.talvazo.ktv.util.sdkinit.XBasicLibInit;
import com.talvazo.ktv.util.sdkinit.XUpdateInit;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.XUI;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Suppresses raw-type warnings because payByParams takes an untyped Map.
 */
@SuppressWarnings("rawtypes")
public class StartUpApp extends Application {
    /**
     * Set once in registerWxApp during onCreate, then re-registered whenever the refresh broadcast
     * arrives; it is null before onCreate runs.
     */
    public static IWXAPI wxApi;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**********界面基础设置 start***************/

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load on older runtimes.
        MultiDex.install(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every resource lookup through the application passes through DispUtil.applyFontScale
        // before the caller gets the Resources object.
        DispUtil.applyFontScale(res);
        return res;
    }


    //字体缩放改变时重新应用资源设置
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The returned Resources is discarded; the call only makes applyFontScale run again
        // against the new configuration.
        if (newConfig.fontScale!= 1.0F){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
    /**********界面基础设置 end***************/

    @Override
    public void onCreate() {
        super.onCreate();
        XBasicLibInit.init(this);
        //进行xui初始化
        initXui();
        //进行xupdate初始化
        XUpdateInit.init(this);
        ANRWatchDogInit.init();
        registerWxApp();
        // Posting to the main looper defers both requests until onCreate has returned. The queue
        // runs the timestamp request before the access-token request. Both callbacks ignore the
        // result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getTimestamp(new JsonCallBack<String>() {
                    @Override
                    public void onResultData(boolean isSuccess, String errCode, String data, int resCode) {

                    }
                });
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getAccessToken(new JsonCallBack<String>() {
                    @Override
                    public void onResultData(boolean isSuccess, String errCode, String data, int resCode) {

                    }
                });
            }
        });
    }

    /**
     * 初始化基础库
     */
    private void initXui() {
        //初始化UI框架
        XUI.init(this);
        // isDebugMode always returns false, so XUI debug mode stays off.
        XUI.debug(isDebugMode());
    }

    public static boolean isDebugMode() {
        return false;
    }

    private void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // The receiver is registered on the application context and never unregistered, so it
        // lives as long as the process. It calls registerApp again each time the refresh action
        // arrives.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将该app注册到微信
                wxApi.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 分享微信网址连接
     *
     * @param ctx         上下文
     * @param link        链接
     * @param title       标题
     * @param description 简介
     * @param wxShareTo   分享到
     */
    public static void shareWebpage(Context ctx, String link, String title, String description, Bitmap shareImg, int wxShareTo) {
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        if (!api.isWXAppInstalled()) {
            XToastUtils.error("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
            return;
        }
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        //填写网页的url
        webpage.webpageUrl = link;
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //填写网页标题、描述、位图
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(shareImg);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // wxShareTo is passed through as the scene without any check; the constants noted below
        // select the target.
        req.scene = wxShareTo;
        //WXSceneTimeline 代表朋友圈
        //WXSceneSession 代表会话（默认）
        api.sendReq(req);
    }

    /**
     * 小程序分享方法
     *
     * @param ctx         上下文
     * @param ktvUid      KTVID
     * @param title       标题
     * @param description 简介
     */
    public static void shareMiniProgram(Context ctx, String ktvUid, String title, String description, Bitmap shareImg) {
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        if (!api.isWXAppInstalled()) {
            XToastUtils.error("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始ID
        // The tjr_uid value is read from TokenUtils.getUserInfo() at share time, so a user-info
        // map must be available before this is called.
        miniProgramObj.path = "/pages/index/index?ktv_id=" + ktvUid + "&tjr_uid=" + TokenUtils.getUserInfo().get("ktv_uid");
        //兼容低版本的网页链接，如果不想兼容可以删除该行。低版本微信收到卡片后点击后将打开该链接。
        miniProgramObj.webpageUrl = "https://www.share.example/app/ys/wxapp/index2.0.jsp";
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;
        msg.thumbData = compressThumb(shareImg, 131072);  //小程序消息封面图片，小于128k 128*1024
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id includes ktvUid, so shares for different ids carry different
        // transaction strings.
        req.transaction = "wxmin" + ktvUid;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  //分享到会话
        api.sendReq(req);
    }

    /**
     * 获取压缩的图片，若图片大于上限则压缩直到不超过上限或者质量降到10
     *
     * @param bmp     图片
     * @param maxSize 最大字节数
     * @return 压缩后的图片数据
     */
    public static byte[] compressThumb(Bitmap bmp, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //PNG类型，不会有损，质量不压缩
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //如果超过上限，转换为JPEG，不断压缩质量，直到不超过上限或者质量降到10
        int quality = 100; //当前压缩质量
        // Trace with maxSize 131072 and a 300000-byte PNG: the loop encodes JPEG at 100, then 90
        // and so on while the output is still too large. Once the pass at 20 lowers quality to 10,
        // the loop exits. Quality 20 is therefore the lowest tried, and the result can still
        // exceed maxSize.
        while (baos.toByteArray().length > maxSize && quality != 10) {
            // reset() clears the previous attempt so each size check measures only the latest
            // encoding.
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * 通过参数启动支付
     */
    public static boolean payByParams(Context ctx, Map respMap) {
        // Each value is turned into text by string concatenation. A missing key becomes the text
        // "null" rather than being rejected.
        return sendPayRequest(ctx,
                "" + respMap.get("partnerId"),
                "" + respMap.get("prepayId"),
                "" + respMap.get("noncestr"),
                "" + respMap.get("timestamp"),
                "" + respMap.get("sign"));
    }

    /**
     * 发起微信支付请求
     *
     * @param partnerId
     * @param prepayId
     * @param nonceStr
     * @param timeStamp
     * @param sign
     */
    private static boolean sendPayRequest(Context ctx, String partnerId, String prepayId, String nonceStr,
                                          String timeStamp, String sign) {
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        if (!api.isWXAppInstalled()) {
            XToastUtils.error("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
            return false;
        }
        //付款参数设置
        PayReq payRequest = new PayReq();
        payRequest.appId = appId;
        payRequest.partnerId = partnerId;
        payRequest.prepayId = prepayId;
        // The package value is the fixed string the WeChat pay request expects; it is not taken
        // from respMap.
        payRequest.packageValue = "Sign=WXPay";
        payRequest.nonceStr = nonceStr;
        payRequest.timeStamp = timeStamp;
        payRequest.sign = sign;
        api.sendReq(payRequest);
        // true only means the request was handed to the SDK; it is returned whatever sendReq
        // reports. false comes only from the not-installed case above.
        return true;
    }
}
