/*
 * Walks the login screen through SMS code, password and WeChat sign-in against the test server.
 * open starts LoginActivity and keeps the login fragment's view in screen, and the click and type
 * helpers act on that view, so open must run first in every test. Success is judged by TokenUtils
 * holding a non-empty token, and failure by the toast text.
 */
package com.talvazo.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.LoginActivity;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xuexiang.xui.widget.button.SmoothCheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 登录：短信验证码、密码、微信，须先同意协议，错的验证码不能登录。
 */
public class LoginTest extends KtvTestBase {

    /**
     * Set by open. It is null until then, so click and type fail before open has run.
     */
    private View screen;

    private View open() {
        LoginActivity activity = start(LoginActivity.class);
        screen = ((LoginFragment) topPage(activity)).getView();
        return screen;
    }

    private void click(int id) {
        // Two ticks of time pass before every tap, letting earlier queued work finish first.
        pass(2);
        screen.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeSignsInOnlyWithAgreementAndRightCode() {
        open();
        ((SmoothCheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(false);
        click(R.id.btn_login_sjhm);
        assertEquals("请您先阅读并同意《用户协议》和《隐私政策》！", lastToast());
        assertEquals(View.GONE, screen.findViewById(R.id.phone_view).getVisibility());

        ((SmoothCheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(true);
        click(R.id.btn_login_sjhm);
        type(R.id.et_phone, "13811110001");
        click(R.id.btn_get_verify_code);
        await(() -> server.lastSmsCode("13811110001") != null);
        // The button text turns into a countdown once a code has been sent.
        await(() -> String.valueOf(((TextView) screen.findViewById(R.id.btn_get_verify_code)).getText()).endsWith("秒后可重新获取"));

        // Picks a code that differs from the real one: if the server sent "000000", it types
        // "111111", otherwise "000000".
        type(R.id.et_verify_code, "000000".equals(server.lastSmsCode("13811110001")) ? "111111" : "000000");
        click(R.id.btn_login);
        await(() -> lastToast() != null && lastToast().contains("验证码"));
        // A wrong code leaves the token as the empty string.
        assertEquals("", TokenUtils.getToken());

        type(R.id.et_verify_code, server.lastSmsCode("13811110001"));
        click(R.id.btn_login);
        await(() -> !TokenUtils.getToken().isEmpty());
        // 新用户须先完善资料
        BaseActivity next = (BaseActivity) startNext();
        assertTrue(topPage(next) instanceof Register2022Fragment);
    }

    @Test
    public void passwordSignsInToMain() {
        open();
        ((SmoothCheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(true);
        click(R.id.btn_login_sjhm);
        click(R.id.btn_pwd);
        // This phone is not added in this test, so the server must already know it with password
        // 123456.
        type(R.id.et_phone, "13900000006");
        type(R.id.et_password, "wrong1");
        click(R.id.btn_login);
        await(() -> "手机号或密码错误".equals(lastToast()));
        type(R.id.et_password, "123456");
        click(R.id.btn_login);
        await(() -> !TokenUtils.getToken().isEmpty());
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void weChatAnswerSignsInOrAsksToBindPhone() {
        open();
        // 微信的回答到 WXEntryActivity：没绑过的微信要先绑手机
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // This code is one the server does not link to any phone, so the login screen switches to
        // binding a phone.
        resp.code = "wx-code-unbound";
        // onResp is called on a real WXEntryActivity, which is the route the WeChat answer
        // normally takes.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        await(() -> "首次登录需绑定手机".equals(((TextView) screen.findViewById(R.id.title)).getText().toString()));
        type(R.id.et_phone, "13811110002");
        click(R.id.btn_get_verify_code);
        await(() -> server.lastSmsCode("13811110002") != null);
        type(R.id.et_verify_code, server.lastSmsCode("13811110002"));
        click(R.id.btn_login);
        await(() -> !TokenUtils.getToken().isEmpty());

        // 绑好后，同一个微信直接登录
        TokenUtils.logout();
        open();
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        await(() -> !TokenUtils.getToken().isEmpty());
    }
}
