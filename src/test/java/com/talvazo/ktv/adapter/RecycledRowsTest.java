/*
 * Checks that adapters fully reset a row when RecyclerView binds it to different data. Each case
 * loads a one-item list, lays it out, loads a second item and lays it out again. It then inspects
 * the visible first row, or the input map, for anything left over from the first item. Visibility,
 * selection state and click listeners are each checked on a different adapter.
 */
package com.talvazo.ktv.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.TokenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表复用行：同一行改绑另一条数据后，不留上一条的显示和点击。
 */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    /**
     * Builds a map from alternating key, value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map row(Object... pairs) {
        Map map = new HashMap();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** 列表先显示 first 再显示 second（同一行视图改绑），返回第一行 */
    private static View rebind(RecyclerView.Adapter adapter, java.util.function.Consumer<List<Map>> refresh, Map first, Map second) {
        // A fresh list per call; a fixed 1080x1920 measure and layout after each refresh makes the
        // adapter bind rows without an activity.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        for (Map item : new Map[]{first, second}) {
            List<Map> data = new ArrayList<>();
            data.add(item);
            refresh.accept(data);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // The child at 0 is the row bound to the second item.
        return list.getChildAt(0);
    }

    @Test
    public void reboundRowKeepsNothingOfTheEarlierRow() {
        // The signed-in user is "me", which the post adapter compares with each post's user.
        TokenUtils.setUserInfo(row("ktv_uid", "me"));

        KtvFyAdapter fees = new KtvFyAdapter();
        View fee = rebind(fees, fees::refresh, row("fylxmc", "大包", "bz", "含果盘"), row("fylxmc", "小包"));
        // The second item has no bz, so the note shown for the first item must be hidden again.
        assertEquals(View.GONE, fee.findViewById(R.id.yhsm).getVisibility());

        RoleRecyclerAdapter roles = new RoleRecyclerAdapter();
        Map chosen = row("title", "模特", "checked", "1");
        Map other = row("title", "达人", "checked", "0");
        rebind(roles, roles::refresh, chosen, other);
        // Binding the other role row must leave the chosen item's checked value as "1".
        assertEquals("1", chosen.get("checked"));

        PhotoGridAdapter grid = new PhotoGridAdapter(true);
        View photo = rebind(grid, grid::refresh, row("tp_max", "a.jpg", "sfje", "5"),
                row("tp_max", "b.jpg", "sfje", "5", "pay_date", "2026-12-01"));
        // After rebinding to an item that has pay_date, bg_jg must carry no click listener from
        // the earlier unpaid row.
        assertFalse(photo.findViewById(R.id.bg_jg).hasOnClickListeners());

        // 别人未付费的动态之后是自己的动态，再是没有 user 的动态（列表后几页）
        PhotoRecyclerAdapter posts = new PhotoRecyclerAdapter(new Photo2022Fragment(), false);
        View post = rebind(posts, posts::refresh, row("zje", 5, "user", row("ktv_uid", "other")),
                row("zje", 5, "user", row("ktv_uid", "me")));
        // The own post must not keep the click listener set for the other user's post with a
        // charge.
        assertFalse(post.findViewById(R.id.jg_view).hasOnClickListeners());
        // The second post has no "user" key at all; finishing without an exception is the check.
        rebind(posts, posts::refresh, row("zje", 5, "user", row("ktv_uid", "me")), row("zje", 5));
    }
}
