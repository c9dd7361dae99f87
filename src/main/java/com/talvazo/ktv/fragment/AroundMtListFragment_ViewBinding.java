/*
 * Connects AroundMtListFragment's fields and click handler to its inflated layout. The constructor
 * looks up each view by id, casts it and stores it in the fragment, and both tab buttons send
 * clicks to onViewClicked through debounced listeners. unbind reverses this, setting every field
 * to null and removing both click listeners. The fragment's response callbacks check for those
 * nulls to detect a released view.
 */
package com.talvazo.ktv.fragment;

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

public class AroundMtListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private AroundMtListFragment target;

  /**
   * The button views are kept only so that unbind can remove the listeners set on them.
   */
  private View btnList1View;

  private View btnList2View;

  @UiThread
  public AroundMtListFragment_ViewBinding(AroundMtListFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is missing or has
    // the wrong type, so a mismatched layout fails at bind time.
    target.mStatefulLayout2 = Utils.findRequiredViewAsType(source, R.id.ll_stateful2, "field 'mStatefulLayout2'", StatefulLayout.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", SwipeRecyclerView.class);
    target.swipeRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout2, "field 'swipeRefreshLayout2'", SwipeRefreshLayout.class);
    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // Each button is found once as a plain View for its listener and then cast for the field. The
    // description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.btn_list_1, "field 'btn_list_1' and method 'onViewClicked'");
    target.btn_list_1 = Utils.castView(view, R.id.btn_list_1, "field 'btn_list_1'", TextView.class);
    btnList1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_2, "field 'btn_list_2' and method 'onViewClicked'");
    target.btn_list_2 = Utils.castView(view, R.id.btn_list_2, "field 'btn_list_2'", TextView.class);
    btnList2View = view;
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
    AroundMtListFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatefulLayout2 = null;
    target.recyclerView2 = null;
    target.swipeRefreshLayout2 = null;
    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.btn_list_1 = null;
    target.btn_list_2 = null;

    // Removing the listeners stops the button views from referring to this binding and, through
    // it, to the fragment.
    btnList1View.setOnClickListener(null);
    btnList1View = null;
    btnList2View.setOnClickListener(null);
    btnList2View = null;
  }
}
