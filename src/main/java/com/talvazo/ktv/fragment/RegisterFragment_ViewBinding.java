/*
 * Looks up RegisterFragment's views by id when constructed. Clicks on the two sex buttons, the KTV
 * row, btn_submit and tx_view are sent to onViewClicked. unbind reverses this by clearing the
 * fragment's view fields and removing the click listeners, and it works once per binding.
 */
package com.talvazo.ktv.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private RegisterFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners; btn_submit and tx_view
   * have no field in the fragment.
   */
  private View viewSexLeft;

  private View viewSexRight;

  private View viewKtv;

  private View viewSubmit;

  private View viewTx;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    // Per ButterKnife, findRequiredView and findRequiredViewAsType fail when source lacks the id,
    // and the string names the field or method in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sex_left_btn, "field 'sex_left_btn' and method 'onViewClicked'");
    target.sex_left_btn = view;
    viewSexLeft = view;
    // ButterKnife's DebouncingOnClickListener drops a click that closely follows another. This is
    // in addition to the fragment's single-click aspect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_right_btn, "field 'sex_right_btn' and method 'onViewClicked'");
    target.sex_right_btn = view;
    viewSexRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RadiusImageView.class);
    view = Utils.findRequiredView(source, R.id.ktv_view, "field 'ktv_view' and method 'onViewClicked'");
    target.ktv_view = view;
    viewKtv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wx_view = Utils.findRequiredView(source, R.id.wx_view, "field 'wx_view'");
    target.et_yhm = Utils.findRequiredViewAsType(source, R.id.et_yhm, "field 'et_yhm'", ClearEditText.class);
    target.et_wx = Utils.findRequiredViewAsType(source, R.id.et_wx, "field 'et_wx'", ClearEditText.class);
    target.et_ktv = Utils.findRequiredViewAsType(source, R.id.et_ktv, "field 'et_ktv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_view, "method 'onViewClicked'");
    viewTx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * The fragment's view fields are cleared first, then each kept view loses its listener and its
   * reference here.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.sex_left_btn = null;
    target.sex_right_btn = null;
    target.icon = null;
    target.ktv_view = null;
    target.wx_view = null;
    target.et_yhm = null;
    target.et_wx = null;
    target.et_ktv = null;

    viewSexLeft.setOnClickListener(null);
    viewSexLeft = null;
    viewSexRight.setOnClickListener(null);
    viewSexRight = null;
    viewKtv.setOnClickListener(null);
    viewKtv = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewTx.setOnClickListener(null);
    viewTx = null;
  }
}
