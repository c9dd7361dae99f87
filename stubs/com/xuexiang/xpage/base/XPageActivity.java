// Stand-in for XPage's XPageActivity (not served by any registry): an activity that hosts pages
// (fragments) in its content container (android.R.id.content). openPage puts a page there as a
// fragment transaction on the back stack (over the paused previous page), or, when a new activity is asked for, starts the given
// XPageActivity class with the page's class name and arguments in the Intent; that activity opens
// the page as its first page (not on the back stack) when it is created. getTopActivity is the
// living XPageActivity that was resumed last.
package com.xuexiang.xpage.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xpage.enums.CoreAnim;

import java.util.ArrayList;
import java.util.List;

public class XPageActivity extends AppCompatActivity {

    /** Intent 里要打开的页面的类名 */
    public static final String KEY_PAGE_NAME = "com.xuexiang.xpage.PAGE_NAME";
    /** Intent 里页面的参数（Bundle） */
    public static final String KEY_PAGE_ARGS = "com.xuexiang.xpage.PAGE_ARGS";

    /** 活着的 XPageActivity，最后恢复的在最后 */
    private static final List<XPageActivity> ACTIVITIES = new ArrayList<>();

    public static XPageActivity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITIES.add(this);
        String pageName = getIntent().getStringExtra(KEY_PAGE_NAME);
        if (savedInstanceState == null && pageName != null) {
            // 第一个页面不进回退栈：它退出时 Activity 也结束
            Fragment page = newPage(pageName, getIntent().getBundleExtra(KEY_PAGE_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, page, pageName)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ACTIVITIES.remove(this);
        ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    /**
     * 打开页面：新开 Activity，或者在本 Activity 的内容区里（进回退栈）
     */
    public void openPage(CoreSwitchBean bean) {
        String pageName = bean.getPageClass().getName();
        if (bean.isNewActivity()) {
            Intent intent = new Intent(this, bean.getActivityClass());
            intent.putExtra(KEY_PAGE_NAME, pageName);
            if (bean.getBundle() != null) {
                intent.putExtra(KEY_PAGE_ARGS, bean.getBundle());
            }
            startActivity(intent);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Page page = bean.getPageClass().getAnnotation(Page.class);
        if (page == null || page.anim() != CoreAnim.none) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // 上一页留着（保留视图和数据），只暂停；回退时它再恢复（onResume）
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (current != null) {
            transaction.setMaxLifecycle(current, Lifecycle.State.STARTED);
        }
        transaction.add(android.R.id.content, newPage(pageName, bean.getBundle()), pageName)
                .addToBackStack(pageName)
                .commitAllowingStateLoss();
    }

    private Fragment newPage(String pageName, Bundle args) {
        Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pageName);
        // 没有参数的页面也拿到（空的）参数
        page.setArguments(args != null ? args : new Bundle());
        return page;
    }
}
