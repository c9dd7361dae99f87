/*
 * Links SearchFragment's view fields and click handling to views under a root view, then undoes
 * that link. The constructor finds each required view by id and assigns it to the matching
 * fragment field. For the four clickable views it also sets a debouncing listener that forwards to
 * onViewClicked, and keeps its own reference to each. unbind, called once afterwards, nulls the
 * fragment fields, removes the four listeners and drops those references; a second call throws
 * IllegalStateException.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Kept only so unbind can remove the listeners; btn_search and btn_clear are click sources only
   * and have no fragment field.
   */
  private View btnList1View;

  private View btnList2View;

  private View btnSearchView;

  private View btnClearView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerKtvView = Utils.findRequiredViewAsType(source, R.id.recyclerKtvView, "field 'recyclerKtvView'", RecyclerView.class);
    target.tv_log = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tv_log'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_list_1, "field 'btn_list_1' and method 'onViewClicked'");
    target.btn_list_1 = Utils.castView(view, R.id.btn_list_1, "field 'btn_list_1'", TextView.class);
    btnList1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_2, "field 'btn_list_2' and method 'onViewClicked'");
    target.btn_list_2 = Utils.castView(view, R.id.btn_list_2, "field 'btn_list_2'", TextView.class);
    btnList2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_list is bound as a plain View with no listener; SearchFragment hides it after a
    // place-based venue request.
    target.btn_list = Utils.findRequiredView(source, R.id.btn_list, "field 'btn_list'");
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
    btnClearView = view;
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
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.recyclerView = null;
    target.recyclerKtvView = null;
    target.tv_log = null;
    target.btn_list_1 = null;
    target.btn_list_2 = null;
    target.btn_list = null;

    // Each listener is cleared before its reference is dropped, since the listener captures the
    // fragment.
    btnList1View.setOnClickListener(null);
    btnList1View = null;
    btnList2View.setOnClickListener(null);
    btnList2View = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
