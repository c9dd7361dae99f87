/*
 * Wires AccountSetFragment's views after inflation. It fills the set_list and icon fields and
 * routes clicks on both icon and btn_icon to onViewClicked through debouncing listeners. The
 * clicked views are kept in fields so unbind can remove their listeners. unbind also nulls the
 * fragment fields, and calling it a second time throws.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * Binds AccountSetFragment's list and avatar. icon and btn_icon both go to onViewClicked, the
 * aspect-wrapped entry; the list rows use the fragment's own onClick.
 */
public class AccountSetFragment_ViewBinding implements Unbinder {
    private AccountSetFragment target;

    private View viewIcon;

    private View viewBtnIcon;

    @UiThread
    public AccountSetFragment_ViewBinding(AccountSetFragment target, View source) {
        this.target = target;

        // findRequired calls throw with the quoted description when the layout lacks the id, so a
        // renamed id fails at bind time rather than on first use.
        target.set_list = Utils.findRequiredViewAsType(source, R.id.set_list, "field 'set_list'", XUIGroupListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClicked'");
        target.icon = Utils.castView(view, R.id.icon, "field 'icon'", RadiusImageView.class);
        viewIcon = view;
        // DebouncingOnClickListener drops a quick repeat click, so a double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_icon, "method 'onViewClicked'");
        viewBtnIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSetFragment target = this.target;
        // target doubles as the bound flag: it is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.set_list = null;
        target.icon = null;

        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewBtnIcon.setOnClickListener(null);
        viewBtnIcon = null;
    }
}
