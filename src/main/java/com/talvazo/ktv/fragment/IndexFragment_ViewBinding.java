/*
 * Binds the views of an IndexFragment's layout to the fragment's fields, sends clicks on eighteen
 * views to the fragment's single onViewClicked method, and undoes all of it on unbind. The
 * constructor looks up each view by id under the source view and assigns it to the fragment. For
 * each clickable view it also keeps a private reference here and attaches a debouncing click
 * listener. unbind is meant to run once after construction: it nulls the fragment's fields,
 * detaches every listener and drops the private references. A second call throws.
 */
package com.talvazo.ktv.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.talvazo.ktv.view.XRangeSlider;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, and that null is what tells a
   * later unbind call that the bindings are already cleared.
   */
  private IndexFragment fragment;

  /**
   * Each private View field holds a clickable view so that unbind can remove its listener. Some of
   * these views have no field on the fragment, so this binder holds the only reference to them.
   */
  private View btnList0;

  private View btnList1;

  private View btnList2;

  private View btnList2Right;

  private View btnList3;

  private View btnList3Right;

  private View bgFilter;

  private View tvCity;

  private View bgSort;

  private View btnSort1;

  private View btnSort2;

  private View btnSort3;

  /**
   * From btnSearch to btnFilterReset, none of the views has a fragment field. The constructor
   * looks them up only to attach the click handler.
   */
  private View btnSearch;

  private View btnKtvAdd;

  private View btnFilter;

  private View tvCityRight;

  private View btnFilterSubmit;

  private View btnFilterReset;

  /**
   * source is the root view that is searched by id. The required-lookup helpers fail with the
   * given description string if an id is missing, so a layout without one of these ids fails here
   * and not later with a null field.
   */
  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.fragment = target;

    // The lookup and the type cast happen in one call, so a view of the wrong class under this id
    // is reported with the field name instead of as a bare ClassCastException.
    target.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // view is reused as a scratch variable for every lookup. Each clickable view is copied into
    // its private field before the next lookup overwrites view.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_list_0, "field 'btn_list_0' and method 'onViewClicked'");
    // btn_list_0 is stored as a plain View with no cast, while btn_list_1, btn_list_2,
    // btn_list_2_right, btn_list_3 and tv_city are checked as TextView.
    target.btn_list_0 = view;
    btnList0 = view;
    // The debouncing listener ignores a click that arrives right after an earlier one, so a quick
    // double tap does not run onViewClicked twice. Every listener passes the clicked view itself,
    // which lets the one handler tell the ids apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_1, "field 'btn_list_1' and method 'onViewClicked'");
    target.btn_list_1 = Utils.castView(view, R.id.btn_list_1, "field 'btn_list_1'", TextView.class);
    btnList1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_2, "field 'btn_list_2' and method 'onViewClicked'");
    target.btn_list_2 = Utils.castView(view, R.id.btn_list_2, "field 'btn_list_2'", TextView.class);
    btnList2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_2_right, "field 'btn_list_2_right' and method 'onViewClicked'");
    target.btn_list_2_right = Utils.castView(view, R.id.btn_list_2_right, "field 'btn_list_2_right'", TextView.class);
    btnList2Right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_3, "field 'btn_list_3' and method 'onViewClicked'");
    target.btn_list_3 = Utils.castView(view, R.id.btn_list_3, "field 'btn_list_3'", TextView.class);
    btnList3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_3_right, "field 'btn_list_3_right' and method 'onViewClicked'");
    target.btn_list_3_right = view;
    btnList3Right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The id and the description both read bg_fiter, and the fragment field has the same name. Use
    // them as they are spelled in the layout.
    view = Utils.findRequiredView(source, R.id.bg_fiter, "field 'bg_fiter' and method 'onViewClicked'");
    target.bg_fiter = view;
    bgFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // head_view is bound without a click handler, so it gets no private field and nothing needs
    // detaching for it in unbind.
    target.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onViewClicked'");
    target.tv_city = Utils.castView(view, R.id.tv_city, "field 'tv_city'", TextView.class);
    tvCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The fee slider is bound by type only. It has no click listener, so onViewClicked is never
    // told about it.
    target.xrs_fiter_fee = Utils.findRequiredViewAsType(source, R.id.xrs_fiter_fee, "field 'xrs_fiter_fee'", XRangeSlider.class);
    view = Utils.findRequiredView(source, R.id.bg_sort, "field 'bg_sort' and method 'onViewClicked'");
    target.bg_sort = view;
    bgSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sort_1, "field 'btn_sort_1' and method 'onViewClicked'");
    target.btn_sort_1 = view;
    btnSort1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sort_2, "field 'btn_sort_2' and method 'onViewClicked'");
    target.btn_sort_2 = view;
    btnSort2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sort_3, "field 'btn_sort_3' and method 'onViewClicked'");
    target.btn_sort_3 = view;
    btnSort3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The description mentions only the method because the fragment has no field for this view.
    // That text appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    btnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ktvadd, "method 'onViewClicked'");
    btnKtvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fiter, "method 'onViewClicked'");
    btnFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_right, "method 'onViewClicked'");
    tvCityRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fiter_submit, "method 'onViewClicked'");
    btnFilterSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fiter_reset, "method 'onViewClicked'");
    btnFilterReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final IndexFragment target = this.fragment;
    // A second unbind finds fragment already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // fragment is cleared before any work is done, so any later call hits the check above even if
    // clearing below fails part way.
    this.fragment = null;

    // Only the fields assigned in the constructor are nulled here. After unbind the fragment sees
    // null in each of them, so code that runs after this must not touch these views.
    target.mStatefulLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.btn_list_0 = null;
    target.btn_list_1 = null;
    target.btn_list_2 = null;
    target.btn_list_2_right = null;
    target.btn_list_3 = null;
    target.btn_list_3_right = null;
    target.bg_fiter = null;
    target.head_view = null;
    target.tv_city = null;
    target.xrs_fiter_fee = null;
    target.bg_sort = null;
    target.btn_sort_1 = null;
    target.btn_sort_2 = null;
    target.btn_sort_3 = null;

    // Every listener captures target, so removing the listeners keeps the views from referencing
    // the fragment. Each private field is non-null at this point, because the constructor either
    // set all eighteen or threw before the binder existed.
    btnList0.setOnClickListener(null);
    btnList0 = null;
    btnList1.setOnClickListener(null);
    btnList1 = null;
    btnList2.setOnClickListener(null);
    btnList2 = null;
    btnList2Right.setOnClickListener(null);
    btnList2Right = null;
    btnList3.setOnClickListener(null);
    btnList3 = null;
    btnList3Right.setOnClickListener(null);
    btnList3Right = null;
    bgFilter.setOnClickListener(null);
    bgFilter = null;
    tvCity.setOnClickListener(null);
    tvCity = null;
    bgSort.setOnClickListener(null);
    bgSort = null;
    btnSort1.setOnClickListener(null);
    btnSort1 = null;
    btnSort2.setOnClickListener(null);
    btnSort2 = null;
    btnSort3.setOnClickListener(null);
    btnSort3 = null;
    // These six views are reachable only through this binder. Clearing them here drops the last
    // reference held by the binding.
    btnSearch.setOnClickListener(null);
    btnSearch = null;
    btnKtvAdd.setOnClickListener(null);
    btnKtvAdd = null;
    btnFilter.setOnClickListener(null);
    btnFilter = null;
    tvCityRight.setOnClickListener(null);
    tvCityRight = null;
    btnFilterSubmit.setOnClickListener(null);
    btnFilterSubmit = null;
    // This is the last listener set in the constructor. Any new clickable binding needs a matching
    // removal in this sequence.
    btnFilterReset.setOnClickListener(null);
    btnFilterReset = null;
  }
}
