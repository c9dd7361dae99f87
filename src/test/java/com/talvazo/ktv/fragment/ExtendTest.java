package com.talvazo.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.fragment.extend.QrcodeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 推广与二维码分享、红包页，以及网页里 ktv:// 链接的处理。
 */
@Config(qualifiers = "h1600dp")
public class ExtendTest extends KtvTestBase {

    /**
     * Toast text that the WeChat share step waits for; the escaped string is compared exactly as
     * written with lastToast.
     */
    private static final String NOT_INSTALLED = "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1";

    /**
     * Set by each openTab call; pages opened from the tabs are read as topPage(main).
     */
    private MainActivity main;

    /** 登录后打开主界面，切到第 index 个标签 */
    private View openTab(String phone, int index, Class<?> tab) {
        signIn(phone, "123456");
        main = start(MainActivity.class);
        click(((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(index));
        // The fragment is looked up by a tag equal to the class's full name. If no fragment
        // carries that tag, findFragmentByTag returns null and getView throws a
        // NullPointerException here.
        return main.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView();
    }

    /** 像 WebView 一样带上 App 给的请求头取页面 */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        // Copies every header the WebView was given onto the request, so the server sees the same
        // user the page would see.
        headers.forEach(request::header);
        // try-with-resources closes the response after the body has been read into the returned
        // string.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void promotionShowsRulesAndQrCodeIsSavedOrShared() {
        server.addUser("13812340901", "123456", "吴一");
        View extend = openTab("13812340901", 2, ExtendFragment.class);
        // The tab text arrives asynchronously, so the test waits for the heading before it checks
        // the full list of step texts.
        await(() -> texts(extend).contains("邀请好友 一起嗨唱"));
        assertTrue(texts(extend).containsAll(List.of("分享二维码或链接", "好友注册并开通VIP", "获得返佣", "查看推荐规则")));
        click(extend.findViewById(R.id.btn_tip));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("推荐规则"));
        tip.dismiss();

        // 面对面扫码：本人的二维码（后端生成），保存到相册
        click(extend.findViewById(R.id.btn_extend_qr));
        // The QR button pushes a QrcodeFragment, and it sits on top of main.
        View qr = ((QrcodeFragment) topPage(main)).getView();
        assertTrue(texts(qr).contains("吴一"));
        ImageView code = qr.findViewById(R.id.qrcodeimg);
        // The code image is loaded from the server. The test waits until it has become a
        // BitmapDrawable before it checks the bitmap width of 360.
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(360, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        click(qr.findViewById(R.id.btn_submit));
        assertEquals("图片已保存到相册", lastToast());

        // 微信分享：取分享图后交给微信，这里没装微信
        main.onBackPressed();
        click(extend.findViewById(R.id.btn_extend_wx));
        click(((QrcodeFragment) topPage(main)).getView().findViewById(R.id.btn_submit));
        // The share image is fetched first, so the toast is awaited rather than read at once.
        await(() -> NOT_INSTALLED.equals(lastToast()));
    }

    @Test
    public void redPacketPageLoadsForUserAndItsLinksAreHandled() throws Exception {
        String uid = server.addUser("13812340902", "123456", "吴二");
        View red = openTab("13812340902", 4, RedPacketFragment.class);
        WebView web = find(red, WebView.class);
        // The red-packet page is loaded with the signed-in user's id as the ktv_uid query
        // parameter.
        assertEquals(server.baseUrl() + "/app/ys/hongbao.jsp?ktv_uid=" + uid, shadowOf(web).getLastLoadedUrl());
        String page = fetch(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(page.contains("您已推荐 0 人"));
        assertTrue(page.contains("href=\"ktv://share.mdm\""));

        // 页面上的“面对面邀请”：新页面打开本人的邀请页，其上的“返回”回到红包页
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ktv://share.mdm");
        WebFragment mdm = topPage(main);
        WebView mdmWeb = find(mdm.getView(), WebView.class);
        // The new page's URL and headers are replayed so its HTML can be checked for this user's
        // QR image path and name.
        String mdmPage = fetch(shadowOf(mdmWeb).getLastLoadedUrl(), shadowOf(mdmWeb).getLastAdditionalHttpHeaders());
        assertTrue(mdmPage.contains("image/rwm/" + uid + "/mdm"));
        assertTrue(mdmPage.contains("吴二邀请您一起嗨唱"));
        shadowOf(mdmWeb).getWebViewClient().shouldOverrideUrlLoading(mdmWeb, "ktv://page.back");
        assertTrue(topPage(main) instanceof RedPacketFragment);

        // 外站链接：新页面打开它，不带用户信息
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/");
        WebView outside = find(((WebFragment) topPage(main)).getView(), WebView.class);
        assertEquals("https://example.com/", shadowOf(outside).getLastLoadedUrl());
        // The outside site gets no ktv_uid header, so the user id only goes to the app's own
        // pages.
        assertFalse(shadowOf(outside).getLastAdditionalHttpHeaders().containsKey("ktv_uid"));
    }
}
