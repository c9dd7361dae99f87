/*
 * Binds the register-success fragment's submit button. The constructor looks up btn_submit in the
 * source view and routes its debounced clicks to the fragment's onViewClicked. unbind detaches
 * that listener and drops both references, and it may run only once per binding.
 */
package com.talvazo.ktv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;

// 注册成功
public class RegisterSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released, so a second unbind
   * throws.
   */
  private RegisterSuccessFragment fragment;

  private View submitButton;

  @UiThread
  public RegisterSuccessFragment_ViewBinding(final RegisterSuccessFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    this.submitButton = view;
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
    RegisterSuccessFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    submitButton.setOnClickListener(null);
    this.submitButton = null;
  }
}
