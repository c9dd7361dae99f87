/*
 * Connects Photo2022Fragment's annotated fields to the views of an inflated layout, routes clicks
 * on the four buttons to onViewClicked, and lets unbind undo both.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.ImageView;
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

public class Photo2022Fragment_ViewBinding implements Unbinder {
  private Photo2022Fragment target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners; btnPayView has no
   * matching fragment field.
   */
  private View btnCollectView;

  private View btnAddView;

  private View btnJumpView;

  private View btnPayView;

  @UiThread
  public Photo2022Fragment_ViewBinding(final Photo2022Fragment fragment, View source) {
    this.target = fragment;

    // Each lookup throws if the layout lacks the id or the view has the wrong type, so a layout
    // change fails at bind time and not later.
    fragment.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'btn_collect' and method 'onViewClicked'");
    fragment.btn_collect = Utils.castView(view, R.id.btn_collect, "field 'btn_collect'", ImageView.class);
    btnCollectView = view;
    // Every button gets a debouncing listener that forwards the clicked view to onViewClicked,
    // where the SingleClick aspect adds its own check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onViewClicked'");
    fragment.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", ImageView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.bottom_bar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottom_bar'");
    fragment.zje_ye = Utils.findRequiredViewAsType(source, R.id.zje_ye, "field 'zje_ye'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_jump, "field 'btn_jump' and method 'onViewClicked'");
    fragment.btn_jump = view;
    btnJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // btn_pay is only wired for clicks; the fragment keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Photo2022Fragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's network callbacks, which test
    // mStatefulLayout or zje_ye, return early after the view is destroyed.
    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.btn_collect = null;
    target.btn_add = null;
    target.bottom_bar = null;
    target.zje_ye = null;
    target.btn_jump = null;

    btnCollectView.setOnClickListener(null);
    btnCollectView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnJumpView.setOnClickListener(null);
    btnJumpView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
