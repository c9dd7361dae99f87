package com.talvazo.ktv;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ktvserver.KtvServer;

/**
 * 各项功能测试的共同部分：本机的后端替身（每个进程一个），等网络回调，登录，开页面。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KtvTestBase {
    protected static KtvServer server;

    @Before
    public void pointAtBackend() {
        if (server == null) {
            server = KtvServer.start(0);
        }
        HttpUtil.baseUrl = server.baseUrl();
    }

    /** 测试结束前处理完主线程的消息（ButterKnife 点击防抖的开关由投递的消息复位） */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程处理消息，直到条件成立（网络回调由主线程送达） */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("等待超时");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 让时间走过（防重复点击的间隔、倒计时） */
    protected static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** 同步调用 HttpUtil 的请求，返回 onResultData 收到的数据 */
    protected static Object call(java.util.function.Consumer<JsonCallBack> request) {
        final Object[] result = new Object[2];
        request.accept(new JsonCallBack<Object>() {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object data, int count) {
                result[0] = isSuccess ? "ok" : msg;
                result[1] = data;
            }
        });
        await(() -> result[0] != null);
        assertTrue("请求失败：" + result[0], "ok".equals(result[0]));
        return result[1];
    }

    /** 用密码登录并保存登录信息，同 LoginFragment 登录成功时一样 */
    protected static Map signIn(String phone, String password) {
        List list = (List) call(cb -> HttpUtil.login(phone, password, cb));
        Map user = (Map) list.get(0);
        assertTrue(TokenUtils.handleLoginSuccess(user));
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** 启动 activity 刚要求启动的下一个 activity（系统的那一份工作） */
    protected static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("没有启动新的 activity", intent != null);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** activity 最上面的页面 */
    protected static <F extends Fragment> F topPage(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return (F) pages.get(pages.size() - 1);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 视图树里看得见的全部文字 */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
