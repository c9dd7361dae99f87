/*
 * Tests adding and editing a KTV as a salesperson signed in at a Guangzhou position, which is set
 * through system properties that the @After method clears. Each test drives the editor pages
 * (place search, map and address, fee dialog, photo picking with a category list dialog). It then
 * reads the venue back from the server by name through ktvNamed to check what was stored. Dialogs
 * are found through ShadowDialog.getLatestDialog, so the helpers wait until the newest dialog is
 * the expected one. Views fetched before a sub-page opens are used again once topPage shows the
 * editor again.
 */
package com.talvazo.ktv.fragment.index;

import static com.talvazo.ktv.fragment.ProfileTest.imageFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.IndexFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增与修改KTV：按关键字找地点、标注与地址，价格、照片，提交后服务器里的KTV。
 */
public class KtvUpdateTest extends KtvTestBase {

    /**
     * Clears all three position properties set by signInInGuangzhou, so they do not carry into
     * other tests.
     */
    @After
    public void restorePosition() {
        System.clearProperty("ktv.lat");
        System.clearProperty("ktv.lng");
        System.clearProperty("ktv.city");
    }

    /** 在广州（不与别的测试用的北京、深圳的KTV相混）登录一个销售 */
    private static void signInInGuangzhou(String phone) {
        System.setProperty("ktv.lat", "23.1291");
        System.setProperty("ktv.lng", "113.2644");
        System.setProperty("ktv.city", "广州市");
        // Clears the cached location so that the home screen locates again and picks up the
        // properties above; home() waits for exactly that latitude.
        LocationService.getInstance().setLocation(null);
        // Adds a user with role xs, named from the phone's digits after the seventh, so each phone
        // gets its own name.
        server.addUser(phone, "123456", "KTV编辑" + phone.substring(7), "xs");
        signIn(phone, "123456");
    }

    /** 打开主界面，等首页定位并列出附近的KTV */
    private static MainActivity home() {
        // Returns only once the location service holds the latitude set in signInInGuangzhou, so
        // the home list reflects that position.
        MainActivity main = start(MainActivity.class);
        pass(3);
        await(() -> LocationService.getInstance().getLocation() != null
                && LocationService.getInstance().getLocation().getLatitude() == 23.1291);
        return main;
    }

    /**
     * Asserts that the newest dialog is showing, so a dismissed dialog fails here instead of being
     * searched.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** 在最上面的对话框的列表里选一项 */
    private static void pick(String text) {
        // 加载框也是对话框：等到最新的对话框是列表
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(dialogView(), ListView.class) != null);
        // Compares each item's string form with text and clicks the first match, passing its
        // position as both position and id. If nothing matches, the method fails with an
        // AssertionError naming the text.
        ListView list = find(dialogView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals("" + list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("没有 " + text);
    }

    /**
     * Searches by keyword and requires exactly one hit, so a name shared by two venues fails. It
     * then fetches the detail for that ktv_id and returns the first record.
     */
    private static Map ktvNamed(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("optype", "search");
        params.put("keyword", name);
        List<Map> list = (List<Map>) call(cb -> HttpUtil.get("newapi/v1/ktv/services/ktv/list", params, cb));
        assertEquals(1, list.size());
        Map<String, String> id = new HashMap<>();
        id.put("ktv_id", "" + list.get(0).get("ktv_id"));
        return (Map) ((List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/ktv/detailed", id, cb))).get(0);
    }

    @Test
    public void addKtvFindsPlaceByKeywordAndSubmitsFeesAndPhoto() throws Exception {
        signInInGuangzhou("13810030001");
        IndexFragment index = topPage(home());
        // The add button opens the editor in a new activity. Its submit button first reads as a
        // next-step button because adding runs in two steps.
        click(index.getView().findViewById(R.id.btn_ktvadd));
        BaseActivity editor = (BaseActivity) startNext();
        KtvUpdateFragment page = topPage(editor);
        View screen = page.getView();
        assertTrue(texts(screen).contains("新增KTV"));
        assertEquals("下一步", ((TextView) screen.findViewById(R.id.btn_submit)).getText().toString());

        // 名称与地址：在定位城市按关键字找地点
        click(screen.findViewById(R.id.btn_dz));
        KtvDzFragment search = topPage(editor);
        View searchView = search.getView();
        ((TextView) searchView.findViewById(R.id.et_search)).setText("北京路");
        RecyclerView places = searchView.findViewById(R.id.recyclerView);
        await(() -> places.getAdapter().getItemCount() == 1);
        assertTrue(texts(rowAt(places, 0)).contains("金曲KTV(北京路店)"));
        // Choosing the result returns to the same editor fragment, whose name and address fields
        // are filled from the place.
        rowAt(places, 0).performClick();

        // 回到编辑页（同一个页面，视图还在）：名称、地址、标注移到所选地点
        await(() -> topPage(editor) == page && "金曲KTV(北京路店)".equals(((TextView) screen.findViewById(R.id.et_mc)).getText().toString()));
        await(() -> "广州市越秀区北京路238号".equals(((TextView) screen.findViewById(R.id.et_dz)).getText().toString()));
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // The map's target latitude is compared to within 1e-6.
        assertEquals(23.129100, map.getMapStatus().target.latitude, 1e-6);

        // 下一步：价格与照片
        click(screen.findViewById(R.id.btn_submit));
        RecyclerView fees = screen.findViewById(R.id.recycler_jg);
        await(() -> fees.getAdapter().getItemCount() > 0);
        assertTrue(texts(rowAt(fees, 0)).contains("小包"));
        // A fee row click opens a dialog. Entering 168 and submitting rewrites the row with the
        // new fee and, since no duration was set, the no-time-limit wording.
        click(rowAt(fees, 0));
        View feeDialog = dialogView();
        ((TextView) feeDialog.findViewById(R.id.et_fl)).setText("168");
        feeDialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(texts(rowAt(fees, 0)).contains("168元不限时"));

        // Writes a short temp file that the picker result below points to.
        File photo = File.createTempFile("door", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        RecyclerView photos = screen.findViewById(R.id.recycler_zp);
        // Clicking the first photo cell starts a GET_CONTENT picker for result. The reply carries
        // the file's Uri, and the list grows to two cells: the picked photo and the add cell.
        click(rowAt(photos, 0));
        ShadowActivity.IntentForResult pickIntent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.intent.getAction());
        shadowOf(editor).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, photos.getAdapter().getItemCount());
        // The first cell is now the photo, and its click opens the category list dialog.
        click(rowAt(photos, 0));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick("门头");

        // Final submit saves the venue. The stored record must have the chosen address and
        // longitude, 168 as the first fee and the chosen category on the first image.
        click(screen.findViewById(R.id.btn_submit));
        await(() -> "KTV信息提交成功！！".equals(lastToast()));
        Map ktv = ktvNamed("金曲KTV(北京路店)");
        assertEquals("广州市越秀区北京路238号", ktv.get("dz"));
        assertEquals(113.2751, (Double) ktv.get("baidu_lng"), 1e-6);
        assertEquals("168", ((Map) ((List) ktv.get("fy_list")).get(0)).get("fl"));
        assertEquals("门头", ((Map) ((List) ktv.get("tp_list")).get(0)).get("tplxmc"));
    }

    @Test
    public void editFromDetailSavesChangedRoomPriceAndPhotos() {
        signInInGuangzhou("13810030002");
        // Creates the venue straight through the new-KTV API with one fee entry as JSON (fee 100,
        // duration 3), which the edit page later shows as 100元3小时.
        Map<String, String> ktv = new HashMap<>();
        ktv.put("last_token", TokenUtils.getToken());
        ktv.put("mc", "天河编辑KTV");
        ktv.put("dz", "广州市天河区天河路208号");
        ktv.put("lng", "113.3298");
        ktv.put("lat", "23.1379");
        ktv.put("ktv_fy", "[{\"fj_fjlx\":\"1\",\"fj_fjlxmc\":\"小包\",\"sflx\":\"1\",\"sflxmc\":\"小包\",\"fl\":\"100\",\"sfxs\":\"1\",\"xssj\":\"3\"}]");
        call(cb -> HttpUtil.sendRequest("newapi/v1/ktv/services/ktv/new", ktv, new HashMap<>(), cb, false));

        // 首页列表里点这家，详情页里点修改
        MainActivity main = home();
        RecyclerView list = topPage(main).getView().findViewById(R.id.recyclerView);
        // The home list may not include the new venue yet, so the test waits for its row and then
        // clicks it by position.
        await(() -> rowWith(list, "天河编辑KTV") >= 0);
        rowAt(list, rowWith(list, "天河编辑KTV")).performClick();
        await(() -> topPage(main) instanceof KtvInfoFragment);
        // Editing opens in the same activity as the detail page, unlike adding, which started a
        // new activity.
        click(topPage(main).getView().findViewById(R.id.btn_update));
        KtvUpdateFragment page = topPage(main);
        View screen = page.getView();
        RecyclerView fees = screen.findViewById(R.id.recycler_jg);
        await(() -> fees.getAdapter().getItemCount() > 0);

        // 价格一节：改小包的价格后提交，回到菜单
        click(screen.findViewById(R.id.btn2));
        assertTrue(texts(rowAt(fees, 0)).contains("100元3小时"));
        click(rowAt(fees, 0));
        View feeDialog = dialogView();
        ((TextView) feeDialog.findViewById(R.id.et_fl)).setText("120");
        feeDialog.findViewById(R.id.btn_submit).performClick();
        // Submitting the section toasts and shows btn_view again. The saved fee becomes 120 while
        // xssj stays 3, so only the edited field changed.
        click(screen.findViewById(R.id.btn_submit));
        await(() -> "提交成功！！".equals(lastToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_view).getVisibility());
        Map saved = (Map) ((List) ktvNamed("天河编辑KTV").get("fy_list")).get(0);
        assertEquals("120", saved.get("fl"));
        assertEquals("3", saved.get("xssj"));

        // 照片一节：选回两张，各选分类后提交；上传后删掉的是压缩的副本，选的原图还在
        click(screen.findViewById(R.id.btn3));
        RecyclerView photos = screen.findViewById(R.id.recycler_zp);
        click(rowAt(photos, 0));
        File door = imageFile(main, "door.png");
        File hall = imageFile(main, "hall.png");
        Intent picked = new Intent();
        // Both files are returned as ClipData items, as from a multi-select picker, which gives
        // three cells: two photos and the add cell.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(door)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(hall)));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals(3, photos.getAdapter().getItemCount());
        click(rowAt(photos, 0));
        pick("门头");
        click(rowAt(photos, 1));
        pick("大厅");
        click(screen.findViewById(R.id.btn_submit));
        await(() -> screen.findViewById(R.id.btn_view).getVisibility() == View.VISIBLE);
        // Images come back in cell order, each with the category chosen for it.
        List<Map> images = (List<Map>) ktvNamed("天河编辑KTV").get("tp_list");
        assertEquals("门头", images.get(0).get("tplxmc"));
        assertEquals("大厅", images.get(1).get("tplxmc"));
        assertTrue(door.exists() && hall.exists());
    }

    /** 列表中含 text 的一行的位置，没有时为 -1 */
    private static int rowWith(RecyclerView list, String text) {
        // Checks every adapter position through rowAt; used inside await because the list fills
        // after loading.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(rowAt(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
