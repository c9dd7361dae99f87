/*
 * Binds recyclerView and btn_submit from the inflated view and sends submit clicks, debounced, to
 * onViewClicked. unbind nulls both fields and detaches the listener, and a second call throws.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;

public class PayVipFragment_ViewBinding implements Unbinder {
    private PayVipFragment target;
    /**
     * Kept so unbind can remove the click listener after target.btn_submit is nulled.
     */
    private View btnSubmitView;

    @UiThread
    public PayVipFragment_ViewBinding(final PayVipFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id or the view under it is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
        target.btn_submit = view;
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayVipFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.btn_submit = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
