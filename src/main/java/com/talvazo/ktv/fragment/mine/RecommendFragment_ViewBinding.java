/*
 * Connects RecommendFragment's annotated fields and click handler to views found in the inflated
 * layout, and releases them again. The constructor looks up each required view by id and assigns
 * it into the fragment. It also gives the three tab buttons debouncing listeners that all forward
 * to onViewClicked, and unbind reverses all of this.
 */
package com.talvazo.ktv.fragment.mine;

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

public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private RecommendFragment target;

  /**
   * The button views are kept here as well as in the fragment so unbind can still detach their
   * listeners after clearing the fragment's fields.
   */
  private View btnList1View;

  private View btnList2View;

  private View btnList3View;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes binding throw, naming
    // the field in the message.
    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_zje_fc = Utils.findRequiredViewAsType(source, R.id.tv_zje_fc, "field 'tv_zje_fc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_list_1, "field 'btn_list_1' and method 'onViewClicked'");
    target.btn_list_1 = Utils.castView(view, R.id.btn_list_1, "field 'btn_list_1'", TextView.class);
    btnList1View = view;
    // Rapid repeat clicks are suppressed by DebouncingOnClickListener before reaching the single
    // handler, which switches on the view id.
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
    view = Utils.findRequiredView(source, R.id.btn_list_3, "field 'btn_list_3' and method 'onViewClicked'");
    target.btn_list_3 = Utils.castView(view, R.id.btn_list_3, "field 'btn_list_3'", TextView.class);
    btnList3View = view;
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
    // The target is read into a local and the field cleared first, so a repeated call throws
    // instead of touching cleared views.
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's request callback sees the null mStatefulLayout and
    // ignores late responses.
    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tv_total = null;
    target.tv_zje_fc = null;
    target.btn_list_1 = null;
    target.btn_list_2 = null;
    target.btn_list_3 = null;

    // Listeners are detached so the button views no longer reference the fragment.
    btnList1View.setOnClickListener(null);
    btnList1View = null;
    btnList2View.setOnClickListener(null);
    btnList2View = null;
    btnList3View.setOnClickListener(null);
    btnList3View = null;
  }
}
