/*
 * Binds the drink-order page's stateful container, list and refresh layout into the fragment's
 * fields. The constructor assigns them and unbind nulls them again. These fields are nulled on
 * unbind, which lets the fragment's response handler detect that its views are gone.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class JsqFragment_ViewBinding implements Unbinder {
    private JsqFragment target;

    @UiThread
    public JsqFragment_ViewBinding(JsqFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not of the given class.
        target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JsqFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any later unbind call hits the check above.
        this.target = null;

        target.mStatefulLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
