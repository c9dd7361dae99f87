/*
 * Checks two aspects woven into app code: @SingleClick drops a repeat click within its interval,
 * and @Permission runs the guarded method only once the permissions are granted, asking for them
 * otherwise. openNew opens a page in a BaseActivity as the app does. mainsStarted drains the
 * pending start requests and counts the MainActivity launches among them. Both tests depend on
 * pass() and looper idling to control time.
 */
package com.talvazo.ktv.util;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.RegisterFragment;
import com.talvazo.ktv.fragment.RegisterSuccessFragment;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 手工织入的切面：@SingleClick 防重复点击，@Permission 先查权限再执行。
 */
public class AspectTest extends KtvTestBase {

    /** 像 openNewPage 那样在新的 BaseActivity 里打开页面 */
    private static BaseActivity openNew(Class<? extends Fragment> page) {
        // The page to show is chosen by its class name in the KEY_PAGE_NAME extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra(XPageActivity.KEY_PAGE_NAME, page.getName());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    /** 应用要求启动主界面的次数 */
    private static int mainsStarted() {
        // Drains every queued start request, so each call counts only launches made since the
        // previous call.
        int n = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void quickSecondClickIsDroppedUntilIntervalPasses() {
        // Submitting this page starts MainActivity, so each accepted click adds one launch.
        View submit = topPage(openNew(RegisterSuccessFragment.class)).getView().findViewById(R.id.btn_submit);
        pass(2);
        submit.performClick();
        // ButterKnife 的防抖在主线程下一轮就复位，剩下的只有切面
        shadowOf(Looper.getMainLooper()).idle();
        // This click comes right after the idle, when ButterKnife has already reset, so only the
        // aspect can drop it; the count stays 1.
        submit.performClick();
        assertEquals(1, mainsStarted());
        // After the interval a third click is accepted. Because mainsStarted counts only new
        // launches, 1 here means exactly one more MainActivity.
        pass(2);
        submit.performClick();
        assertEquals(1, mainsStarted());
        // ButterKnife 的防抖开关是静态的：让它复位，别留给下一个测试
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationWaitsForPermission() {
        server.addUser("13812377002", "123456", "定位测试", "mt");
        signIn("13812377002", "123456");
        // Both location permissions are denied and the cached location is cleared, so a null
        // location means no fix was taken.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationService.getInstance().setLocation(null);

        // 模特填资料一进来就定位：没有权限时只去要权限
        BaseActivity activity = openNew(RegisterFragment.class);
        View page = topPage(activity).getView();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        pass(1);
        assertNull(LocationService.getInstance().getLocation());
        // No location means no KTV chooser, so the latest dialog must not be a bottom sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        // 给了权限：点"所在KTV"就定位，定到后弹出 KTV 选择
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Time is passed so the click is not dropped as a repeat.
        pass(2);
        page.findViewById(R.id.ktv_view).performClick();
        assertEquals("正在获取当前位置，请稍候...", lastToast());
        await(() -> LocationService.getInstance().getLocation() != null);
        // Once a location arrives, the KTV chooser opens as a showing bottom sheet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
