/*
 * Copies DyPlFragment's three form views into its fields and routes submit button clicks to
 * onViewClicked through ButterKnife's debouncing listener. unbind nulls the fields, detaches the
 * listener and refuses to run twice.
 */
package com.talvazo.ktv.fragment.dy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;

public class DyPlFragment_ViewBinding implements Unbinder {
  private DyPlFragment target;

  /**
   * Kept so that unbind can detach the listener from the same button.
   */
  private View clickView;

  @UiThread
  public DyPlFragment_ViewBinding(final DyPlFragment target, View source) {
    this.target = target;

    target.recycler_img = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'recycler_img'", RecyclerView.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", MultiLineEditText.class);
    target.rating_bar_pl = Utils.findRequiredViewAsType(source, R.id.rating_bar_pl, "field 'rating_bar_pl'", ScaleRatingBar.class);
    clickView = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables, so
    // this filtering happens before the SingleClick aspect runs.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DyPlFragment target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_img = null;
    target.et_text = null;
    target.rating_bar_pl = null;

    // Detaching the listener stops the button from calling into a fragment whose views are gone.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
