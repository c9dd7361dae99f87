/*
 * Connects QrcodeFragment's four view fields and its submit click handler to the inflated layout,
 * then undoes both. The constructor looks up each required id in source, failing with the field or
 * method name if the view is absent or has the wrong type. Clicks on btn_submit go through a
 * DebouncingOnClickListener to onViewClicked. unbind clears the fields, removes that listener and
 * may run only once.
 */
package com.talvazo.ktv.fragment.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class QrcodeFragment_ViewBinding implements Unbinder {
  private QrcodeFragment target;

  /**
   * Kept so unbind can remove the listener from the same button it was set on.
   */
  private View submitView;

  @UiThread
  public QrcodeFragment_ViewBinding(QrcodeFragment target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RadiusImageView.class);
    target.yhm = Utils.findRequiredViewAsType(source, R.id.yhm, "field 'yhm'", TextView.class);
    target.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.qrcodeimg = Utils.findRequiredViewAsType(source, R.id.qrcodeimg, "field 'qrcodeimg'", ImageView.class);
    View view;
    // The message names the handler method, so a missing button is reported against onViewClicked
    // rather than a field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
    // The debouncing listener filters clicks that come too close after another before calling the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeFragment target = this.target;
    // Throws on a second call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.yhm = null;
    target.head_view = null;
    target.qrcodeimg = null;

    // Removing the listener drops the anonymous listener's hold on the fragment, so the button no
    // longer calls into it after unbind.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
