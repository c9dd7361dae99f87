/*
 * Inherits the header, server refresh and click handling of MineFragment and overrides only
 * buildItems. refreshUserInfo calls buildItems on every refresh, so this list decides the grid.
 * Unlike the old list, it has no add-role cell.
 */
package com.talvazo.ktv.fragment;

import android.widget.LinearLayout;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.mine.AccountSet2022Fragment;
import com.talvazo.ktv.fragment.mine.PayVip2022Fragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的（主界面的最后一个标签）：同老版的页面，格子换成新版的帐户设置和VIP缴费，最后一格进入老版"我的"。
 */
@Page(name = "我的", anim = CoreAnim.none)
public class Mine2022Fragment extends MineFragment {

    @Override
    protected List<Map> buildItems() {
        List<Map> items = new ArrayList<>();
        items.add(item("帐户设置", R.drawable.icon_account_1, AccountSet2022Fragment.class));
        items.add(item("VIP缴费", R.drawable.icon_order_pay, PayVip2022Fragment.class));
        addCommonItems(items);
        // This last cell opens MineFragment in a new activity through the inherited openItem.
        items.add(item("旧版", R.drawable.icon_dyhead_more, MineFragment.class));
        return items;
    }

    /**
     * 身份标签，同 {@link MineFragment#fillRoleViews}
     */
    public static void renderRoleTags(BaseFragment fragment, LinearLayout layout, List roles, boolean showName) {
        // Passes the arguments straight through, so a null roles list just clears the layout.
        fillRoleViews(fragment, layout, roles, showName);
    }
}
