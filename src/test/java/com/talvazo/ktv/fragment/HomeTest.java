/*
 * Exercises the home tab: the nearby KTV list with distances, the room-size filter, switching
 * city, and the search page for places and KTVs. openHomeInBeijing clears LocationService, signs
 * in a new user, starts MainActivity and waits until a row shows a computed distance. It is public
 * static, so other tests can reuse it. rows turns each attached RecyclerView child into its
 * visible texts. rowWith returns the first row holding a text, or an empty list, so the same call
 * finds a row or shows that it is absent.
 */
package com.talvazo.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.index.CityFragment;
import com.talvazo.ktv.fragment.index.SearchFragment;
import com.talvazo.ktv.util.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：定位附近的 KTV 及距离，按城市，搜索。
 */
@Config(qualifiers = "h1600dp")
public class HomeTest extends KtvTestBase {

    /** 默认位置（没有 ktv.* 设置）：王府井附近，北京的几家 KTV 都在 50 公里内 */
    public static ActivityController<MainActivity> openHomeInBeijing(String phone) {
        // 新进程里还没有定位（同一 JVM 里前面的测试留下的位置不算）
        LocationService.getInstance().setLocation(null);
        // Clearing both the current and the last location forces the app to locate again instead
        // of keeping a position from an earlier test in this JVM.
        LocationService.getInstance().setLastLocation(null);
        // The user name ends with the phone's digits from index 7 on, e.g. "13822660001" gives
        // "首页0001". The phone must have at least 7 characters.
        server.addUser(phone, "123456", "首页" + phone.substring(7));
        signIn(phone, "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // 定位每 3 秒查一次，有了位置再按它刷新列表
        pass(3);
        // The exact distance text proves the list was built from the located position, not from an
        // unlocated first load.
        await(() -> rowWith(list(main.get()), "星光KTV(王府井店)").contains("东城区 502.24米"));
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return (RecyclerView) topPage(main).getView().findViewById(R.id.recyclerView);
    }

    /** 列表中每一行看得见的文字 */
    public static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        // Only children that are attached are read, so rows scrolled off screen are missing. The
        // h1600dp qualifier makes the screen tall enough for the rows the tests look for.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** 含 text 的那一行的文字，没有时为空 */
    public static List<String> rowWith(RecyclerView list, String text) {
        for (List<String> row : rows(list)) {
            if (row.contains(text)) {
                return row;
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void nearbyKtvsWithDistanceByCityAndSearch() {
        ActivityController<MainActivity> main = openHomeInBeijing("13822660001");
        View home = topPage(main.get()).getView();
        assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(rowWith(list(main.get()), "乐音汇KTV(西单店)").contains("西城区 3.29公里"));
        assertTrue(rowWith(list(main.get()), "欢唱派KTV(外滩店)").isEmpty());

        // 筛选包厢人数 2：四人起的包厢不合；取消勾选再提交，筛选随之取消
        for (boolean checked : new boolean[]{true, false}) {
            pass(2);
            home.findViewById(R.id.btn_fiter).performClick();
            tap(home.findViewById(R.id.recycler_user), "2");
            home.findViewById(R.id.btn_fiter_submit).performClick();
            await(() -> rowWith(list(main.get()), "金曲时代KTV(中关村店)").isEmpty() == checked);
        }

        // 选城市：上海
        pass(2);
        home.findViewById(R.id.tv_city).performClick();
        // main is paused while the city screen is in front and resumed after it finishes, as a
        // real activity would be. The Shanghai rows are then awaited.
        main.pause();
        BaseActivity cityActivity = (BaseActivity) startNext();
        RecyclerView cities = ((CityFragment) topPage(cityActivity)).getView().findViewById(R.id.recyclerView);
        await(() -> !rowWith(cities, "上海市").isEmpty());
        tap(cities, "上海市");
        assertTrue(cityActivity.isFinishing());
        main.resume();
        await(() -> !rowWith(list(main.get()), "欢唱派KTV(外滩店)").isEmpty());
        assertEquals("上海市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(rowWith(list(main.get()), "星光KTV(王府井店)").isEmpty());

        // 搜索：地点与 KTV
        pass(2);
        home.findViewById(R.id.btn_search).performClick();
        View page = ((SearchFragment) topPage((BaseActivity) startNext())).getView();
        RecyclerView places = page.findViewById(R.id.recyclerView);
        RecyclerView ktvs = page.findViewById(R.id.recyclerKtvView);
        await(() -> ktvs.getAdapter().getItemCount() > 0);
        ((TextView) page.findViewById(R.id.et_search)).setText("三里屯");
        // Typing filters both lists: one place and one KTV must match "三里屯".
        await(() -> rows(places).size() == 1 && ktvs.getAdapter().getItemCount() == 1);
        assertTrue(rowWith(places, "欢唱KTV(三里屯店)").contains("北京市朝阳区三里屯路19号"));
        // btn_list_2 switches to the KTV results.
        page.findViewById(R.id.btn_list_2).performClick();
        await(() -> rows(ktvs).size() == 1);
        assertEquals("麦霸量贩KTV(三里屯店)", rows(ktvs).get(0).get(0));

        // 点地点：列出它附近的 KTV，最近的在前
        pass(2);
        page.findViewById(R.id.btn_list_1).performClick();
        tap(places, "欢唱KTV(三里屯店)");
        await(() -> rows(ktvs).size() > 1);
        // After a place is picked, the list switch is hidden and the KTV list shows KTVs around
        // that place.
        assertEquals(View.GONE, page.findViewById(R.id.btn_list).getVisibility());
        assertEquals("麦霸量贩KTV(三里屯店)", rows(ktvs).get(0).get(0));
        assertFalse(rowWith(ktvs, "星光KTV(王府井店)").isEmpty());

        // 清空搜索框：按“ktv”重新搜地点
        pass(2);
        // Clearing empties the box, and the place list fills again with more than one entry.
        page.findViewById(R.id.btn_clear).performClick();
        assertEquals("", ((TextView) page.findViewById(R.id.et_search)).getText().toString());
        await(() -> places.getAdapter().getItemCount() > 1);
    }
}
