/*
 * Holds shared helpers for the mine tests, plus a test of posting a moment with a photo. next()
 * launches whatever activity the app last asked to start. mine, items, open and row find the Mine
 * grid, its cells and list rows, and confirm presses OK on the latest yes/no dialog; MineListsTest
 * imports these. The test posts through PhotoAddFragment with a picked PNG and checks the upload
 * on the server. It then sets the photo as cover in the preview, deletes the post through the
 * popup menu, and finally uploads 11 posts directly to check that refresh works across pages.
 */
package com.talvazo.ktv.fragment.mine;

import static com.talvazo.ktv.fragment.ProfileTest.imageFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.activity.PreviewActivity;
import com.talvazo.ktv.adapter.MineGridAdapter;
import com.talvazo.ktv.fragment.Mine2022Fragment;
import com.talvazo.ktv.fragment.PreviewFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 我的动态：从"我的"进列表，带照片发一条动态（照片由系统的选图界面给出，以 multipart 上传），大图里设为封面，再删掉。
 */
public class PhotoTest extends KtvTestBase {

    /** 启动 app 刚要求启动的 activity，交回 controller 以便像系统那样暂停、恢复 */
    static ActivityController<FragmentActivity> next() {
        // getNextStartedActivity takes the oldest pending start request off the queue, so each
        // request can be launched once; the assertion fails when none is pending.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("没有启动新的 activity", intent != null);
        try {
            // The class comes from the intent's component name, and the activity is built with
            // that same intent so its extras reach the started page.
            Class<FragmentActivity> type = (Class<FragmentActivity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** 主界面切到"我的"，返回该页的视图 */
    static View mine(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(5).performClick();
        View mine = main.getSupportFragmentManager().findFragmentByTag(Mine2022Fragment.class.getName()).getView();
        await(() -> texts(mine).contains("消息中心"));
        return mine;
    }

    /** "我的"里各格的名字 */
    static List<String> items(View mine) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data, not from views, so cells scrolled off screen are
        // counted too.
        for (Map item : ((MineGridAdapter) ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            names.add("" + item.get("text"));
        }
        return names;
    }

    /** 点"我的"里的一格（先滚到它），返回新开的页面 */
    static ActivityController<FragmentActivity> open(View mine, String item) {
        ((RecyclerView) mine.findViewById(R.id.recyclerView)).scrollToPosition(items(mine).indexOf(item));
        pass(2);
        row(mine, item).performClick();
        return next();
    }

    /** 列表里含有该文字的那一行 */
    static View row(View root, String text) {
        View view = viewWithText(root, text);
        // Climbs from the matching text to the RecyclerView's direct child, which is the whole
        // row. The text must sit inside a RecyclerView row; otherwise the climb leaves the view
        // tree and throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** 点确认框（KtvUpdateFragment.showYesNoDialog）的确定 */
    static void confirm() {
        // Acts on whichever dialog appeared last, so it must be called right after the dialog
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void postWithPhotoSetCoverAndDelete() throws Exception {
        server.addUser("13851150001", "123456", "动态君");
        signIn("13851150001", "123456");
        ActivityController<FragmentActivity> photos = open(mine(start(MainActivity.class)), "我的动态");
        View list = ((Photo2022Fragment) topPage(photos.get())).getView();
        await(() -> texts(list).contains("还没有任何动态"));

        // 发一条：点加号格，系统选图界面回一张 PNG
        pass(2);
        list.findViewById(R.id.btn_add).performClick();
        // The list is paused as the system would pause it under the add page; photos.resume()
        // later brings back the reloaded list.
        photos.pause();
        ActivityController<FragmentActivity> adding = next();
        View add = ((PhotoAddFragment) topPage(adding.get())).getView();
        RecyclerView grid = add.findViewById(R.id.recycler_img);
        // The first grid cell asks the system for ACTION_GET_CONTENT with a result, as the check
        // on the next lines shows.
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(adding.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = imageFile(adding.get(), "pick.png");
        // The file URI is returned as the picker's result. The grid then grows from one item to
        // two.
        shadowOf(adding.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(2, grid.getAdapter().getItemCount());
        ((MultiLineEditText) add.findViewById(R.id.et_text)).setContentText("今晚唱歌");
        // The tag options load asynchronously, so the test waits before tapping one.
        await(() -> viewWithText(add, "生日") != null);
        tap(add, "生日");
        // The submit button lives in the page's head view, not in the fragment body.
        tap(((PhotoAddFragment) topPage(adding.get())).getHeadView(), "提交");
        await(() -> adding.get().isFinishing());
        assertEquals("您的动态已经提交！", lastToast());

        // 回到列表：新动态在上面，服务器存着上传的图片
        photos.resume();
        await(() -> texts(list).contains("今晚唱歌"));
        assertTrue(texts(list).contains("生日"));
        Map params = new HashMap();
        params.put("ktv_uid", "" + TokenUtils.getUserInfo().get("ktv_uid"));
        List moments = (List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/images/page", params, cb));
        assertEquals(1, moments.size());
        // Takes the first image of the only moment. Its tp_max path is resolved to a URL and
        // downloaded, and it must decode as an image 8 pixels wide.
        Map image = (Map) ((List) ((Map) moments.get(0)).get("images")).get(0);
        try (InputStream in = new URL(HttpUtil.resolveUrl("" + image.get("tp_max"))).openStream()) {
            assertEquals(8, ImageIO.read(in).getWidth());
        }

        // 大图：自己的动态可设为封面
        row(list, "今晚唱歌").findViewById(R.id.tplist).performClick();
        ActivityController<FragmentActivity> preview = next();
        assertTrue(preview.get() instanceof PreviewActivity);
        View page = ((PreviewFragment) topPage(preview.get())).getView();
        assertTrue(texts(page).contains("添加说明"));
        page.findViewById(R.id.btnSetOutImg).performClick();
        await(() -> "设置封面成功！".equals(lastToast()));
        // User info is requested again so TokenUtils holds the new faceimg before it is compared.
        call(cb -> HttpUtil.getUserInfo(cb));
        assertEquals(image.get("tp_max"), TokenUtils.getUserInfo().get("faceimg"));
        preview.get().finish();
        // 设封面后列表页重新加载（先取用户信息，再取列表）：两步都回来再删，免得旧列表的回应晚于删除
        drainMainLooper();
        drainMainLooper();

        // 删除：更多 → 删除动态 → 确认
        row(list, "今晚唱歌").findViewById(R.id.btn_more).performClick();
        // The popup's first child is the menu ListView, and item 0 is the delete entry.
        ListView menu = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        menu.performItemClick(null, 0, 0);
        confirm();
        await(() -> !texts(list).contains("今晚唱歌"));
        assertTrue(((List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/images/page", params, cb))).isEmpty());

        // 再发 11 条（每页 10 条）：翻到第二页后下拉刷新，从第一页重新载入，不重复
        Map<String, File> files = new HashMap<>();
        files.put("file_1", png);
        params.put("last_token", TokenUtils.getToken());
        params.put("sm", "又一条");
        for (int i = 0; i < 11; i++) {
            call(cb -> HttpUtil.sendRequest("newapi/v1/ktv/services/user/myimage/save", params, files, cb, false));
        }
        RecyclerView posts = list.findViewById(R.id.recyclerView);
        // Two refreshes, and each must end with exactly 11 posts across the two pages of 10.
        for (int i = 0; i < 2; i++) {
            pullToRefresh(list.findViewById(R.id.swipe_refresh_layout));
            assertEquals(11, posts.getAdapter().getItemCount());
        }
    }
}
