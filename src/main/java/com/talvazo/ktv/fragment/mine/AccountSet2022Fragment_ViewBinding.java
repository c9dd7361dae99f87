/*
 * Binds the views of AccountSet2022Fragment and routes their clicks. The constructor looks up each
 * required view and writes icon, fl_role, btn4 and the three text views into the fragment. It
 * gives every clickable view a debouncing listener that calls onViewClicked, and keeps those views
 * in fields. unbind uses these fields to clear the fragment's references and detach the listeners;
 * it may be called only once.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class AccountSet2022Fragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private AccountSet2022Fragment target;

    /**
     * The clickable views are kept only so unbind can remove their listeners; btn_icon and btn1 to
     * btn10 have no field in the fragment itself.
     */
    private View iconView;
    private View btn4View;
    private View btnIconView;
    private View btn1View;
    private View btn2View;
    private View btn3View;
    private View btn5View;
    private View btn6View;
    private View btn9View;
    private View btn10View;

    @UiThread
    public AccountSet2022Fragment_ViewBinding(final AccountSet2022Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field and method when the id is
        // missing from source, so the layout must hold every id below.
        view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClicked'");
        target.icon = Utils.castView(view, R.id.icon, "field 'icon'", RadiusImageView.class);
        iconView = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked, whose
        // aspect filters them again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // fl_role, tv_wx_mc, tv_yhm and tv_sjhm are only fields and get no click listener.
        target.fl_role = Utils.findRequiredViewAsType(source, R.id.fl_role, "field 'fl_role'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'onViewClicked'");
        // btn4 is stored as a plain View because the fragment only toggles its visibility.
        target.btn4 = view;
        btn4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv_wx_mc = Utils.findRequiredViewAsType(source, R.id.tv_wx_mc, "field 'tv_wx_mc'", TextView.class);
        target.tv_yhm = Utils.findRequiredViewAsType(source, R.id.tv_yhm, "field 'tv_yhm'", TextView.class);
        target.tv_sjhm = Utils.findRequiredViewAsType(source, R.id.tv_sjhm, "field 'tv_sjhm'", TextView.class);
        // btn_icon is bound for clicks only; it opens the same picker as icon.
        view = Utils.findRequiredView(source, R.id.btn_icon, "method 'onViewClicked'");
        btnIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1, "method 'onViewClicked'");
        btn1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "method 'onViewClicked'");
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "method 'onViewClicked'");
        btn3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn5, "method 'onViewClicked'");
        btn5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn6, "method 'onViewClicked'");
        btn6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn9, "method 'onViewClicked'");
        btn9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn10, "method 'onViewClicked'");
        btn10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSet2022Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is what the fragment's onResume callback checks through tv_yhm.
        target.icon = null;
        target.fl_role = null;
        target.btn4 = null;
        target.tv_wx_mc = null;
        target.tv_yhm = null;
        target.tv_sjhm = null;

        // Each listener is removed before its field is dropped, so a detached view can no longer
        // call back into the fragment.
        iconView.setOnClickListener(null);
        iconView = null;
        btn4View.setOnClickListener(null);
        btn4View = null;
        btnIconView.setOnClickListener(null);
        btnIconView = null;
        btn1View.setOnClickListener(null);
        btn1View = null;
        btn2View.setOnClickListener(null);
        btn2View = null;
        btn3View.setOnClickListener(null);
        btn3View = null;
        btn5View.setOnClickListener(null);
        btn5View = null;
        btn6View.setOnClickListener(null);
        btn6View = null;
        btn9View.setOnClickListener(null);
        btn9View = null;
        btn10View.setOnClickListener(null);
        btn10View = null;
    }
}
