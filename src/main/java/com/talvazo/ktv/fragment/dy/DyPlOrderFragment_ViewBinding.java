/*
 * Binds DyPlOrderFragment's three view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source and fails, naming the field, if the view is
 * missing or has another type. unbind nulls the fields and may be called only once.
 */
package com.talvazo.ktv.fragment.dy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DyPlOrderFragment_ViewBinding implements Unbinder {
  private DyPlOrderFragment target;

  @UiThread
  public DyPlOrderFragment_ViewBinding(DyPlOrderFragment target, View source) {
    this.target = target;

    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyPlOrderFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what lets the check above detect a repeated
    // call.
    this.target = null;

    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
