/*
 * Launches the app the way a home-screen tap would, against a local KtvServer, and prints what the
 * first screen shows. The port comes from the ktv.port system property or defaults to 0. Each
 * activity requested through startActivity is built in turn until none is pending.
 */
package com.talvazo.ktv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvazo.ktv.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ktvserver.KtvServer;

/**
 * 启动程序（README 的启动命令）：先在本机起后端替身，再由 Robolectric 建好 StartUpApp 和桌面启动的 activity，
 * 跟着程序要求启动的 activity 走，最后打印第一个界面上看得见的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        KtvServer server = KtvServer.start(Integer.getInteger("ktv.port", 0));
        HttpUtil.baseUrl = server.baseUrl();
        System.out.println("后端替身：" + server.baseUrl());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = null;
        // activity keeps the last one built, which is the screen whose texts are printed.
        while (intent != null) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling the main looper runs posted work, such as delayed navigation, before the next
            // started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each requested activity is
            // followed once.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("第一个界面（" + activity.getClass().getSimpleName() + "）：");
        for (String text : KtvTestBase.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        server.stop();
    }
}
