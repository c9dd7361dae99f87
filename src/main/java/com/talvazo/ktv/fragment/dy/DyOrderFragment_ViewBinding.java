/*
 * Copies the three views of the order list layout into the fragment's fields and sets them back to
 * null on unbind; the fragment's network callback reads those nulls to tell that its views are
 * gone.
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

public class DyOrderFragment_ViewBinding implements Unbinder {
  private DyOrderFragment target;

  @UiThread
  public DyOrderFragment_ViewBinding(DyOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so a
    // layout change fails here at bind time.
    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DyOrderFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the fragment first, then the fragment's view fields are nulled so late
    // callbacks can detect it.
    this.target = null;

    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
