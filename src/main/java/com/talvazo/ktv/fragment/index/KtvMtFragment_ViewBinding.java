/*
 * Binds five KtvMtFragment view fields and routes clicks on btn_collect and btn_pay through a
 * debouncing listener to onViewClicked. unbind() nulls those fields and removes both listeners; a
 * second call throws.
 */
package com.talvazo.ktv.fragment.index;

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

public class KtvMtFragment_ViewBinding implements Unbinder {
  private KtvMtFragment target;

  /**
   * Kept so unbind() can remove the listeners; btn_pay has no fragment field, so viewBtnPay is its
   * only reference here.
   */
  private View viewBtnCollect;

  private View viewBtnPay;

  @UiThread
  public KtvMtFragment_ViewBinding(KtvMtFragment target, View source) {
    this.target = target;

    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'btn_collect' and method 'onViewClicked'");
    target.btn_collect = Utils.castView(view, R.id.btn_collect, "field 'btn_collect'", ImageView.class);
    viewBtnCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.zje_ye = Utils.findRequiredViewAsType(source, R.id.zje_ye, "field 'zje_ye'", TextView.class);
    // btn_pay is click-only, so only the method appears in the lookup description.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    viewBtnPay = view;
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
    KtvMtFragment target = this.target;
    // Nulling target first makes a repeated unbind() fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // KtvMtFragment's callbacks null-check mStatefulLayout and zje_ye to detect that this has run.
    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.btn_collect = null;
    target.zje_ye = null;

    viewBtnCollect.setOnClickListener(null);
    viewBtnCollect = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
