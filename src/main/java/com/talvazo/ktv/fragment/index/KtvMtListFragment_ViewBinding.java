/*
 * Binds KtvMtListFragment's fields to views in its layout and gives the two tab buttons and the
 * pay button click listeners that forward to onViewClicked. unbind reverses this: it clears every
 * bound field and listener so later async callbacks in the fragment find null views, and it throws
 * if called a second time. The three clickable views are also kept here so their listeners can be
 * removed.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class KtvMtListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind nulls it and uses null to detect a second call.
     */
    private KtvMtListFragment target;
    /**
     * The three clickable views are stored only so unbind can detach their listeners.
     */
    private View btnList1View;
    private View btnList2View;
    private View btnPayView;

    @UiThread
    public KtvMtListFragment_ViewBinding(KtvMtListFragment target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.mStatefulLayout2 = Utils.findRequiredViewAsType(view, R.id.ll_stateful2, "field 'mStatefulLayout2'"
        , StatefulLayout.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(view, R.id.recyclerView2, "field 'recyclerView2'", SwipeRecyclerView.class);
        target.swipeRefreshLayout2 = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout2, "field 'swipeRefreshLayout2'"
        , SwipeRefreshLayout.class);
        target.mStatefulLayout = Utils.findRequiredViewAsType(view, R.id.ll_stateful, "field 'mStatefulLayout'",
                StatefulLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"
        , SwipeRefreshLayout.class);
        // Looked up once and used both as a field and as a click source, so the message names the
        // field and the method.
        View btnList1 = Utils.findRequiredView(view, R.id.btn_list_1, "field 'btn_list_1' and method 'onViewClicked'");
        target.btn_list_1 = Utils.castView(btnList1, R.id.btn_list_1, "field 'btn_list_1'", TextView.class);
        btnList1View = btnList1;
        // A debouncing listener here, followed by the SingleClick aspect inside onViewClicked,
        // filters each tap twice.
        btnList1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View btnList2 = Utils.findRequiredView(view, R.id.btn_list_2, "field 'btn_list_2' and method 'onViewClicked'");
        target.btn_list_2 = Utils.castView(btnList2, R.id.btn_list_2, "field 'btn_list_2'", TextView.class);
        btnList2View = btnList2;
        btnList2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottom_bar = Utils.findRequiredView(view, R.id.bottom_bar, "field 'bottom_bar'");
        target.zje_ye = Utils.findRequiredViewAsType(view, R.id.zje_ye, "field 'zje_ye'", TextView.class);
        // The pay button gets only a click listener and no fragment field.
        btnPayView = Utils.findRequiredView(view, R.id.btn_pay, "method 'onViewClicked'");
        btnPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KtvMtListFragment target = this.target;
        // Calling unbind twice is an error, not a no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the fragment's view fields is what makes its mStatefulLayout and zje_ye null
            // checks skip callbacks that arrive after the view is gone.
            target.mStatefulLayout2 = null;
            target.recyclerView2 = null;
            target.swipeRefreshLayout2 = null;
            target.mStatefulLayout = null;
            target.recyclerView = null;
            target.swipeRefreshLayout = null;
            target.btn_list_1 = null;
            target.btn_list_2 = null;
            target.bottom_bar = null;
            target.zje_ye = null;
            btnList1View.setOnClickListener(null);
            btnList1View = null;
            btnList2View.setOnClickListener(null);
            btnList2View = null;
            btnPayView.setOnClickListener(null);
            btnPayView = null;
        }
    }
}
