/*
 * Looks up the fragment's three required views by id when its layout is bound, assigns them into
 * its fields, and nulls them on unbind. A missing id or wrong view type throws during binding. A
 * second unbind throws because target has already been cleared.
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

public class WidthdrawLogFragment_ViewBinding implements Unbinder {
  private WidthdrawLogFragment target;

  @UiThread
  public WidthdrawLogFragment_ViewBinding(WidthdrawLogFragment target, View source) {
    this.target = target;

    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidthdrawLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's callback sees a null mStatefulLayout and ignores late responses.
    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
