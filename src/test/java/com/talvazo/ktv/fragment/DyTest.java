/*
 * Drives the dy feature end to end through the UI against the test backend. A vip browses and
 * calls a dy, and the dy confirms the order. A vip rates a confirmed call, the comment appears in
 * the dy's comment list, and the list refreshes without duplicates. A dy sets its fee text and
 * business hours. Backend-only steps, such as creating and confirming calls, go straight through
 * HttpUtil, and each UI step waits for its page or toast before going on.
 */
package com.talvazo.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.fragment.dy.DyInfoFragment;
import com.talvazo.ktv.fragment.dy.DyOrderFragment;
import com.talvazo.ktv.fragment.dy.DyPlFragment;
import com.talvazo.ktv.fragment.dy.DyPlListFragment;
import com.talvazo.ktv.fragment.dy.DyPlOrderFragment;
import com.talvazo.ktv.fragment.mine.DySetFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩乐达人：列表、详情与呼叫、接单确认、评价、评论列表、达人设置。
 */
public class DyTest extends KtvTestBase {

    /**
     * Set by openDyTab and read by page, so page always looks at the most recently started
     * MainActivity.
     */
    private MainActivity main;

    /** 登录后打开主界面，切到“玩乐达人”标签 */
    private View openDyTab(String phone) {
        // Each call signs in again and starts a new MainActivity, so switching users means calling
        // this again.
        signIn(phone, "123456");
        main = start(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.tab_bar);
        click(tabs.getChildAt(1));
        // Child 1 of the tab bar is the dy tab; the fragment is found by its class name as the
        // tag.
        return main.getSupportFragmentManager().findFragmentByTag(DyIndexFragment.class.getName()).getView();
    }

    /** 标题栏右侧的“更多”，再点菜单里的一项 */
    private static void menu(View dyIndex, int item) {
        View titleBar = find(dyIndex, TitleBar.class);
        // Relies on the TitleBar layout: the first child of its third child is the right-hand
        // action that opens the menu.
        click(((ViewGroup) ((ViewGroup) titleBar).getChildAt(2)).getChildAt(0));
        assertEquals(View.VISIBLE, dyIndex.findViewById(R.id.more_view).getVisibility());
        click(dyIndex.findViewById(item));
    }

    /** 等到当前页是 type，返回它的视图 */
    private View page(Class<? extends Fragment> type) {
        // Waits until the top page has the expected type, since pages open asynchronously after a
        // click.
        await(() -> type.isInstance(topPage(main)));
        return topPage(main).getView();
    }

    /** 等到列表里出现含 text 的一行（等待中让界面排版，并一行行往下滚） */
    private static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // Arrays let the lambda update its result and scroll position, since it may only capture
        // effectively final locals.
        View[] found = new View[1];
        int[] next = {0};
        await(() -> {
            // Each poll advances the main looper by 20 ms so layout and posted binds happen before
            // the rows are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(text)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            if (rv.getAdapter().getItemCount() > 0) {
                // Scrolling cycles through positions modulo the item count; with 3 items it goes
                // 0,1,2,0,..., so every row eventually becomes visible.
                rv.scrollToPosition(next[0]++ % rv.getAdapter().getItemCount());
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void vipCallsDyFromListAndDyConfirmsTheOrder() {
        server.addUser("13812340801", "123456", "周一", "vip");
        View dyIndex = openDyTab("13812340801");
        // 列表：达人的名字与营业时间，点一行进详情看收费
        View jie = row(dyIndex.findViewById(R.id.recyclerView), "阿杰");
        assertTrue(texts(jie).contains("19:00-03:00"));
        // 还没有存下位置时下拉：不请求，转圈停下
        LocationService.getInstance().setLastLocation(null);
        SwipeRefreshLayout swipe = dyIndex.findViewById(R.id.swipe_refresh_layout);
        pullToRefresh(swipe);
        assertFalse(swipe.isRefreshing());
        click(jie);
        View info = page(DyInfoFragment.class);
        assertTrue(texts(info).contains("订房、组局、酒水优惠，一晚200元起"));

        // 呼叫：确认后拨号
        click(info.findViewById(R.id.btn_call));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_submit));
        await(() -> "呼叫成功，等待确认！".equals(lastToast()));
        // The dial intent must use the phone number of the called dy, the same account the test
        // signs in as next.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000004", dial.getDataString());

        // 达人在“接单确认”里确认订单
        dyIndex = openDyTab("13900000004");
        menu(dyIndex, R.id.head_btn1);
        View orders = page(DyOrderFragment.class);
        click(row(orders.findViewById(R.id.recyclerView), "周一").findViewById(R.id.btn_submit));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the order; the list then empties and shows its empty text.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> shows(orders, "您没有待确认的订单"));
    }

    @Test
    public void vipRatesConfirmedCallAndCommentIsListed() {
        server.addUser("13812340802", "123456", "周二", "vip");
        signIn("13812340802", "123456");
        String dyUid = server.addUser("13900000005", "123456", "小鹿", "dy");
        Map params = new HashMap();
        params.put("last_token", TokenUtils.getToken());
        params.put("ktv_uid", dyUid);
        // The call is created directly through the API as the vip, and its callid is kept for the
        // confirmation.
        Map call = (Map) ((List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/dy/call", params, cb))).get(0);
        // The same params map is reused, so last_token is replaced after every sign-in.
        signIn("13900000005", "123456");
        params.put("last_token", TokenUtils.getToken());
        params.put("callid", "" + call.get("callid"));
        params.put("zt", "1");
        call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/call/set", params, cb));

        // “我要评价”：给确认过的呼叫打分、写评论
        View dyIndex = openDyTab("13812340802");
        menu(dyIndex, R.id.head_btn4);
        View toRate = page(DyPlOrderFragment.class);
        click(row(toRate.findViewById(R.id.recyclerView), "小鹿").findViewById(R.id.btn_submit));
        View rate = page(DyPlFragment.class);
        ((ScaleRatingBar) rate.findViewById(R.id.rating_bar_pl)).setRating(5);
        ((MultiLineEditText) rate.findViewById(R.id.et_text)).setContentText("派对布置很用心");
        click(rate.findViewById(R.id.btn_submit));
        await(() -> "您的评论已经提交！".equals(lastToast()));
        // After submitting, the to-rate page comes back and must now be empty.
        await(() -> shows(page(DyPlOrderFragment.class), "您没有待评价的订单"));

        // 达人详情的“全部评论”里有这条评论
        main.onBackPressed();
        click(row(dyIndex.findViewById(R.id.recyclerView), "小鹿"));
        click(page(DyInfoFragment.class).findViewById(R.id.btn_all3));
        View comments = page(DyPlListFragment.class);
        assertTrue(texts(row(comments.findViewById(R.id.recyclerView), "派对布置很用心")).contains("5分"));

        // 又呼叫、确认、评价 6 次（共 7 条，每页 5 条）：翻到第二页后下拉刷新，从第一页重新载入，不重复
        List<String> callids = new ArrayList<>();
        params.put("last_token", TokenUtils.getToken());
        for (int i = 0; i < 6; i++) {
            callids.add("" + ((Map) ((List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/dy/call", params, cb))).get(0)).get("callid"));
        }
        // The dy (139 prefix) confirms every call through call/set with zt still "1", then the vip
        // comments on each through dy/call/pl; rating needs the confirmation first.
        for (String phone : new String[]{"13900000005", "13812340802"}) {
            signIn(phone, "123456");
            params.put("last_token", TokenUtils.getToken());
            params.put("plnr", "还是很用心");
            for (String callid : callids) {
                params.put("callid", callid);
                call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/" + (phone.startsWith("139") ? "call/set" : "dy/call/pl"), params, cb));
            }
        }
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // Seven items after each of two refreshes shows that a refresh reloads from the first page
        // instead of appending to what was already loaded.
        for (int i = 0; i < 2; i++) {
            pullToRefresh(comments.findViewById(R.id.swipe_refresh_layout));
            assertEquals(7, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void dySetsFeeAndHours() {
        server.addUser("13812340803", "123456", "周三", "dy");
        View dyIndex = openDyTab("13812340803");
        menu(dyIndex, R.id.head_btn2);
        View set = page(DySetFragment.class);
        // An empty fee is rejected first, so the fee check runs before the hours check.
        click(set.findViewById(R.id.btn_submit));
        assertEquals("请输入价格信息！", lastToast());
        ((MultiLineEditText) set.findViewById(R.id.et_text)).setContentText("包厢预订，一晚100元起");
        click(set.findViewById(R.id.btn_submit));
        assertEquals("请选择营业时间！", lastToast());

        // 营业时间：两列各选一个时刻
        click(set.findViewById(R.id.et_yysj));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), columns);
        // The picker values are consistent with 12 steps per hour: 20*12 = 240 reads as 20:00, and
        // 2*12+6 = 30 reads as 02:30, which the assertion below confirms.
        columns.get(0).setValue(20 * 12);
        columns.get(1).setValue(2 * 12 + 6);
        click(viewWithText(picker.getWindow().getDecorView(), "确定"));
        assertEquals("20:00-02:30", ((TextView) set.findViewById(R.id.et_yysj)).getText().toString());
        click(set.findViewById(R.id.btn_submit));
        await(() -> "提交成功！！".equals(lastToast()));

        Map params = new HashMap();
        // The detail is looked up by the signed-in dy's own uid to check what the backend stored.
        params.put("ktv_uid", TokenUtils.getUserInfo().get("ktv_uid"));
        Map dy = (Map) ((List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/user/dy/detailed", params, cb))).get(0);
        assertEquals("包厢预订，一晚100元起", dy.get("feeinfo"));
        assertEquals("20:00", dy.get("yysj_ks"));
        assertEquals("02:30", dy.get("yysj_js"));
    }

    /**
     * Collects NumberPickers depth-first in view order, so index 0 is the start column and 1 the
     * end; the search does not descend into a NumberPicker.
     */
    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
