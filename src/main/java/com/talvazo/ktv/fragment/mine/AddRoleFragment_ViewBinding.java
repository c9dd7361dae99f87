/*
 * Binds AddRoleFragment's recyclerView field and sends submit clicks to onViewClicked through a
 * debouncing listener. unbind clears the field and detaches the listener, and it throws if run
 * twice.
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

/**
 * Binds AddRoleFragment's list and its submit button, whose clicks go to onViewClicked.
 */
public class AddRoleFragment_ViewBinding implements Unbinder {
    private AddRoleFragment target;

    private View viewBtnSubmit;

    @UiThread
    public AddRoleFragment_ViewBinding(AddRoleFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // btn_submit has a listener but no field; it is kept so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        viewBtnSubmit = view;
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
        AddRoleFragment target = this.target;
        // A null target marks this binding as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Removing the listener drops the anonymous class's reference to target, which would
        // otherwise stay reachable from the button.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
