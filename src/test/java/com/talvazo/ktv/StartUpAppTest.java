/*
 * Checks rules the app depends on when it starts. A freshly created application object must find
 * the earlier sign-in. Share thumbnails stay PNG when small enough and otherwise fall back to JPEG
 * with a quality floor. City and member lists are ordered and indexed by pinyin. Each test drives
 * real app objects against the test backend set up by KtvTestBase.
 */
package com.talvazo.ktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.adapter.MtAdminAdapter;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.index.CityFragment;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.XUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 应用的启动与它所依靠的规则：登录状态跨重启保留、检查更新的回答、分享缩略图的压缩、拼音顺序。
 */
public class StartUpAppTest extends KtvTestBase {

    @Test
    public void restartKeepsSignInAndChecksUpdate() {
        server.addUser("13812377001", "123456", "重启测试");
        signIn("13812377001", "123456");
        String token = TokenUtils.getToken();

        // 重新启动：新的 Application 对象，同一份存储
        StartUpApp app = new StartUpApp();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        // onCreate must register the new instance as XUtil's context.
        assertSame(app, XUtil.getContext());
        assertEquals(token, TokenUtils.getToken());
        assertEquals("重启测试", TokenUtils.getUserInfo().get("alias"));
        assertFalse(start(MainActivity.class).isFinishing());

        Utils.checkUpdate(app, true);
        // The expected toast text comes from the version answer the test backend gives.
        await(() -> "已经是最新版本（V1.0）".equals(lastToast()));
    }

    /**
     * Compares the first four bytes with the PNG signature 0x89 'P' 'N' 'G'; arrays shorter than
     * four bytes throw.
     */
    private static boolean isPng(byte[] b) {
        return b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    @Test
    public void thumbStaysPngWithinLimitElseJpegDownToQuality20() {
        // An 8x8 single-colour bitmap encodes far below the 131072-byte limit, so the PNG result
        // is kept.
        Bitmap small = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.RED);
        byte[] png = StartUpApp.compressThumb(small, 131072);
        assertTrue(isPng(png));

        Bitmap big = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Seed 7 makes the noise the same on every run; random pixels compress poorly, so the
        // 300x300 image goes over the PNG limit and must become JPEG.
        Random random = new Random(7);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                big.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        byte[] jpeg = StartUpApp.compressThumb(big, 131072);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(jpeg.length <= 131072);

        // 上限小到哪个质量都达不到：停在质量 20
        ByteArrayOutputStream q20 = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.JPEG, 20, q20);
        // No quality fits 100 bytes, so the output must equal an independent quality-20 encoding
        // byte for byte, which shows compression stops at 20 rather than going lower.
        assertArrayEquals(q20.toByteArray(), StartUpApp.compressThumb(big, 100));
    }

    @Test
    public void pinyinOrdersCitiesAndModelIndex() {
        // 选城市的列表按拼音排序（服务端给的是另一个顺序）
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra(XPageActivity.KEY_PAGE_NAME, CityFragment.class.getName());
        CityFragment city = topPage(Robolectric.buildActivity(BaseActivity.class, intent).setup().get());
        RecyclerView list = city.getView().findViewById(R.id.recyclerView);
        // Waits until the backend's six cities are loaded before reading their names.
        await(() -> list.getAdapter().getItemCount() == 6);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            names.add(((Map) ((SmartRecyclerAdapter) list.getAdapter()).getItem(i)).get("dqmc"));
        }
        assertEquals(Arrays.asList("北京市", "成都市", "广州市", "杭州市", "上海市", "深圳市"), names);

        // 模特管理的字母索引：名字的拼音首字母，非汉字为 #
        MtAdminAdapter adapter = new MtAdminAdapter();
        List<Map> members = new ArrayList<>();
        // 张三 and 张珊 both give ZS and share one section, 李四 gives LS, and Tom is not Han so it
        // falls under #.
        for (String name : Arrays.asList("张三", "张珊", "李四", "Tom")) {
            members.add(new HashMap(Map.of("yhm", name)));
        }
        adapter.refresh(members);
        assertArrayEquals(new Object[]{"ZS", "LS", "#"}, adapter.getSections());
        // Sections keep first-appearance order: ZS starts at 0, LS at 2, # at 3.
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(3, adapter.getPositionForSection(2));
    }
}
