/*
 * Connects the fields and click handling of a KtvUpdateFragment to views found under a given root
 * view, and later undoes that link. The constructor looks up each required view by id and stores
 * it on the fragment. For each of the nine clickable views it also installs a debouncing listener
 * that forwards to the fragment's single onViewClicked handler, and keeps its own reference to
 * that view. unbind must run once after the constructor: it clears the fragment's fields, detaches
 * those listeners and drops the references, so the fragment no longer holds the views.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.shadow.ShadowTextView;

public class KtvUpdateFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private KtvUpdateFragment target;

  /**
   * Views kept here only so unbind can remove the click listeners set on them; btn1View through
   * btnDzView are never stored on the fragment itself.
   */
  private View infoClickView;

  private View btnChangeView;

  private View btnSubmitView;

  private View etYysjView;

  private View btn1View;

  private View btn2View;

  private View btn3View;

  private View btnMcView;

  private View btnDzView;

  @UiThread
  public KtvUpdateFragment_ViewBinding(final KtvUpdateFragment target, View source) {
    this.target = target;

    View view;
    target.bg_view = Utils.findRequiredView(source, R.id.bg_view, "field 'bg_view'");
    // info_view is both a fragment field and a click source, so the same view goes to
    // target.info_view and to infoClickView.
    view = Utils.findRequiredView(source, R.id.info_view, "field 'info_view' and method 'onViewClicked'");
    target.info_view = view;
    infoClickView = view;
    // Each listener ignores rapid repeat clicks and routes into the same onViewClicked, which has
    // to tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btn_view = Utils.findRequiredViewAsType(source, R.id.btn_view, "field 'btn_view'", LinearLayout.class);
    target.base_view = Utils.findRequiredViewAsType(source, R.id.base_view, "field 'base_view'", LinearLayout.class);
    target.jg_view = Utils.findRequiredViewAsType(source, R.id.jg_view, "field 'jg_view'", LinearLayout.class);
    target.zp_view = Utils.findRequiredViewAsType(source, R.id.zp_view, "field 'zp_view'", LinearLayout.class);
    target.recycler_zp = Utils.findRequiredViewAsType(source, R.id.recycler_zp, "field 'recycler_zp'", RecyclerView.class);
    target.recycler_jg = Utils.findRequiredViewAsType(source, R.id.recycler_jg, "field 'recycler_jg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'btn_change' and method 'onViewClicked'");
    target.btn_change = view;
    btnChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    // castView checks the type of the view already found for the click binding, so btn_submit must
    // be a ShadowTextView.
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", ShadowTextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The map view is found by the bmapView id but stored in the fragment's mMapView field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.et_mc = Utils.findRequiredViewAsType(source, R.id.et_mc, "field 'et_mc'", TextView.class);
    target.et_dz = Utils.findRequiredViewAsType(source, R.id.et_dz, "field 'et_dz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_yysj, "field 'et_yysj' and method 'onViewClicked'");
    target.et_yysj = Utils.castView(view, R.id.et_yysj, "field 'et_yysj'", TextView.class);
    etYysjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn1, btn2, btn3, btn_mc and btn_dz are click sources only and get no fragment field.
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onViewClicked'");
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onViewClicked'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "method 'onViewClicked'");
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mc, "method 'onViewClicked'");
    btnMcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dz, "method 'onViewClicked'");
    btnDzView = view;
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
    KtvUpdateFragment target = this.target;
    // A second unbind throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields inside the fragment sees null.
    target.bg_view = null;
    target.info_view = null;
    target.btn_view = null;
    target.base_view = null;
    target.jg_view = null;
    target.zp_view = null;
    target.recycler_zp = null;
    target.recycler_jg = null;
    target.btn_change = null;
    target.btn_submit = null;
    target.mMapView = null;
    target.et_mc = null;
    target.et_dz = null;
    target.et_yysj = null;

    // Each listener is removed before its reference is dropped, since the anonymous listeners
    // capture the fragment.
    infoClickView.setOnClickListener(null);
    infoClickView = null;
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    etYysjView.setOnClickListener(null);
    etYysjView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btnMcView.setOnClickListener(null);
    btnMcView = null;
    btnDzView.setOnClickListener(null);
    btnDzView = null;
  }
}
