/*
 * Tests VIP payment through two paths: the web page in PayVip2022Fragment and the older native
 * PayVipFragment. openMine registers a user, signs in and opens the Mine tab. Each test then
 * follows the pay activity and picks a plan, which must create an unpaid server order and show the
 * NOT_INSTALLED toast. Payment is completed in a fixed order: server.markPaid on the latest order,
 * then a PayResp delivered to WXPayEntryActivity through weChatPayAnswer. vipEnd reads the user's
 * VIP end from fresh user info to check the result.
 */
package com.talvazo.ktv.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;


import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.MineFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VIP缴费：后端只记下未付的订单，没装微信时提示未安装；订单付了款、微信的支付结果到 WXPayEntryActivity 后，页面显示开通成功。
 */
public class PayTest extends KtvTestBase {

    /** StartUpApp.payByParams 在没装微信时的提示（与代码中写法相同） */
    private static final String NOT_INSTALLED = "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1";

    /** 用户开主界面，进"我的"标签 */
    public static ActivityController<MainActivity> openMine(String phone) {
        // The display name is the prefix plus the phone from index 7 on, so "13866130001" becomes
        // a name ending in "0001".
        server.addUser(phone, "123456", "用户" + phone.substring(7));
        signIn(phone, "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Taps the Mine tab and waits until the VIP entry appears, which shows that the page has
        // loaded.
        viewWithText(main.get().findViewById(R.id.tab_bar), "我的").performClick();
        await(() -> viewWithText(topPage(main.get()).getView(), "VIP缴费") != null);
        return main;
    }

    /**
     * Reads the whole response as UTF-8 so the test can search the page text.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 服务器上用户的 VIP 有效期，不是 VIP 时为 null */
    private static String vipEnd() {
        // Requests fresh user info. The roles list and vip_end must agree: vip_end is present
        // exactly when a role with code "vip" exists.
        Map user = (Map) ((List) call(cb -> HttpUtil.getUserInfo(cb))).get(0);
        boolean vip = ((List<Map>) user.get("roles")).stream().anyMatch(r -> "vip".equals(r.get("code")));
        assertEquals(vip, user.get("vip_end") != null);
        return (String) user.get("vip_end");
    }

    /** 微信把支付结果交给 WXPayEntryActivity */
    private static void weChatPayAnswer(int errCode) {
        // errCode 0 is used for success below, and -2 for a cancelled payment.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A new WXPayEntryActivity is built for each answer, and the result is passed straight to
        // its onResp.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void vipStaysUnpaidUntilPaidThenShowsVip() throws Exception {
        ActivityController<MainActivity> main = openMine("13866130001");
        View mine = topPage(main.get()).getView();
        LinearLayout roles = mine.findViewById(R.id.fl_role);
        // Before paying, the role row has no badges.
        assertEquals(0, roles.getChildCount());

        tap(mine, "VIP缴费");
        // startNext launches the activity that the tap requested.
        BaseActivity payActivity = (BaseActivity) startNext();
        assertTrue(topPage(payActivity) instanceof PayVip2022Fragment);
        WebView web = find(topPage(payActivity).getView(), WebView.class);
        // The WebView's last loaded URL is fetched directly, so the test can search its HTML for
        // the plan links.
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("您还不是VIP会员"));
        Matcher link = Pattern.compile("href=\"(ktv://pay\\.vip\\?[^\"]+)\">季度VIP").matcher(page);
        assertTrue(link.find());

        // 点页面上的季度VIP：下了未付的订单，没装微信
        String before = server.lastOrderId();
        // The link is handed to the WebViewClient as if the user had tapped it, and the app
        // handles this scheme by placing the order.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        // Done only when a different order id exists and the not-installed toast is showing. The
        // user is still not VIP.
        await(() -> !Objects.equals(before, server.lastOrderId()) && NOT_INSTALLED.equals(lastToast()));
        assertNull(vipEnd());

        // 订单付了款，微信送回支付成功
        server.markPaid(server.lastOrderId());
        weChatPayAnswer(0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("恭喜您已开通VIP会员"));
        assertNotNull(vipEnd());

        // 点"完成"回到"我的"，刷新后显示 VIP 身份
        dialog.findViewById(R.id.icon).performClick();
        assertTrue(payActivity.isFinishing());
        // Pause then resume reloads the Mine page, and the role row then holds one badge.
        main.pause().resume();
        await(() -> roles.getChildCount() == 1);
    }

    @Test
    public void oldPagePaysChosenPlanAndOnlySuccessShowsVip() {
        ActivityController<MainActivity> main = openMine("13866130002");
        // The old-version cell opens MineFragment in a new activity. Its own VIP entry leads to
        // PayVipFragment.
        tap(topPage(main.get()).getView(), "旧版");
        BaseActivity old = (BaseActivity) startNext();
        assertTrue(topPage(old) instanceof MineFragment);
        await(() -> viewWithText(topPage(old).getView(), "VIP缴费") != null);
        tap(topPage(old).getView(), "VIP缴费");
        BaseActivity payActivity = (BaseActivity) startNext();
        View page = topPage(payActivity).getView();
        assertTrue(topPage(payActivity) instanceof PayVipFragment);
        await(() -> viewWithText(page, "年度VIP") != null);

        String before = server.lastOrderId();
        // Submitting with no plan chosen only shows a toast; the order check below depends on no
        // order being created here.
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择购买方案！", lastToast());
        tap(page, "年度VIP");
        // Time is passed between the plan tap and the submit click, so the click guard lets the
        // second click through.
        pass(2);
        page.findViewById(R.id.btn_submit).performClick();
        await(() -> !Objects.equals(before, server.lastOrderId()) && NOT_INSTALLED.equals(lastToast()));
        assertNull(vipEnd());

        // 取消支付不算开通
        weChatPayAnswer(-2);
        assertEquals("用户取消支付！", lastToast());
        pass(1);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        server.markPaid(server.lastOrderId());
        weChatPayAnswer(0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您已开通VIP会员"));
        // 开通的是选中的年度VIP
        String end = vipEnd();
        // The annual plan ends today plus 365 days or today plus 364 days; either prefix passes.
        // The end value is the assertion message.
        assertTrue(end, end.startsWith("" + LocalDate.now().plusDays(365)) || end.startsWith("" + LocalDate.now().plusDays(364)));
    }
}
