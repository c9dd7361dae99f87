/*
 * Points DyInfoFragment's fields at views found in the source view and connects the clickable ones
 * to onViewClicked through debounced listeners. Each clickable view is also kept in a field of
 * this class, so unbind can remove its listener after the fragment's fields are nulled. Any lookup
 * throws when an id is missing or a view has the wrong type, so the layout must contain every id
 * used here. A binding can be released only once: a second unbind throws.
 */
package com.talvazo.ktv.fragment.dy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

/**
 * Binds DyInfoFragment's views. The three tab buttons, btn_call, btn_collect, btn_all2 and btn_all3
 * all go to onViewClicked, which tells them apart by view id.
 */
public class DyInfoFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the binding has already been released.
     */
    private DyInfoFragment target;

    /**
     * Each of these view fields keeps one clickable view, so unbind can clear its listener even
     * after the fragment's own field is gone.
     */
    private View viewBtnList1;

    private View viewBtnList2;

    private View viewBtnList3;

    private View viewBtnCall;

    private View viewBtnCollect;

    private View viewBtnAll2;

    private View viewBtnAll3;

    @UiThread
    public DyInfoFragment_ViewBinding(DyInfoFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: found once, cast into the fragment field, saved here,
        // then given a listener.
        View view;
        target.xb = Utils.findRequiredViewAsType(source, R.id.xb, "field 'xb'", ImageView.class);
        target.yyzt = Utils.findRequiredViewAsType(source, R.id.yyzt, "field 'yyzt'", ImageView.class);
        // The description text names both the field and the method, and it appears in the
        // exception message if the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_list_1, "field 'btn_list_1' and method 'onViewClicked'");
        target.btn_list_1 = Utils.castView(view, R.id.btn_list_1, "field 'btn_list_1'", TextView.class);
        viewBtnList1 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, before it
        // reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This uses the constructor's target parameter, not this.target, so it still
                // reaches the fragment after unbind nulls the field, until the listener is
                // removed.
                target.onViewClicked(v);
            }
        });
        // Same steps as btn_list_1, for the second tab button.
        view = Utils.findRequiredView(source, R.id.btn_list_2, "field 'btn_list_2' and method 'onViewClicked'");
        target.btn_list_2 = Utils.castView(view, R.id.btn_list_2, "field 'btn_list_2'", TextView.class);
        viewBtnList2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same steps again, for the third tab button.
        view = Utils.findRequiredView(source, R.id.btn_list_3, "field 'btn_list_3' and method 'onViewClicked'");
        target.btn_list_3 = Utils.castView(view, R.id.btn_list_3, "field 'btn_list_3'", TextView.class);
        viewBtnList3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each tab has its own stateful layout and list: ll_stateful with recyclerView,
        // ll_stateful2 with recyclerView2, and ll_stateful3 with recyclerView3.
        target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mStatefulLayout2 = Utils.findRequiredViewAsType(source, R.id.ll_stateful2, "field 'mStatefulLayout2'", StatefulLayout.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
        target.mStatefulLayout3 = Utils.findRequiredViewAsType(source, R.id.ll_stateful3, "field 'mStatefulLayout3'", StatefulLayout.class);
        target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
        target.fl_role = Utils.findRequiredViewAsType(source, R.id.fl_role, "field 'fl_role'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onViewClicked'");
        // The cast requires a RoundButton, so any other view type under btn_call throws here.
        target.btn_call = Utils.castView(view, R.id.btn_call, "field 'btn_call'", RoundButton.class);
        viewBtnCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_collect, "field 'btn_collect' and method 'onViewClicked'");
        // btn_collect is an ImageView that takes clicks.
        target.btn_collect = Utils.castView(view, R.id.btn_collect, "field 'btn_collect'", ImageView.class);
        viewBtnCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // head_view is bound as a plain View, with no type check.
        target.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
        // btn_all2 and btn_all3 have listeners but no field; they are kept so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.btn_all2, "method 'onViewClicked'");
        viewBtnAll2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_all3, "method 'onViewClicked'");
        viewBtnAll3 = view;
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
        DyInfoFragment target = this.target;
        // Stops a second unbind from running on fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are cleared first; the clickable views are still reachable through this
        // class's own fields.
        target.xb = null;
        target.yyzt = null;
        target.btn_list_1 = null;
        target.btn_list_2 = null;
        target.btn_list_3 = null;
        target.mStatefulLayout = null;
        target.recyclerView = null;
        target.mStatefulLayout2 = null;
        target.recyclerView2 = null;
        target.mStatefulLayout3 = null;
        target.recyclerView3 = null;
        target.fl_role = null;
        target.btn_call = null;
        target.btn_collect = null;
        target.head_view = null;

        // Removing each listener drops the anonymous classes, which hold a reference to the
        // fragment.
        viewBtnList1.setOnClickListener(null);
        viewBtnList1 = null;
        viewBtnList2.setOnClickListener(null);
        viewBtnList2 = null;
        viewBtnList3.setOnClickListener(null);
        viewBtnList3 = null;
        viewBtnCall.setOnClickListener(null);
        viewBtnCall = null;
        viewBtnCollect.setOnClickListener(null);
        viewBtnCollect = null;
        viewBtnAll2.setOnClickListener(null);
        viewBtnAll2 = null;
        viewBtnAll3.setOnClickListener(null);
        viewBtnAll3 = null;
    }
}
