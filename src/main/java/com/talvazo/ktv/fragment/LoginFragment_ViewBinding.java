/*
 * Connects LoginFragment to its inflated layout. The constructor assigns each of the nineteen
 * bound fields from source and gives nine clickable views a DebouncingOnClickListener that
 * forwards to onViewClicked, and unbind reverses both. The nine clickable views are kept in fields
 * here only so unbind can remove their listeners; the user and privacy protocol links have no
 * field in the fragment. The constructor must run on the UI thread before fragment code reads a
 * bound field, and after unbind those fields are null.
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
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.edittext.PasswordEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private LoginFragment target;

  private View btnGetVerifyCodeView;

  private View btnLoginView;

  private View btnPwdView;

  private View forgetPasswordView;

  private View btnWxLoginView;

  private View btnLoginSjhmView;

  private View roleView;

  private View userProtocolView;

  private View privacyProtocolView;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ClearEditText.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", ClearEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", PasswordEditText.class);
    // view is reused for each clickable id: it is looked up once, cast into the fragment field
    // where there is one, saved for unbind and given the forwarding listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'btn_get_verify_code' and method 'onViewClicked'");
    target.btn_get_verify_code = Utils.castView(view, R.id.btn_get_verify_code, "field 'btn_get_verify_code'", TextView.class);
    btnGetVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.protocol_view = Utils.findRequiredView(source, R.id.protocol_view, "field 'protocol_view'");
    target.phone_view = Utils.findRequiredView(source, R.id.phone_view, "field 'phone_view'");
    target.verify_code_view = Utils.findRequiredView(source, R.id.verify_code_view, "field 'verify_code_view'");
    target.password_view = Utils.findRequiredView(source, R.id.password_view, "field 'password_view'");
    target.cb_Protocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cb_Protocol'", SmoothCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onViewClicked'");
    // btn_login is a plain View in the fragment, so it is assigned without a cast, as are
    // btn_wxlogin, btn_login_sjhm and role_view.
    target.btn_login = view;
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pwd, "field 'btn_pwd' and method 'onViewClicked'");
    target.btn_pwd = Utils.castView(view, R.id.btn_pwd, "field 'btn_pwd'", TextView.class);
    btnPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'onViewClicked'");
    target.tv_forget_password = Utils.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tip_login = Utils.findRequiredViewAsType(source, R.id.tip_login, "field 'tip_login'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wxlogin, "field 'btn_wxlogin' and method 'onViewClicked'");
    target.btn_wxlogin = view;
    btnWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_sjhm, "field 'btn_login_sjhm' and method 'onViewClicked'");
    target.btn_login_sjhm = view;
    btnLoginSjhmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_role = Utils.findRequiredViewAsType(source, R.id.et_role, "field 'et_role'", TextView.class);
    view = Utils.findRequiredView(source, R.id.role_view, "field 'role_view' and method 'onViewClicked'");
    target.role_view = view;
    roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The protocol links have only a click binding, which is why their descriptions name just the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onViewClicked'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_protocol, "method 'onViewClicked'");
    privacyProtocolView = view;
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
    // Copying target and nulling it before anything else makes a second call throw instead of
    // clearing twice.
    LoginFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.logo = null;
    target.et_phone = null;
    target.et_verify_code = null;
    target.et_password = null;
    target.btn_get_verify_code = null;
    target.protocol_view = null;
    target.phone_view = null;
    target.verify_code_view = null;
    target.password_view = null;
    target.cb_Protocol = null;
    target.btn_login = null;
    target.title = null;
    target.btn_pwd = null;
    target.tv_forget_password = null;
    target.tip_login = null;
    target.btn_wxlogin = null;
    target.btn_login_sjhm = null;
    target.et_role = null;
    target.role_view = null;

    // Listener removal uses the views saved in this class, since the fragment fields are already
    // null at this point.
    btnGetVerifyCodeView.setOnClickListener(null);
    btnGetVerifyCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnPwdView.setOnClickListener(null);
    btnPwdView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    btnWxLoginView.setOnClickListener(null);
    btnWxLoginView = null;
    btnLoginSjhmView.setOnClickListener(null);
    btnLoginSjhmView = null;
    roleView.setOnClickListener(null);
    roleView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    privacyProtocolView.setOnClickListener(null);
    privacyProtocolView = null;
  }
}
