/*
 * Checks for a saved token, then builds a bottom tab bar from the TABS page classes and switches
 * their fragments inside tab_container. Each tab label comes from the class's @Page name, so every
 * class in TABS needs that annotation. showTab creates a tab's fragment the first time it is
 * chosen and tags it with the class name. Later calls only show or hide that fragment, so each
 * page keeps its state between switches. The static instance lets other code reach the live
 * activity and is cleared when that activity is destroyed.
 */
package com.talvazo.ktv.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.AroundMtListFragment;
import com.talvazo.ktv.fragment.DyIndexFragment;
import com.talvazo.ktv.fragment.ExtendFragment;
import com.talvazo.ktv.fragment.IndexFragment;
import com.talvazo.ktv.fragment.Mine2022Fragment;
import com.talvazo.ktv.fragment.RedPacketFragment;
import com.talvazo.ktv.util.TokenUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.StringUtils;

/**
 * 主界面：底部标签切换首页、玩乐达人、推广、周边模特、红包和我的；未登录时先去登录
 */
public class MainActivity extends BaseActivity {
    /** 当前的主界面，没有时为 null */
    public static MainActivity instance;
    /** 未读消息数，"我的"页显示，消息中心读过后清零 */
    public static int unreadMsgCount;

    /**
     * Order here is the tab order: index i is both the i-th child of tabBar and the fragment
     * tagged TABS[i].getName().
     */
    private static final Class[] TABS = {IndexFragment.class, DyIndexFragment.class, ExtendFragment.class,
            AroundMtListFragment.class, RedPacketFragment.class, Mine2022Fragment.class};

    private LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a token the login screen opens and this activity finishes before any layout is
        // set, so instance is not assigned and tabBar stays null.
        if (StringUtils.isEmpty(TokenUtils.getToken())) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        instance = this;
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.tab_bar);
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = new TextView(this);
            // A class without @Page makes getAnnotation return null, and this line then throws.
            tab.setText(((Page) TABS[i].getAnnotation(Page.class)).name());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            final int index = i;
            tab.setOnClickListener(v -> showTab(index));
            // Width 0 with weight 1 splits the bar evenly among the tabs; -2 is WRAP_CONTENT
            // height.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
        }
        showTab(0);
    }

    /**
     * 显示第 index 个标签页，其余的隐藏（页面只建一次）
     */
    public void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment page = manager.findFragmentByTag(TABS[i].getName());
            // Example: a first showTab(2) adds a new ExtendFragment, hides pages 0 and 1 if they
            // were created, and leaves uncreated pages alone.
            tabBar.getChildAt(i).setSelected(i == index);
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.colorAccent : R.color.black));
            if (i == index && page == null) {
                transaction.add(R.id.tab_container, manager.getFragmentFactory().instantiate(getClassLoader(), TABS[i].getName()), TABS[i].getName());
            } else if (i == index) {
                transaction.show(page);
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        // commitNow applies the change at once, so the next showTab finds the page just added by
        // its tag.
        transaction.commitNow();
    }

    @Override
    protected void onDestroy() {
        // Checked so that destroying an older MainActivity does not clear a newer one already
        // stored in instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
