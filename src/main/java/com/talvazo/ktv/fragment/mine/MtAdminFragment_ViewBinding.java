/*
 * Binds the member-list fragment's index recycler view and sends clicks on the refresh button to
 * its onViewClicked, and unbind() undoes both. The button is kept in a field so that unbind() can
 * detach its listener. unbind() may run only once, since the second call throws.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class MtAdminFragment_ViewBinding implements Unbinder {
    private MtAdminFragment target;
    private View listButton;

    @UiThread
    public MtAdminFragment_ViewBinding(MtAdminFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
        listButton = Utils.findRequiredView(source, R.id.btn_list_1, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks until it re-arms on the main thread, so
        // rapid taps give a single reload.
        listButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MtAdminFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        listButton.setOnClickListener(null);
        listButton = null;
    }
}
