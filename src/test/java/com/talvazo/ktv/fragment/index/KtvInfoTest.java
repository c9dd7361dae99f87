/*
 * Walks one venue's detail page from the Beijing home list through each of its actions, checking
 * visible text, toasts and data read back from the server with HttpUtil. The page view fetched at
 * the start is used again after returning from the price detail, so the detail fragment must come
 * back with its view. Each step waits on topPage or lastToast instead of assuming navigation is
 * immediate.
 */
package com.talvazo.ktv.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.activity.PreviewActivity;
import com.talvazo.ktv.fragment.HomeTest;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * KTV 详情：信息与距离，收藏，分享，图片预览，价格详情，全部模特与排行。
 */
@Config(qualifiers = "h1600dp")
public class KtvInfoTest extends KtvTestBase {

    @Test
    public void detailFromHomeList() {
        ActivityController<MainActivity> main = HomeTest.openHomeInBeijing("13822660011");
        tap(topPage(main.get()).getView().findViewById(R.id.recyclerView), "星光KTV(王府井店)");
        await(() -> topPage(main.get()) instanceof KtvInfoFragment);
        View page = topPage(main.get()).getView();
        // containsAll only needs each string somewhere in the page's texts, in any order.
        assertTrue(texts(page).containsAll(List.of("星光KTV(王府井店)", "北京市东城区王府井大街88号", "距离-502.24米",
                "15-30元", "5%", "6%", "工作日下午场包厢五折")));

        // 收藏
        pass(2);
        page.findViewById(R.id.btn_collect).performClick();
        await(() -> "收藏成功！".equals(lastToast()));
        // Reads the venue's detail back with the current token. A mylove of 1 shows that the
        // collect click was stored on the server, not only toasted.
        List detail = (List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/ktv/detailed",
                Map.of("last_token", TokenUtils.getToken(), "ktv_id", "1"), cb));
        assertEquals("1", ((Map) detail.get(0)).get("mylove"));

        // 分享到微信：没有装微信
        pass(2);
        page.findViewById(R.id.btn_share).performClick();
        assertEquals("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1", lastToast());

        // 点图片：大图预览，两张
        ViewPager banner = (ViewPager) ((SimpleImageBanner) page.findViewById(R.id.sib_simple_usage)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Activity preview = startNext();
        assertTrue(preview instanceof PreviewActivity);
        // The preview's list pager must hold both banner images.
        assertEquals(2, ((ViewPager) preview.findViewById(android.R.id.list)).getAdapter().getCount());

        // 价格详情
        pass(2);
        // Tapping the room-type row opens its price detail. Back returns to the detail page, which
        // is awaited before the next click so that page's buttons are used again.
        tap(page.findViewById(R.id.recyclerview_fy), "小包");
        await(() -> topPage(main.get()) instanceof KtvFyInfoFragment);
        assertTrue(texts(topPage(main.get()).getView()).containsAll(List.of("小包", "包厢费", "198元", "3小时", "2-6人", "送果盘一份")));
        main.get().onBackPressed();
        await(() -> topPage(main.get()) instanceof KtvInfoFragment);

        // 全部模特，再看排行
        pass(2);
        page.findViewById(R.id.btn_mt).performClick();
        await(() -> topPage(main.get()) instanceof KtvMtListFragment);
        // From the full model list, the tab text opens the ranking. The first-place name is polled
        // because the ranking fills in after the page opens.
        viewWithText(topPage(main.get()).getView(), "排行").performClick();
        await(() -> topPage(main.get()) instanceof KtvMtRankFragment);
        View rank = topPage(main.get()).getView();
        await(() -> "林小雨".equals(((TextView) rank.findViewById(R.id.yhm1)).getText().toString()));
    }
}
