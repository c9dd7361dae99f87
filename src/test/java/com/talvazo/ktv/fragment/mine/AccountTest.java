/*
 * Covers account settings for signed-in users. These are the newer settings page (avatar, name,
 * role application, WeChat name and binding), the older one reached through the 旧版 entry (phone
 * and password changed by SMS code), password reset from sign-in, and sign-out and deletion. Each
 * test adds its own user on the test server and signs in. It then opens settings from the mine tab
 * through openFrom and checks results on screen and through me(), which reads the user record back
 * with HttpUtil.getUserInfo. Pages in new activities are reached with startNext, and pages inside
 * the settings activity are polled through topPage.
 */
package com.talvazo.ktv.fragment.mine;

import static com.talvazo.ktv.fragment.ProfileTest.inBeijing;
import static com.talvazo.ktv.fragment.ProfileTest.openMineTab;
import static com.talvazo.ktv.fragment.ProfileTest.pickImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.LoginActivity;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.LoginFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xuexiang.xui.widget.button.SmoothCheckBox;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * 帐户设置：改各项资料（昵称、手机号、密码、找回密码、微信号、绑定微信），申请身份，退出登录与注销。
 */
public class AccountTest extends KtvTestBase {

    /**
     * Clears the position properties so they do not carry into other tests.
     */
    @After
    public void defaultPosition() {
        System.clearProperty("ktv.lat");
        System.clearProperty("ktv.lng");
    }

    @Test
    public void accountSettingsEditNameAndApplyForRole() {
        String phone = "13822010011";
        server.addUser(phone, "123456", "老李");
        signIn(phone, "123456");
        MainActivity main = inBeijing();
        View mine = openMineTab(main).getView();
        assertTrue(texts(mine).contains("老李"));
        BaseActivity settings = openFrom(mine, "帐户设置");
        View page = topPage(settings).getView();
        await(() -> texts(page).contains(phone));
        // Avatar upload: pickImage answers the picker, and success is shown only by the toast, so
        // the test waits for it.
        click(page, R.id.btn_icon);
        pickImage(settings);
        await(() -> "上传头像成功！".equals(lastToast()));

        click(page, R.id.btn1);
        View form = topPage(settings).getView();
        assertTrue(texts(form).containsAll(List.of("修改昵称", "老李")));
        type(form, R.id.et_value, "李四");
        click(form, R.id.btn_submit);
        // Saving returns to the settings fragment whose view was fetched earlier, and that same
        // view must now show the new name.
        await(() -> topPage(settings) instanceof AccountSet2022Fragment && texts(page).contains("李四"));

        // btn6 opens the role application in a new activity. After a role is chosen, ktv_view
        // opens a dialog whose tapped venue name fills et_ktv.
        click(page, R.id.btn6);
        View apply = topPage((BaseActivity) startNext()).getView();
        click(apply, R.id.mt_select);
        click(apply, R.id.ktv_view);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "星光KTV(王府井店)");
        assertEquals("星光KTV(王府井店)", text(apply, R.id.et_ktv));
        click(apply, R.id.btn_submit);
        await(() -> "提交成功！".equals(lastToast()));
        // Submitting starts another activity showing the pending application and the chosen role.
        View state = topPage((BaseActivity) startNext()).getView();
        await(() -> texts(state).containsAll(List.of("申请已提交", "模特")));

        Map user = me();
        assertEquals("李四", user.get("yhm"));
        // The server stores the uploaded avatar under a path starting with upload/.
        assertTrue(("" + user.get("tximg")).startsWith("upload/"));
        assertEquals("星光KTV(王府井店)", user.get("ktv_mc"));
    }

    @Test
    public void smsCodeEditsOnOlderSettings() {
        String phone = "13822010012", newPhone = "13822010013";
        server.addUser(phone, "123456", "老周");
        signIn(phone, "123456");
        // The older settings are reached through the 旧版 entry on the mine tab before opening 帐户设置
        // there.
        View mine = topPage(openFrom(openMineTab(start(MainActivity.class)).getView(), "旧版")).getView();
        BaseActivity settings = openFrom(mine, "帐户设置");
        View page = topPage(settings).getView();

        tap(page, "修改手机号");
        View form = topPage(settings).getView();
        type(form, R.id.et_value, newPhone);
        click(form, R.id.btn_get_verify_code);
        await(() -> server.lastSmsCode(newPhone) != null);
        // Types a code that surely differs from the one sent: 000000, or 111111 when the sent code
        // is 000000. The wrong code leaves the form on top.
        type(form, R.id.et_code, "000000".equals(server.lastSmsCode(newPhone)) ? "111111" : "000000");
        click(form, R.id.btn_submit);
        await(() -> "验证码错误或已过期".equals(lastToast()));
        assertTrue(topPage(settings) instanceof AccountUpdateFragment);
        type(form, R.id.et_code, server.lastSmsCode(newPhone));
        click(form, R.id.btn_submit);
        await(() -> "修改手机号成功！".equals(lastToast()));
        await(() -> topPage(settings) instanceof AccountSetFragment);

        tap(page, "修改密码");
        View form2 = topPage(settings).getView();
        // The password form already shows the new number, so the phone change is in effect before
        // this step.
        assertTrue(texts(form2).contains("验证码将发送到您的手机：" + newPhone));
        click(form2, R.id.btn_get_verify_code);
        await(() -> server.lastSmsCode(newPhone) != null);
        type(form2, R.id.et_code, server.lastSmsCode(newPhone));
        type(form2, R.id.et_password, "654321");
        click(form2, R.id.btn_submit);
        await(() -> "修改登录密码成功！".equals(lastToast()));

        // Signing in with the new phone and the new password checks both changes at once.
        signIn(newPhone, "654321");
    }

    @Test
    public void forgottenPasswordIsResetFromSignIn() {
        String phone = "13822010014";
        server.addUser(phone, "123456", "小赵");
        LoginActivity login = start(LoginActivity.class);
        View screen = topPage(login).getView();
        ((SmoothCheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(true);
        click(screen, R.id.btn_login_sjhm);
        click(screen, R.id.btn_pwd);
        click(screen, R.id.tv_forget_password);
        View form = topPage(login).getView();
        assertTrue(texts(form).contains("找回密码"));
        type(form, R.id.et_value, phone);
        click(form, R.id.btn_get_verify_code);
        await(() -> server.lastSmsCode(phone) != null);
        type(form, R.id.et_code, server.lastSmsCode(phone));
        type(form, R.id.et_password, "246810");
        click(form, R.id.btn_submit);
        // A successful reset returns to LoginFragment with a toast, and signing in with the new
        // password confirms it.
        await(() -> topPage(login) instanceof LoginFragment);
        assertEquals("重置密码成功，请使用新密码登录！", lastToast());
        signIn(phone, "246810");
    }

    @Test
    public void salespersonSetsWeChatNameAndBindsWeChat() {
        String phone = "13822010015";
        server.addUser(phone, "123456", "王销售", "xs");
        signIn(phone, "123456");
        BaseActivity settings = openFrom(openMineTab(start(MainActivity.class)).getView(), "帐户设置");
        View page = topPage(settings).getView();

        click(page, R.id.btn4);
        View form = topPage(settings).getView();
        assertTrue(texts(form).contains("修改微信号"));
        type(form, R.id.et_value, "wang_xs_88");
        click(form, R.id.btn_submit);
        await(() -> topPage(settings) instanceof AccountSet2022Fragment && texts(page).contains("wang_xs_88"));

        // 微信授权的回答到 WXEntryActivity，再转给帐户设置：填实名后绑定
        click(page, R.id.btn5);
        // The response carries errCode 0 and a code. WXEntryActivity is built and set up only to
        // receive onResp, which brings up the bind form in settings.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-wang";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        await(() -> topPage(settings) instanceof AccountUpdateFragment);
        View bind = topPage(settings).getView();
        assertTrue(texts(bind).contains("绑定微信"));
        type(bind, R.id.et_value, "王小明");
        click(bind, R.id.btn_submit);
        await(() -> "绑定成功！".equals(lastToast()));

        // The record must hold the WeChat name, the real name typed in the bind form and
        // weixin_bind 1.
        Map user = me();
        assertEquals("wang_xs_88", user.get("wx_mc"));
        assertEquals("王小明", user.get("xm"));
        assertEquals("1", user.get("weixin_bind"));
    }

    @Test
    public void signOutAndAccountDeletionReturnToSignIn() {
        String phone = "13822010016";
        server.addUser(phone, "123456", "小钱");
        signIn(phone, "123456");
        // Built through a controller instead of start() so the test can stop main while settings
        // is in front and resume it later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BaseActivity settings = openFrom(openMineTab(main.get()).getView(), "帐户设置");
        main.pause().stop();
        // btn9 asks for confirmation; confirming finishes settings and empties the stored token.
        click(topPage(settings).getView(), R.id.btn9);
        confirm();
        assertTrue(settings.isFinishing());
        assertEquals("", TokenUtils.getToken());
        // 回到主界面：没有令牌的请求被要求重新登录
        main.start().resume();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Main itself must finish as well. All remaining started intents are then drained, so
        // later startNext calls see only new ones.
        assertTrue(startNext() instanceof LoginActivity);
        assertTrue(main.get().isFinishing());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        signIn(phone, "123456");
        settings = openFrom(openMineTab(start(MainActivity.class)).getView(), "帐户设置");
        // Deletion: btn10 and confirm give a review-pending toast, clear the token, open sign-in
        // and finish settings.
        click(topPage(settings).getView(), R.id.btn10);
        confirm();
        assertEquals("您的申请已经提交，工作人员会在7个工作日内完成审核！", lastToast());
        assertEquals("", TokenUtils.getToken());
        assertTrue(startNext() instanceof LoginActivity);
        assertTrue(settings.isFinishing());
    }

    /** 点"我的"里的一格，进入它在新页面里打开的页 */
    private static BaseActivity openFrom(View mine, String item) {
        tap(mine, item);
        return (BaseActivity) startNext();
    }

    /** 确认对话框点"确定" */
    private static void confirm() {
        // Only works when the confirm dialog is the newest one, since getLatestDialog is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Map me() {
        // Returns the first record of the getUserInfo reply, fetched with whichever user is signed
        // in.
        return (Map) ((List) call(cb -> HttpUtil.getUserInfo(cb))).get(0);
    }
}
