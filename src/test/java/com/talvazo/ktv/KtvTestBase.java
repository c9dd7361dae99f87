/*
 * Base for Robolectric feature tests. Every test talks to one in-process KtvServer started on
 * first use, and the helpers drive the UI the way a user would. Network replies are delivered on
 * the main Looper, so await, drainMainLooper and shows all idle that Looper while waiting, and
 * pass advances its clock past click debounce and countdowns. call and signIn turn HttpUtil's
 * callback requests into direct return values. The finder helpers search the view tree and scroll
 * RecyclerViews to reach text whose row is not bound yet.
 */
package com.talvazo.ktv;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.util.http.KtvOkHttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ktvserver.KtvServer;
import okhttp3.Dispatcher;

/**
 * 各项功能测试的共同部分：本机的后端替身（每个进程一个），等网络回调，登录，开页面。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KtvTestBase {
    /**
     * Static, so one server is shared by every test in the process.
     */
    protected static KtvServer server;

    @Before
    public void pointAtBackend() {
        if (server == null) {
            // The server is started lazily by the first test and never stopped here.
            server = KtvServer.start(0);
        }
        // Set before every test so each test reaches the local server even though the field is a
        // shared static.
        HttpUtil.baseUrl = server.baseUrl();
    }

    /**
     * 测试结束前等进行中的请求都回来，再处理完主线程的消息，直到回调不再发出新的请求：免得回调落进下一个测试，
     * 也让 ButterKnife 点击防抖的开关（由投递的消息复位）复位
     */
    @After
    public void drainMainLooper() {
        // Both clients are watched because requests may go through either the KtvOkHttpUtils
        // client or the plain OkHttpUtils one.
        Dispatcher ktv = KtvOkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Dispatcher plain = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Idling can run callbacks that start new requests, so the loop repeats until a round ends
        // with both dispatchers empty. For example, a reply that triggers another page load needs
        // a second round.
        do {
            await(() -> ktv.runningCallsCount() + plain.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (ktv.runningCallsCount() + plain.runningCallsCount() > 0);
    }

    /** 让主线程处理消息，直到条件成立（网络回调由主线程送达） */
    protected static void await(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, since the condition depends on real OkHttp
        // threads, not on the Looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before checking lets a condition already met by queued messages pass without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("等待超时");
            }
            try {
                // A short sleep gives the network threads time to finish before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // await declares no checked exception, so an interrupt is wrapped.
                throw new RuntimeException(e);
            }
        }
    }

    /** 让时间走过（防重复点击的间隔、倒计时） */
    protected static void pass(int seconds) {
        // idleFor moves the main Looper's clock forward and runs what becomes due, so delayed
        // posts such as debounce resets fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** 下拉刷新：同用户下拉时一样，转圈并调用页面设的监听；再滚到底，等请求和随后翻的页都回来 */
    protected void pullToRefresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        RecyclerView list = find(layout, RecyclerView.class);
        // Each round waits for replies, shows the last row so paging can ask for more, then lets a
        // second pass. Three rounds cover the refresh plus following pages.
        for (int i = 0; i < 3; i++) {
            drainMainLooper();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            pass(1);
        }
    }

    /** 同步调用 HttpUtil 的请求，返回 onResultData 收到的数据 */
    protected static Object call(java.util.function.Consumer<JsonCallBack> request) {
        final Object[] result = new Object[2];
        request.accept(new JsonCallBack<Object>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object data, int count) {
                result[0] = isSuccess ? "ok" : msg;
                result[1] = data;
            }
        });
        await(() -> result[0] != null);
        // The reason text is part of the assertion, so a failing request shows the server's
        // message.
        assertTrue("请求失败：" + result[0], "ok".equals(result[0]));
        return result[1];
    }

    /** 用密码登录并保存登录信息，同 LoginFragment 登录成功时一样 */
    protected static Map signIn(String phone, String password) {
        // login answers with a list whose first element is the user record. handleLoginSuccess
        // must find a token in it, or the assertion fails.
        List list = (List) call(cb -> HttpUtil.login(phone, password, cb));
        Map user = (Map) list.get(0);
        assertTrue(TokenUtils.handleLoginSuccess(user));
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup drives the activity through create, start and resume, so its views exist and are
        // visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** 启动 activity 刚要求启动的下一个 activity（系统的那一份工作） */
    protected static Activity startNext() {
        // Robolectric records startActivity instead of launching. This takes the next recorded
        // intent and builds that activity from it, so its extras arrive.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("没有启动新的 activity", intent != null);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** activity 最上面的页面 */
    protected static <F extends Fragment> F topPage(FragmentActivity activity) {
        // Idling first lets pending fragment transactions run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list counts as the top page; an empty list throws
        // IndexOutOfBoundsException.
        return (F) pages.get(pages.size() - 1);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 视图树里看得见的、文字为 text 的视图 */
    protected static View viewWithText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, spanned text included, and requires an
        // exact full match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 视图树里第一个 type 类的视图 */
    protected static <V extends View> V find(View root, Class<V> type) {
        // Pre-order, depth-first, and visibility is ignored. The root itself can match, and a
        // parent matches before its children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 过了点击间隔再点，并处理它投递的消息 */
    protected static void click(View view) {
        pass(2);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 过了点击间隔，点 root 里的 id 那个视图 */
    protected static void click(View root, int id) {
        pass(2);
        // Unlike click(View), this does not idle afterward, so messages the click posts run only
        // at the next idle, pass or await.
        root.findViewById(id).performClick();
    }

    /**
     * setText bypasses the keyboard but still notifies the field's TextWatchers.
     */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** 列表的第 position 行（先把列表排成一长页，每行都有视图） */
    protected static View rowAt(RecyclerView list, int position) {
        // An exact 1080 × 20000 layout makes the list tall enough to bind rows far down. A
        // position that still gets no holder makes itemView throw NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 点显示这段文字的条目（列表的一行）或控件 */
    protected static void tap(View root, String text) {
        // Waits until the text can be found, up to await's 15-second limit.
        await(() -> shows(root, text));
        // 先过点击间隔（其间列表可能换了数据、重新布局），再找那一项
        pass(2);
        View view = locate(root, text);
        // Climbs to the first clickable ancestor. It stops at a direct child of a RecyclerView,
        // which is the row itself, or at the top of the tree.
        while (!(view.getParent() instanceof RecyclerView) && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** 画一帧（数据到了之后列表要重新布局），再看有没有这段文字 */
    protected static boolean shows(View root, String text) {
        // Advancing 20 ms runs messages due in that time, such as a pending layout pass, before
        // searching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return locate(root, text) != null;
    }

    /** 看得见的、文字为 text 的视图；列表里没显示出来的，滚到那一行 */
    private static View locate(View root, String text) {
        View view = viewWithText(root, text);
        // Each list in tree order is scrolled one row at a time and laid out again at its current
        // size, stopping once the text is visible. Scrolled lists stay where they stopped.
        for (RecyclerView list : lists(root, new ArrayList<>())) {
            for (int i = 0; view == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                view = viewWithText(root, text);
            }
        }
        return view;
    }

    /**
     * A RecyclerView is collected without looking inside it for nested lists.
     */
    private static List<RecyclerView> lists(View view, List<RecyclerView> into) {
        if (view instanceof RecyclerView) {
            into.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** 视图树里看得见的全部文字 */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped; the output follows pre-order through the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
