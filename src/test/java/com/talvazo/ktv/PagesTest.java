/*
 * Opens every @Page class of the app inside BaseActivity after sign-in and collects each failure
 * instead of stopping at the first. It finds the pages by walking the compiled class directories.
 * Pages that callers open with arguments get a bundle built from live backend responses under the
 * same key. The first pass checks that the page's view exists and lets pending requests and their
 * callbacks finish. The second pass holds the backend object's monitor while the activity is
 * created and destroyed, so answers can only come back after the view is gone. All failure lines
 * end up in one assertion.
 */
package com.talvazo.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.WebFragment;
import com.talvazo.ktv.fragment.dy.DyInfoFragment;
import com.talvazo.ktv.fragment.dy.DyPlFragment;
import com.talvazo.ktv.fragment.dy.DyPlListFragment;
import com.talvazo.ktv.fragment.extend.QrcodeFragment;
import com.talvazo.ktv.fragment.index.KtvFyInfoFragment;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.index.KtvMtFragment;
import com.talvazo.ktv.fragment.index.KtvMtListFragment;
import com.talvazo.ktv.fragment.index.KtvMtRankFragment;
import com.talvazo.ktv.fragment.index.KtvPlFragment;
import com.talvazo.ktv.fragment.index.KtvPlListFragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.fragment.mine.AccountUpdateFragment;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.KtvOkHttpUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import okhttp3.Dispatcher;

/**
 * 登录后，应用的每个 @Page 页面都像 openNewPage 那样在 BaseActivity 里打开，带着打开它的代码给的参数：
 * 页面的视图建成，请求回来后也没有异常；请求还没回来就离开页面，回来的回应也不出异常。
 */
public class PagesTest extends KtvTestBase {

    /** 应用里所有带 @Page 的类（按类名） */
    private static Map<String, Class<?>> pages() throws Exception {
        // A TreeMap sorts pages by class name, so both passes visit them in the same order on
        // every run.
        Map<String, Class<?>> pages = new TreeMap<>();
        ClassLoader loader = PagesTest.class.getClassLoader();
        // getResources returns one URL for each classpath root that holds this package directory,
        // and each root is walked.
        Enumeration<URL> dirs = loader.getResources("com/talvazo/ktv");
        while (dirs.hasMoreElements()) {
            // Three getParent calls climb from .../com/talvazo/ktv back to the classpath root, so
            // relativize gives package paths; e.g. root/com/talvazo/ktv/fragment/WebFragment.class
            // becomes com.talvazo.ktv.fragment.WebFragment.class.
            Path root = Paths.get(dirs.nextElement().toURI()).getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(root.resolve("com/talvazo/ktv"))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString().replace('/', '.');
                    // Names containing '$' are nested or anonymous classes and are skipped; the 6
                    // characters cut next are ".class".
                    if (name.endsWith(".class") && !name.contains("$")) {
                        // Passing false loads the class without running its static initializers,
                        // so the scan itself executes no app code.
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (type.isAnnotationPresent(Page.class)) {
                            pages.put(type.getName(), type);
                        }
                    }
                }
            }
        }
        return pages;
    }

    /**
     * Params are read as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException;
     * the current token is always added as last_token, and callers take element 0 of the returned
     * list.
     */
    private static List firstOf(String api, String... params) {
        Map<String, String> map = new HashMap<>();
        map.put("last_token", TokenUtils.getToken());
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return (List) call(cb -> HttpUtil.get("newapi/v1/ktv/services/" + api, map, cb));
    }

    /** 等到请求都回来、回调都执行完，再让时间走一会儿（列表排版、定时器） */
    private static void settle() {
        // This is the dispatcher of the client that the app's requests go through, so its counts
        // cover the requests the page started.
        Dispatcher dispatcher = KtvOkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The idle check runs three times so that a request started from another request's
        // callback is waited for as well.
        for (int i = 0; i < 3; i++) {
            await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        }
        pass(1);
    }

    @Test
    public void everyPageOpensWithItsCallersArguments() throws Exception {
        // The signed-in user carries both the vip and dy roles; the second account only supplies a
        // dy uid for the dy pages and the web URL.
        server.addUser("13812377003", "123456", "页面测试", "vip", "dy");
        String dyUid = server.addUser("13812377004", "123456", "页面达人", "dy");
        signIn("13812377003", "123456");

        // 各页的参数：与打开它的代码给的相同（KTV 详情、它的费用、模特、达人详情、呼叫单、用户信息）
        Map ktv = new HashMap();
        ktv.put("ktv_id", "1");
        // The map starts with ktv_id "1", and the detail response is merged over it, so a ktv_id
        // in the response replaces that value.
        ktv.putAll((Map) firstOf("ktv/detailed", "ktv_id", "1", "maptype", "baidu").get(0));
        Map model = (Map) firstOf("ktv/user/list", "ktv_id", "1", "role", "mt", "pageIndex", "1", "pageSize", "10").get(0);
        Map dyInfo = (Map) firstOf("user/dy/detailed", "ktv_uid", dyUid).get(0);
        Map dyCall = (Map) firstOf("user/dy/call", "ktv_uid", dyUid).get(0);
        Map<Class<?>, Object[]> args = new HashMap<>();
        // These five pages all receive the same KTV detail map under "info".
        for (Class<?> page : new Class<?>[]{KtvInfoFragment.class, KtvMtListFragment.class, KtvMtRankFragment.class,
                KtvPlFragment.class, KtvPlListFragment.class}) {
            args.put(page, new Object[]{"info", ktv});
        }
        // Takes the first fee entry; a missing or empty fy_list throws here, before any page is
        // opened.
        args.put(KtvFyInfoFragment.class, new Object[]{"info", ((List) ktv.get("fy_list")).get(0)});
        args.put(KtvUpdateFragment.class, new Object[]{"ktv_id", "1"});
        args.put(KtvMtFragment.class, new Object[]{"info", model});
        args.put(Photo2022Fragment.class, new Object[]{"info", TokenUtils.getUserInfo()});
        args.put(DyInfoFragment.class, new Object[]{"info", dyInfo});
        args.put(DyPlListFragment.class, new Object[]{"info", dyInfo});
        args.put(DyPlFragment.class, new Object[]{"info", dyCall});
        args.put(WebFragment.class, new Object[]{"url", HttpUtil.buildUrl("app/ys/lab.jsp?ktv_uid=" + dyUid)});
        args.put(QrcodeFragment.class, new Object[]{"key", "weixin"});
        args.put(AccountUpdateFragment.class, new Object[]{"id", 1});

        Map<String, Class<?>> pages = pages();
        // Guards against a scan that silently finds too few pages, e.g. when the classpath layout
        // differs.
        assertTrue(pages.size() > 40);
        List<String> failures = new ArrayList<>();
        // 第二遍：后端停着（拿着它的锁），页面一打开就离开，请求在视图解绑后才回来
        java.lang.reflect.Field api = server.getClass().getDeclaredField("api");
        api.setAccessible(true);
        Object backend = api.get(server);
        for (boolean leaveAtOnce : new boolean[]{false, true}) {
            for (Class<?> page : pages.values()) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                        .putExtra(XPageActivity.KEY_PAGE_NAME, page.getName());
                // Pages without an entry open with no KEY_PAGE_ARGS bundle at all.
                Object[] arg = args.get(page);
                if (arg != null) {
                    Bundle bundle = new Bundle();
                    // Parcelable is tested first; any other value is cast to Serializable, and a
                    // failed cast is recorded as that page's failure.
                    if (arg[1] instanceof Parcelable) {
                        bundle.putParcelable((String) arg[0], (Parcelable) arg[1]);
                    } else {
                        bundle.putSerializable((String) arg[0], (Serializable) arg[1]);
                    }
                    intent.putExtra(XPageActivity.KEY_PAGE_ARGS, bundle);
                }
                try {
                    if (leaveAtOnce) {
                        // The whole lifecycle, up to destroy, runs while the monitor is held, so
                        // any backend work that synchronizes on it can only answer afterwards.
                        synchronized (backend) {
                            Robolectric.buildActivity(BaseActivity.class, intent).setup().pause().stop().destroy();
                        }
                        // Once the lock is released, settle lets the late responses arrive and
                        // their callbacks run against the destroyed page; exceptions raised there
                        // reach the catch below.
                        settle();
                        continue;
                    }
                    ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
                    // The page is looked up by its class name as the fragment tag; a missing
                    // fragment and a fragment without a view are both reported.
                    Fragment opened = controller.get().getSupportFragmentManager().findFragmentByTag(page.getName());
                    if (opened == null || opened.getView() == null) {
                        failures.add(page.getSimpleName() + ": 没有视图");
                    }
                    settle();
                    controller.pause().stop().destroy();
                } catch (Throwable e) {
                    e.printStackTrace();
                    failures.add(page.getSimpleName() + (leaveAtOnce ? "（离开后）: " : ": ") + e);
                }
            }
        }
        // Comparing against "" puts every collected failure line into the assertion message.
        assertEquals("", String.join("\n", failures));
    }
}
