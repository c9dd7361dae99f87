/*
 * Drives the list pages under the "Mine" tab against the test server: the message centre with its
 * unread count and application review, orders with swipe delete, recommendations with paging and
 * model admin, and the drinks list with delete. Each test seeds users and data on the server and
 * signs in. It then builds MainActivity through mine(), opens a grid cell with open(), and polls
 * the new page with await. request() calls the backend directly as the user who signed in last,
 * both to set up state and to check what a UI action changed on the server. The field main holds
 * the controller from the latest mine() call, so a test can pause and resume that activity.
 */
package com.talvazo.ktv.fragment.mine;

import static com.talvazo.ktv.fragment.mine.PhotoTest.confirm;
import static com.talvazo.ktv.fragment.mine.PhotoTest.row;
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
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "我的"里的列表：消息中心（审核框、未读数）、订单、推荐列表、酒水单、模特管理（只给管理员）。
 */
public class MineListsTest extends KtvTestBase {

    /**
     * Overwritten by each mine() call, so pause and resume act on the MainActivity built last.
     */
    private ActivityController<MainActivity> main;

    /**
     * Builds and starts a fresh MainActivity and keeps its controller in main. PhotoTest.mine then
     * switches it to the Mine tab and waits until the grid has loaded.
     */
    private View mine() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return PhotoTest.mine(main.get());
    }

    /** 点"我的"里的一格，返回新页面的视图 */
    private static View open(View mine, String item) {
        // PhotoTest.open clicks the cell and launches the activity the app asked for; topPage
        // takes that activity's top fragment, whose view is returned.
        return topPage(PhotoTest.open(mine, item).get()).getView();
    }

    /**
     * kv is read as name/value pairs, so every name must be followed by its value. For example,
     * request("user/role/set", "roles", "mt", "ktv_id", id) sends those two fields plus the token.
     */
    private static Object request(String api, String... kv) {
        Map<String, String> params = new HashMap<>();
        // The token is read when the call is made, so a signIn just before request decides which
        // user the call acts for.
        params.put("last_token", TokenUtils.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // The api path is appended to the fixed services prefix; for example, "ktv/new" becomes
        // newapi/v1/ktv/services/ktv/new.
        return call(cb -> HttpUtil.get("newapi/v1/ktv/services/" + api, params, cb));
    }

    @Test
    public void messagesShowUnreadCountAndReviewApplication() {
        // 建 KTV 的人收到：模特申请（待审核）和酒水单提醒
        server.addUser("13851150011", "123456", "店长甲");
        signIn("13851150011", "123456");
        // The owner creates the venue. The new ktv_id is taken from the first element of the
        // returned list, and the second user's role request uses it to apply as a model there.
        String ktvId = "" + ((Map) ((List) request("ktv/new", "mc", "甲号KTV", "dz", "幸福路1号")).get(0)).get("ktv_id");
        server.addUser("13851150012", "123456", "小甲");
        signIn("13851150012", "123456");
        // Applying for role mt at this venue is what puts a pending application in the owner's
        // messages.
        request("user/role/set", "roles", "mt", "ktv_id", ktvId);
        // 小甲的消息中心这时还是空的
        View inbox = open(mine(), "消息中心");
        await(() -> shows(inbox, "您还没有任何消息"));
        server.addJsd("13851150011", ktvId, "268", "果盘一份");

        signIn("13851150011", "123456");
        View mine = mine();
        // The owner now has two messages, the application and the drinks notice, so the Mine cell
        // shows 2.
        await(() -> texts(row(mine, "消息中心")).contains("2"));
        // MainActivity is paused before the inbox opens, so the later resume() reloads the Mine
        // tab and its badge.
        main.pause();
        View messages = open(mine, "消息中心");
        await(() -> texts(messages).contains("小甲申请成为甲号KTV的模特，请审核"));
        assertTrue(texts(messages).contains("您在甲号KTV消费268元：果盘一份"));
        // Opening the message centre resets the static unread counter to zero.
        assertEquals(0, MainActivity.unreadMsgCount);

        // 审核框：通过
        row(messages, "小甲申请成为甲号KTV的模特，请审核").performClick();
        // The review dialog repeats the message text, so the reviewer can see which application is
        // being approved.
        assertEquals("小甲申请成为甲号KTV的模特，请审核", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        confirm();
        // After confirmation the same row gains the passed state in its text.
        await(() -> texts(row(messages, "小甲申请成为甲号KTV的模特，请审核")).contains("通过"));

        // 回到"我的"：未读数没了
        main.resume();
        // After the resume reload the badge must no longer show 2. The applicant's side is then
        // checked on the server: approval sends the applicant a message of its own.
        await(() -> !texts(row(mine, "消息中心")).contains("2"));
        signIn("13851150012", "123456");
        assertEquals("您的模特申请已通过", ((Map) ((List) request("user/msg/list")).get(0)).get("msg"));
        // 小甲下拉刷新：空白提示换成消息列表
        pullToRefresh(inbox.findViewById(R.id.swipe_refresh_layout));
        assertTrue(shows(inbox, "您的模特申请已通过"));
    }

    @Test
    public void ordersListAndSwipeDelete() {
        server.addUser("13851150021", "123456", "买家乙");
        // A credit of 10 exactly covers the 10-yuan photo bought below.
        server.credit("13851150021", 10);
        signIn("13851150021", "123456");
        // 买下林小雨（KTV 1 的模特）的付费照片
        String paid = null;
        // Scans the KTV 1 image page and keeps the img_gid of the entry whose description matches
        // the paid photo. If several entries match, the last one wins.
        for (Object o : (List) request("user/images/page", "ktv_id", "1")) {
            if ("新拍的写真".equals(((Map) o).get("sm"))) {
                paid = "" + ((Map) o).get("img_gid");
            }
        }
        // Paying from the balance creates the order that the orders list must show as -10.00.
        request("user/account/balance/pay", "ywlx", "ktv_img", "ywid", paid, "fee", "10");

        View orders = open(mine(), "我的订单");
        await(() -> texts(orders).contains("您购买了林小雨的照片"));
        assertTrue(texts(orders).contains("-10.00"));
        // 左滑出的删除按钮，再确认
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(orders, "您购买了林小雨的照片")).getChildAt(2);
        menu.getChildAt(0).performClick();
        confirm();
        await(() -> texts(orders).contains("您还没有任何订单"));
        // The server must also report no orders, not just the UI.
        assertTrue(((List) request("user/account/order/list")).isEmpty());
    }

    @Test
    public void recommendationsAndModelAdmin() throws Exception {
        // 达人丙邀请两人：一人已用验证码登录成为模特，一人只登记了手机号
        String uid = server.addUser("13851150031", "123456", "达人丙", "dy");
        for (String phone : new String[]{"13851150032", "13851150033"}) {
            // Each URL registers one phone under the inviter through the public registration page,
            // which must answer with the success text.
            try (InputStream in = new URL(server.baseUrl() + "/app/ys/tj.jsp?l=weixin&i=" + uid + "&sjhm=" + phone).openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("登记成功"));
            }
        }
        call(cb -> HttpUtil.sendSmsCode("13851150032", "dl", cb));
        // Only the first invitee logs in by SMS code with role mt and becomes a formal referral.
        // The second stays pending.
        call(cb -> HttpUtil.loginBySms("13851150032", server.lastSmsCode("13851150032"), "mt", null, cb));

        signIn("13851150031", "123456");
        View mine = mine();
        View list = open(mine, "推荐列表");
        // The expected counts are 1 formal, 1 pending and 2 in total, with phones shown masked as
        // 138****00xx.
        await(() -> texts(list).contains("正式(1)"));
        assertTrue(texts(list).containsAll(List.of("2个", "待注册(1)", "138****0032", "138****0033")));
        // Time is passed before the click so the click guard does not drop it as a repeat.
        pass(2);
        // The third tab shows only pending invitees. The formal one disappears, the pending one
        // stays with a date-time, and no field may render as "null".
        list.findViewById(R.id.btn_list_3).performClick();
        await(() -> !texts(list).contains("138****0032"));
        assertTrue(texts(list).contains("138****0033"));
        assertTrue(texts(row(list, "138****0033")).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d .*")));
        assertFalse(texts(list).contains("null"));

        // 又登记 50 人（待注册共 51，每页 50）：翻到第二页，下拉刷新从第一页重新载入，都不丢不重
        for (int i = 0; i < 50; i++) {
            // These 50 registrations raise pending invitees to 51, one more than a 50-item page.
            new URL(server.baseUrl() + "/app/ys/tj.jsp?l=weixin&i=" + uid + "&sjhm=138511" + (60000 + i)).openStream().close();
        }
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list is refreshed twice. Each refresh must reload from page one and end with exactly
        // 51 rows, so a second refresh must neither drop nor repeat rows.
        for (int i = 0; i < 2; i++) {
            pullToRefresh(list.findViewById(R.id.swipe_refresh_layout));
            assertEquals(51, rows.getAdapter().getItemCount());
        }

        // 模特管理：只列出邀请来的模特
        View admin = open(mine, "模特管理");
        await(() -> texts(admin).contains("138****0032"));
        assertFalse(texts(admin).contains("138****0033"));
    }

    @Test
    public void drinksListAndDelete() {
        server.addUser("13851150041", "123456", "酒客丁");
        server.addJsd("13851150041", "1", "368", "啤酒一打");
        signIn("13851150041", "123456");
        View mine = mine();
        // 不是管理员：没有模特管理
        assertFalse(PhotoTest.items(mine).contains("模特管理"));
        View drinks = open(mine, "酒水单");
        await(() -> texts(drinks).contains("啤酒一打"));
        // The 368 bill is shown as a negative amount with the currency sign.
        assertTrue(texts(drinks).contains("-¥368"));
        row(drinks, "啤酒一打").findViewById(R.id.btn_delete).performClick();
        confirm();
        await(() -> texts(drinks).contains("您还没有任何酒水单"));
        // The server must report an empty drinks list after the delete.
        assertTrue(((List) request("user/jsd/list")).isEmpty());
        // 又有一单：下拉刷新，空白提示换成列表
        server.addJsd("13851150041", "1", "88", "果盘");
        pullToRefresh(drinks.findViewById(R.id.swipe_refresh_layout));
        assertTrue(shows(drinks, "果盘"));
    }
}
