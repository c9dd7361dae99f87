/*
 * Robolectric tests of what the app does when the session does not allow an action. The first test
 * signs in a seeded non-VIP user. It taps a KTV, picks a staff member in the dialog and submits,
 * then expects the next activity to show PayVip2022Fragment while MainActivity stays open. The
 * second test spoils the stored token twice: once by logging in again and once by saving a made-up
 * token. Each time it expects LoginActivity, a specific toast, an emptied token and a finishing
 * MainActivity.
 */
package com.talvazo.ktv.util.http;

import static com.talvazo.ktv.fragment.ProfileTest.inBeijing;
import static com.talvazo.ktv.fragment.ProfileTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.LoginActivity;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.mine.PayVip2022Fragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * 会话规则：非会员做会员的事打开VIP缴费页；令牌被新登录顶掉或无效时回到登录。
 */
public class SessionTest extends KtvTestBase {

    @After
    public void defaultPosition() {
        // Clearing both properties makes the LocationClient stub fall back to its default Beijing
        // fix, so a position set by one test cannot leak into the next.
        System.clearProperty("ktv.lat");
        System.clearProperty("ktv.lng");
    }

    @Test
    public void callingSalesWithoutVipOpensVipPage() {
        // 种子数据里的用户也不是会员
        signIn("13900000006", "123456");
        MainActivity main = inBeijing();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        tap(home, "星光KTV(王府井店)");
        // Wait for KtvInfoFragment to be on top before the next click, so that the click does not
        // land on the home view.
        await(() -> topPage(main) instanceof KtvInfoFragment);
        click(topPage(main).getView(), R.id.btn_xs);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "王经理");
        click(dialog, R.id.btn_submit);

        BaseActivity vip = (BaseActivity) waitNext();
        assertTrue(topPage(vip) instanceof PayVip2022Fragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void replacedOrUnknownTokenGoesBackToSignIn() {
        String phone = "13822010022";
        server.addUser(phone, "123456", "小吴");
        signIn(phone, "123456");
        // 同一帐号在另一台设备登录，本机的令牌作废
        call(cb -> HttpUtil.login(phone, "123456", cb));
        MainActivity main = start(MainActivity.class);
        openMineTab(main);
        assertTrue(waitNext() instanceof LoginActivity);
        assertEquals("您的帐号已在其他设备登录，请重新登录", lastToast());
        // Both rejections clear the stored token, which then reads back as an empty string rather
        // than the old value.
        assertEquals("", TokenUtils.getToken());
        assertTrue(main.isFinishing());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        // The map that signIn returns is saved back with only last_token replaced, so every other
        // login field stays valid and only the token is unknown.
        Map user = signIn(phone, "123456");
        user.put("last_token", "no-such-token");
        TokenUtils.saveLoginInfo(user);
        main = start(MainActivity.class);
        openMineTab(main);
        assertTrue(waitNext() instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", lastToast());
        assertEquals("", TokenUtils.getToken());
        assertTrue(main.isFinishing());
    }

    /** 等 App 要求启动下一个 activity，再启动它 */
    private static Activity waitNext() {
        // The start is peeked and not taken, so the pending start is still queued when startNext
        // launches it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext();
    }
}
