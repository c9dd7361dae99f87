/*
 * Connects the fragment to its inflated layout: the constructor looks up each required view in
 * source, writes it into the matching fragment field, and gives the clickable ones debounced
 * listeners that all forward to onViewClicked. Click targets are also kept in private fields so
 * unbind can detach their listeners later. unbind sets every fragment field back to null, which is
 * what the fragment's null checks on mStatefulLayout, tip_img and swipeRefreshLayout rely on to
 * skip late network replies. It can run only once per binding.
 */
package com.talvazo.ktv.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DyIndexFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second unbind call finds null and fails.
   */
  private DyIndexFragment target;

  /**
   * These references exist only so unbind can remove the click listeners it set.
   */
  private View topImgView;

  private View tipImgView;

  private View headBtn1View;

  private View headBtn2View;

  private View headBtn3View;

  private View headBtn4View;

  @UiThread
  public DyIndexFragment_ViewBinding(final DyIndexFragment fragment, View source) {
    this.target = fragment;

    // Required lookups fail at bind time if the id is missing or the view has another type, naming
    // the field in the message.
    fragment.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_img, "field 'top_img' and method 'onViewClicked'");
    fragment.top_img = Utils.castView(view, R.id.top_img, "field 'top_img'", ImageView.class);
    topImgView = view;
    // The debounced listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked( p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_img, "field 'tip_img' and method 'onViewClicked'");
    fragment.tip_img = Utils.castView(view, R.id.tip_img, "field 'tip_img'", ImageView.class);
    tipImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked( p0);
      }
    });
    // more_view and head_view are bound without listeners; they are only shown, hidden or handed
    // out by the fragment.
    fragment.more_view = Utils.findRequiredView(source, R.id.more_view, "field 'more_view'");
    view = Utils.findRequiredView(source, R.id.head_btn1, "field 'head_btn1' and method 'onViewClicked'");
    fragment.head_btn1 = view;
    headBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked( p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_btn2, "field 'head_btn2' and method 'onViewClicked'");
    fragment.head_btn2 = view;
    headBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked( p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_btn3, "field 'head_btn3' and method 'onViewClicked'");
    fragment.head_btn3 = view;
    headBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked( p0);
      }
    });
    fragment.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
    // head_btn4 has no fragment field, so only its click is bound and it is kept just for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.head_btn4, "method 'onViewClicked'");
    headBtn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked( p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DyIndexFragment target = this.target;
    // Calling unbind twice throws rather than clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets callbacks that finish after unbinding see the views are gone and return
    // early.
    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.top_img = null;
    target.tip_img = null;
    target.more_view = null;
    target.head_btn1 = null;
    target.head_btn2 = null;
    target.head_btn3 = null;
    target.head_view = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    topImgView.setOnClickListener(null);
    topImgView = null;
    tipImgView.setOnClickListener(null);
    tipImgView = null;
    headBtn1View.setOnClickListener(null);
    headBtn1View = null;
    headBtn2View.setOnClickListener(null);
    headBtn2View = null;
    headBtn3View.setOnClickListener(null);
    headBtn3View = null;
    headBtn4View.setOnClickListener(null);
    headBtn4View = null;
  }
}
