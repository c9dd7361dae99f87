/*
 * Covers profile completion for a new SMS user, and the older profile flow in which adding the KTV
 * sales role opens a KTV picker sorted by distance and then asks for a WeChat id for bookings.
 * Each test ends by reading HttpUtil.getUserInfo through call and checking the stored fields. The
 * public static helpers are shared with other tests. inBeijing fixes the position through ktv.lat
 * and ktv.lng, which defaultPosition clears after each test. pickImage answers the pending
 * GET_CONTENT request with a file from imageFile. openMineTab taps the last tab. rows idles the
 * main looper briefly before it reads the attached rows.
 */
package com.talvazo.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.LoginActivity;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.mine.AccountUpdateFragment;
import com.talvazo.ktv.fragment.mine.AddRoleFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LatLonUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.xuexiang.xui.widget.button.SmoothCheckBox;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 完善资料：新用户短信登录后填资料进首页；老版资料页的KTV搜索（由新增身份打开）按距离列出KTV，新销售再填订房微信号。
 */
public class ProfileTest extends KtvTestBase {

    @After
    public void defaultPosition() {
        // Clearing the properties lets later tests fall back to the default position.
        System.clearProperty("ktv.lat");
        System.clearProperty("ktv.lng");
    }

    @Test
    public void newUserCompletesProfileIntoMain() {
        String phone = "13822010001";
        View login = topPage(start(LoginActivity.class)).getView();
        ((SmoothCheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_login_sjhm);
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_get_verify_code);
        await(() -> server.lastSmsCode(phone) != null);
        type(login, R.id.et_verify_code, server.lastSmsCode(phone));
        click(login, R.id.btn_login);
        await(() -> !TokenUtils.getToken().isEmpty());

        BaseActivity activity = (BaseActivity) startNext();
        View page = topPage(activity).getView();
        // 打开时已换上一个随机昵称
        await(() -> ((TextView) page.findViewById(R.id.et_yhm)).length() > 0);
        type(page, R.id.et_yhm, "新来的小王");
        // The sex image tap is what makes xb "w" in the stored profile.
        click(page, R.id.sex_img);
        click(page, R.id.btn_icon);
        // pickImage reads the activity's next started-for-result intent, so it must follow the
        // btn_icon tap that opens the picker.
        File original = pickImage(activity);
        click(page, R.id.btn_submit);
        await(() -> topPage(activity) instanceof RegisterSuccessFragment);
        // 上传后删掉的是应用压缩的副本，选的原图还在
        assertTrue(original.exists());
        View success = topPage(activity).getView();
        assertTrue(texts(success).contains("注册成功"));
        click(success, R.id.btn_submit);
        assertTrue(startNext() instanceof MainActivity);

        Map user = (Map) ((List) call(cb -> HttpUtil.getUserInfo(cb))).get(0);
        assertEquals("新来的小王", user.get("yhm"));
        assertEquals("w", user.get("xb"));
        assertEquals("正式用户", user.get("yhztmc"));
        // The avatar is stored under an upload/ path on the server.
        assertTrue(("" + user.get("tximg")).startsWith("upload/"));
    }

    @Test
    public void ktvSearchListsMatchesWithDistanceThenSalesGivesWeChat() {
        String phone = "13822010002";
        server.addUser(phone, "123456", "小周");
        signIn(phone, "123456");
        // The user is signed in first, so MainActivity starts already logged in.
        MainActivity main = inBeijing();
        tap(openMineTab(main).getView(), "旧版");
        View mine = topPage((BaseActivity) startNext()).getView();
        assertTrue(texts(mine).contains("小周"));
        tap(mine, "新增身份");
        BaseActivity activity = (BaseActivity) startNext();
        AddRoleFragment addRole = topPage(activity);
        tap(addRole.getView(), "KTV销售");
        click(addRole.getView(), R.id.btn_submit);

        // 没有所在KTV：先选KTV，列表按距离，各行带距离
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        await(() -> rows(list).size() > 1);
        assertTrue(rows(list).get(0).contains("星光KTV(王府井店)"));
        // 距离由App按当前位置算出
        assertTrue(rows(list).get(0).contains(String.format("东城区 %.2f米", LatLonUtil.getDistance(116.4175, 39.9166, 116.411, 39.915))));
        ((TextView) dialog.findViewById(R.id.et_search)).setText("三里屯");
        // The search text narrows the list to the single matching KTV.
        await(() -> rows(list).size() == 1);
        tap(dialog, "麦霸量贩KTV(三里屯店)");

        await(() -> "提交成功！".equals(lastToast()));
        // 新销售没有微信号：留在填订房微信号的页面
        assertTrue(topPage(activity) instanceof AccountUpdateFragment);
        // The activity must stay open while the WeChat id page is shown.
        assertFalse(activity.isFinishing());
        View wx = topPage(activity).getView();
        type(wx, R.id.et_value, "zhou_ktv");
        click(wx, R.id.btn_submit);
        // Saving the WeChat id closes the activity.
        await(activity::isFinishing);
        Map user = (Map) ((List) call(cb -> HttpUtil.getUserInfo(cb))).get(0);
        assertEquals("KTV销售", user.get("rolenames"));
        assertEquals("麦霸量贩KTV(三里屯店)", user.get("ktv_mc"));
        assertEquals("zhou_ktv", user.get("wx_mc"));
    }

    // ---------------------------------------------------------------- 共用的操作

    /** 主界面，定位在北京王府井附近；等首页拿到位置 */
    public static MainActivity inBeijing() {
        System.setProperty("ktv.lat", "39.9150");
        System.setProperty("ktv.lng", "116.4110");
        MainActivity main = start(MainActivity.class);
        // Waits until the location holds exactly the property values and the last location is the
        // same object, which shows the app has taken up the new position.
        await(() -> LocationService.getInstance().getLocation() != null
                && LocationService.getInstance().getLocation().getLatitude() == 39.915
                && LocationService.getInstance().getLocation().getLongitude() == 116.411
                && LocationService.getInstance().getLastLocation() == LocationService.getInstance().getLocation());
        return main;
    }

    /** 系统的图片选择器选回一张图，返回选的原图 */
    public static File pickImage(Activity activity) {
        File file = imageFile(activity, "picked.png");
        // getNextStartedActivityForResult returns null if nothing was started, which makes .intent
        // throw. A picker must have been opened just before.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** 相册里的一张 PNG（用户的原图） */
    public static File imageFile(Activity activity, String name) {
        // The file lives in the app's files directory. Calling again with the same name overwrites
        // it.
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap is written as PNG. FeedbackTest checks this width of 8 after upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** 点主界面最后一个标签"我的" */
    public static Mine2022Fragment openMineTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.tab_bar);
        // The last child of the tab bar is taken, whatever the tab count is.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Mine2022Fragment mine = (Mine2022Fragment) main.getSupportFragmentManager().findFragmentByTag(Mine2022Fragment.class.getName());
        // Waits until the tab shows "帐户设置", so its content has loaded before the fragment is
        // returned.
        await(() -> shows(mine.getView(), "帐户设置"));
        return mine;
    }

    /** 列表各行看得见的文字 */
    public static List<List<String>> rows(RecyclerView list) {
        // Runs main-looper tasks due within 20 ms, so the attached children reflect recent adapter
        // changes before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }
}
