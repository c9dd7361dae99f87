/*
 * Creates a KTV in Chengdu with one model and her moment, then tests the nearby-models tab with
 * its paging and refresh, and the KTV's model list leading to the model page and favouriting.
 * modelInChengdu signs in as the model and creates the data through HttpUtil. It skips creation
 * when a keyword search already finds the KTV, so both tests can call it in one JVM.
 * viewerInChengdu sets the ktv.lat, ktv.lng and ktv.city system properties, which restorePosition
 * clears after each test, and signs in a second user before MainActivity starts. params always
 * adds the current token, so whoever is signed in when it runs is the user the request acts for.
 */
package com.talvazo.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.index.KtvMtFragment;
import com.talvazo.ktv.fragment.index.KtvMtListFragment;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模特：周边模特（按位置），KTV的全部模特与其动态，模特主页与收藏。
 * 都在成都，那里只有本测试自己的KTV和模特（其余的在北京、上海）。
 */
public class ModelTest extends KtvTestBase {

    private static final String KTV = "锦里模特KTV";
    /**
     * Phone number of the model's account. It is also used as her login.
     */
    private static final String MODEL = "13810030011";

    @After
    public void restorePosition() {
        System.clearProperty("ktv.lat");
        System.clearProperty("ktv.lng");
        System.clearProperty("ktv.city");
    }

    /** 成都的一家KTV，一位在那里的模特发了一条动态（同一 JVM 里只建一次） */
    private static void modelInChengdu() throws Exception {
        // addUser runs on every call, even when the KTV already exists; the sign-in that follows
        // leaves the model as the current user.
        server.addUser(MODEL, "123456", "成都模特", "mt");
        signIn(MODEL, "123456");
        Map<String, String> search = params("optype", "search", "keyword", KTV);
        // An early return still leaves the model signed in, because the sign-in above has already
        // run.
        if (!((List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/ktv/list", search, cb))).isEmpty()) {
            return;
        }
        Map<String, String> ktv = params("mc", KTV, "dz", "成都市锦江区锦里路1号", "lng", "104.0665", "lat", "30.5723");
        List created = (List) call(cb -> HttpUtil.sendRequest("newapi/v1/ktv/services/ktv/new", ktv, new HashMap<>(), cb, false));
        // Concatenating with "" turns ktv_id into a String whatever type the JSON value has.
        String ktvId = "" + ((Map) created.get(0)).get("ktv_id");
        call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/save/baseinfo", params("alias", "成都模特", "xb", "w", "ktv_id", ktvId), cb));
        File photo = File.createTempFile("model", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Map<String, File> files = new HashMap<>();
        files.put("file_1", photo);
        // The moment is placed a few thousandths of a degree from the KTV, so it falls inside the
        // Chengdu area the viewer is placed in.
        Map<String, String> moment = params("sm", "锦里今晚驻唱", "lng", "104.0670", "lat", "30.5720", "ktv_id", ktvId);
        call(cb -> HttpUtil.sendRequest("newapi/v1/ktv/services/user/myimage/save", moment, files, cb, false));
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        map.put("last_token", TokenUtils.getToken());
        // kv is read as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException, and
        // a "last_token" key in kv would replace the token put above.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** 另一位用户在成都打开主界面，等首页定位 */
    private static MainActivity viewerInChengdu(String phone) {
        System.setProperty("ktv.lat", "30.5700");
        System.setProperty("ktv.lng", "104.0650");
        System.setProperty("ktv.city", "成都市");
        // The cached locations are cleared, so the app must locate again and pick up the
        // properties set above.
        LocationService.getInstance().setLocation(null);
        LocationService.getInstance().setLastLocation(null);
        server.addUser(phone, "123456", "看模特" + phone.substring(7));
        signIn(phone, "123456");
        MainActivity main = start(MainActivity.class);
        pass(3);
        // 30.5700 from the property must come back as the last location's latitude, which shows
        // the app located after start.
        await(() -> LocationService.getInstance().getLastLocation() != null
                && LocationService.getInstance().getLastLocation().getLatitude() == 30.57);
        return main;
    }

    /** 列表每一行看得见的文字 */
    private static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        // Walks adapter positions through rowAt instead of attached children, so rows off screen
        // are counted as well.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(rowAt(list, i)));
        }
        return rows;
    }

    /**
     * Returns the index of the first row holding text, or -1. Callers pass that index to rowAt.
     */
    private static int rowWith(RecyclerView list, String text) {
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void modelsAroundMeComeBackForThePosition() throws Exception {
        modelInChengdu();
        MainActivity main = viewerInChengdu("13810030012");
        ViewGroup tabs = main.findViewById(R.id.tab_bar);
        // The fourth tab opens the nearby-models list.
        tabs.getChildAt(3).performClick();
        AroundMtListFragment page = topPage(main);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        List<List<String>> rows = rows(list);
        assertTrue(rows.get(0).containsAll(List.of("成都模特", "锦里今晚驻唱", KTV)));
        // 北京的模特离这里太远，不在其中
        for (List<String> row : rows) {
            assertFalse(row.contains("林小雨"));
        }

        // 附近又有 11 条动态（每页 10 条）：翻到第二页后下拉刷新，从第一页重新载入，不重复
        server.addUser("13810030013", "123456", "成都路人");
        signIn("13810030013", "123456");
        Map<String, File> files = new HashMap<>();
        files.put("file_1", ProfileTest.imageFile(main, "around.png"));
        for (int i = 0; i < 11; i++) {
            Map<String, String> moment = params("sm", "春熙路" + i, "lng", "104.0700", "lat", "30.5750");
            call(cb -> HttpUtil.sendRequest("newapi/v1/ktv/services/user/myimage/save", moment, files, cb, false));
        }
        // Switches back to the viewer, because the list below is loaded with the signed-in user's
        // token.
        signIn("13810030012", "123456");
        // 1 existing moment plus 11 new ones gives 12 in the area. Refreshing twice and getting 12
        // both times shows that refresh reloads from page one instead of adding rows to what is
        // already shown.
        for (int i = 0; i < 2; i++) {
            pullToRefresh(page.getView().findViewById(R.id.swipe_refresh_layout));
            assertEquals(12, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void ktvModelsListLeadsToModelPageThatFollows() throws Exception {
        modelInChengdu();
        MainActivity main = viewerInChengdu("13810030013");
        // The credited 25 is expected in the balance label on both model pages below.
        server.credit("13810030013", 25);

        // 首页 → KTV详情 → 全部模特：先是模特们的动态
        RecyclerView ktvs = topPage(main).getView().findViewById(R.id.recyclerView);
        await(() -> rowWith(ktvs, KTV) >= 0);
        // The row index from rowWith is passed straight to rowAt. If the KTV were missing, -1
        // would be passed, but the await above makes sure it is found.
        rowAt(ktvs, rowWith(ktvs, KTV)).performClick();
        await(() -> topPage(main) instanceof KtvInfoFragment);
        click(topPage(main).getView().findViewById(R.id.btn_mt));
        KtvMtListFragment models = topPage(main);
        View screen = models.getView();
        RecyclerView photos = screen.findViewById(R.id.recyclerView);
        await(() -> photos.getAdapter().getItemCount() > 0);
        assertTrue(rows(photos).get(0).containsAll(List.of("成都模特", "锦里今晚驻唱")));
        assertTrue(((TextView) screen.findViewById(R.id.zje_ye)).getText().toString().contains("25"));

        // 模特一栏：模特格子，点开是她的动态页
        click(screen.findViewById(R.id.btn_list_2));
        RecyclerView grid = screen.findViewById(R.id.recyclerView2);
        // One tick lets the tab switch run before the grid's adapter is awaited.
        pass(1);
        await(() -> grid.getAdapter().getItemCount() > 0);
        assertTrue(rows(grid).get(0).contains("成都模特"));
        rowAt(grid, 0).performClick();
        await(() -> topPage(main) instanceof Photo2022Fragment);
        // The "info" map passed to the photo page is reused to open the model page with the same
        // data.
        Map model = (Map) topPage(main).getArguments().get("info");

        // 模特主页（代码里没有页面打开它：这里用同一份模特数据打开）：名字、照片、余额，收藏
        models.openPage(KtvMtFragment.class, "info", model);
        KtvMtFragment page = topPage(main);
        View mt = page.getView();
        RecyclerView grid2 = mt.findViewById(R.id.recyclerView);
        // The grid must hold exactly the one moment the model posted.
        await(() -> grid2.getAdapter().getItemCount() == 1);
        assertEquals("成都模特", ((TextView) mt.findViewById(R.id.yhm)).getText().toString());
        assertTrue(((TextView) mt.findViewById(R.id.zje_ye)).getText().toString().contains("25"));
        click(mt.findViewById(R.id.btn_collect));
        await(() -> "收藏成功！".equals(lastToast()));
        // Reads the signed-in viewer's favourites through HttpUtil, so the collect tap must have
        // reached the server.
        List followed = (List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/images/sc", params("pageIndex", "1", "pageSize", "10"), cb));
        assertEquals("锦里今晚驻唱", ((Map) followed.get(0)).get("sm"));
    }
}
