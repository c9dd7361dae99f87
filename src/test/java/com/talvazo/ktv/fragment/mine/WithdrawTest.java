/*
 * Walks one user through a withdrawal: open Mine, credit 60, open the withdraw page, and bind
 * WeChat by accepting the prompt. The WeChat step feeds a SendAuth.Resp to WXEntryActivity, after
 * which the real name is filled in AccountUpdateFragment. After binding, the withdraw activity is
 * paused and resumed to reload, then 50 is withdrawn. The test checks that the balance drops to
 * 10, that a second submit is refused, and that the log shows the entry.
 */
package com.talvazo.ktv.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 提现：先绑定微信并实名，再选金额提现，余额减少，提现记录里有这一笔。
 */
public class WithdrawTest extends KtvTestBase {

    @Test
    public void bindWeChatThenWithdrawAndSeeItInLog() {
        String phone = "13866140001";
        ActivityController<MainActivity> main = PayTest.openMine(phone);
        // A credit of 60 means a withdrawal of 50 leaves exactly 10.00.
        server.credit(phone, 60);
        tap(topPage(main.get()).getView(), "提现");
        // The withdraw page is built in a BaseActivity from the start request the tap made.
        ActivityController<BaseActivity> withdraw = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View page = topPage(withdraw.get()).getView();
        TextView balance = page.findViewById(R.id.zje_ye);
        await(() -> "60.00".equals(balance.getText().toString()));

        // 没绑微信：点"是"去微信授权，微信的回答到 WXEntryActivity，再填真实姓名
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-withdraw";
        // The auth answer goes straight to a new WXEntryActivity. The app then asks to start the
        // bind form, which the await waits for.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BaseActivity bind = (BaseActivity) startNext();
        View form = topPage(bind).getView();
        assertTrue(topPage(bind) instanceof AccountUpdateFragment);
        ((TextView) form.findViewById(R.id.et_value)).setText("王小明");
        form.findViewById(R.id.btn_submit).performClick();
        await(bind::isFinishing);
        assertEquals("绑定成功！", lastToast());

        // Pause and resume reload the page now that the account is bound.
        withdraw.pause().resume();
        // 等重新载入的金额回来再选（载入会清掉选中的金额）
        drainMainLooper();
        await(() -> viewWithText(page, "50元") != null);
        tap(page, "50元");
        pass(2);
        page.findViewById(R.id.btn_submit).performClick();
        // Done when the success toast shows and the balance reads 60 − 50 = 10.00.
        await(() -> "提交成功！".equals(lastToast()) && "10.00".equals(balance.getText().toString()));
        // 重新载入后没有选中的金额，再点不会再提一次
        pass(2);
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择提现金额！！", lastToast());
        assertEquals("10.00", balance.getText().toString());

        // 标题栏的"提现记录"
        viewWithText(withdraw.get().getWindow().getDecorView(), "提现记录").performClick();
        BaseActivity log = (BaseActivity) startNext();
        assertTrue(topPage(log) instanceof WidthdrawLogFragment);
        await(() -> viewWithText(topPage(log).getView(), "-50.00") != null);
        assertTrue(texts(topPage(log).getView()).contains("提现到微信（王小明）"));
    }
}
