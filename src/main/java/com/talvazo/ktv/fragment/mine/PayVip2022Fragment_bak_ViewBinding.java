/*
 * Binds the pay fragment's views and click handlers by id and releases them again. The constructor
 * finds each required view in source and casts the RelativeLayout and TextView fields. It also
 * sends clicks on the submit button and both plan slots to target.onViewClicked through debouncing
 * listeners. unbind nulls every bound field and detaches the listeners, and it may run only once.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;

public class PayVip2022Fragment_bak_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind, which uses null to mean the bindings are already
     * cleared.
     */
    private PayVip2022Fragment_bak target;
    /**
     * The clickable views are kept here so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View btnVip1View;
    private View btnVip2View;
    private View btnSubmitView;

    @UiThread
    public PayVip2022Fragment_bak_ViewBinding(final PayVip2022Fragment_bak target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, so the layout must contain every bound id.
        target.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
        target.btn_submit = view;
        btnSubmitView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_vip2, "field 'btn_vip2' and method 'onViewClicked'");
        // castView throws if the view found under this id is not a RelativeLayout.
        target.btn_vip2 = Utils.castView(view, R.id.btn_vip2, "field 'btn_vip2'", RelativeLayout.class);
        btnVip2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_vip1, "field 'btn_vip1' and method 'onViewClicked'");
        target.btn_vip1 = Utils.castView(view, R.id.btn_vip1, "field 'btn_vip1'", RelativeLayout.class);
        btnVip1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        target.jg_2 = Utils.findRequiredViewAsType(source, R.id.jg_2, "field 'jg_2'", TextView.class);
        target.mc_2 = Utils.findRequiredViewAsType(source, R.id.mc_2, "field 'mc_2'", TextView.class);
        target.sm_2 = Utils.findRequiredViewAsType(source, R.id.sm_2, "field 'sm_2'", TextView.class);
        target.jg_1 = Utils.findRequiredViewAsType(source, R.id.jg_1, "field 'jg_1'", TextView.class);
        target.mc_1 = Utils.findRequiredViewAsType(source, R.id.mc_1, "field 'mc_1'", TextView.class);
        target.sm_1 = Utils.findRequiredViewAsType(source, R.id.sm_1, "field 'sm_1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayVip2022Fragment_bak target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.head_view = null;
        target.btn_submit = null;
        target.btn_vip2 = null;
        target.btn_vip1 = null;
        target.jg_2 = null;
        target.mc_2 = null;
        target.sm_2 = null;
        target.jg_1 = null;
        target.mc_1 = null;
        target.sm_1 = null;

        // Removing the listeners stops later clicks from reaching the released fragment.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        btnVip2View.setOnClickListener(null);
        btnVip2View = null;
        btnVip1View.setOnClickListener(null);
        btnVip1View = null;
    }
}
