/*
 * Assigns the web fragment's three bound views from the inflated layout, failing at construction
 * if any required id is absent, and sets them back to null on unbind.
 */
package com.talvazo.ktv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.web_view = Utils.findRequiredView(source, R.id.web_view, "field 'web_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields releases the views; a second unbind throws before reaching
    // here because target is already null.
    target.mStatefulLayout = null;
    target.head_view = null;
    target.web_view = null;
  }
}
