/*
 * Wires KtvInfoFragment to its inflated layout. The constructor looks up every required view under
 * the given root, stores most of them in the fragment's fields, and attaches a debouncing click
 * listener to fifteen of them. Each of those listeners forwards the click to the fragment's single
 * onViewClicked(View) handler. The clickable views are also kept in this object's own fields, so
 * unbind() can later detach their listeners and drop every reference. The expected order is one
 * constructor call on the UI thread after inflation, then one unbind() when the fragment's view
 * goes away; a second unbind() throws.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class KtvInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; non-null from construction until unbind() sets it to null, which is
   * how a repeated unbind() is detected.
   */
  private KtvInfoFragment target;

  /**
   * Clickable views are held here as well as in the fragment, because six of them (btn_all_pl,
   * btn_pl, btn_mt, btn_driver, btn_count, btn_share) have no fragment field, and unbind() still
   * needs them to remove their listeners.
   */
  private View viewBtnCollect;

  private View viewBtnFy;

  private View viewBtnXs;

  private View viewRecyclerviewXsBg;

  private View viewBtnUpdate;

  private View viewFq1mc;

  private View viewFq2mc;

  private View viewIvSxfSm;

  private View viewIvFpSm;

  private View viewBtnAllPl;

  private View viewBtnPl;

  private View viewBtnMt;

  private View viewBtnDriver;

  private View viewBtnCount;

  private View viewBtnShare;

  /**
   * Each required lookup throws, with its description string naming the field or method, when the
   * id is absent from source, and castView throws when the view is not of the requested class. So
   * the layout must contain every id used here with the matching widget type.
   */
  @UiThread
  public KtvInfoFragment_ViewBinding(KtvInfoFragment target, View source) {
    this.target = target;

    // Plain bindings: these only assign the fragment field and register no listener.
    target.sib_simple_usage = Utils.findRequiredViewAsType(source, R.id.sib_simple_usage, "field 'sib_simple_usage'", SimpleImageBanner.class);
    target.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.recyclerview_fy = Utils.findRequiredViewAsType(source, R.id.recyclerview_fy, "field 'recyclerview_fy'", RecyclerView.class);
    View view;
    // For a view that is both a field and a click target, the raw View is fetched once, cast for
    // the typed fragment field, remembered for unbind(), and then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'btn_collect' and method 'onViewClicked'");
    target.btn_collect = Utils.castView(view, R.id.btn_collect, "field 'btn_collect'", ImageView.class);
    viewBtnCollect = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a burst of taps is handled once. Every listener in this constructor calls the same method,
    // which has to branch on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fy, "field 'btn_fy' and method 'onViewClicked'");
    target.btn_fy = Utils.castView(view, R.id.btn_fy, "field 'btn_fy'", TextView.class);
    viewBtnFy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerview_pl = Utils.findRequiredViewAsType(source, R.id.recyclerview_pl, "field 'recyclerview_pl'", RecyclerView.class);
    target.recyclerview_xs = Utils.findRequiredViewAsType(source, R.id.recyclerview_xs, "field 'recyclerview_xs'", RecyclerView.class);
    target.mt1 = Utils.findRequiredViewAsType(source, R.id.mt1, "field 'mt1'", RadiusImageView.class);
    target.mt2 = Utils.findRequiredViewAsType(source, R.id.mt2, "field 'mt2'", RadiusImageView.class);
    target.mt3 = Utils.findRequiredViewAsType(source, R.id.mt3, "field 'mt3'", RadiusImageView.class);
    target.mtnum = Utils.findRequiredViewAsType(source, R.id.mtnum, "field 'mtnum'", TextView.class);
    target.btn_mt_tip = Utils.findRequiredViewAsType(source, R.id.btn_mt_tip, "field 'btn_mt_tip'", TextView.class);
    // btn_xs and the later views bound like it are stored as plain View, so no cast step is
    // needed.
    view = Utils.findRequiredView(source, R.id.btn_xs, "field 'btn_xs' and method 'onViewClicked'");
    target.btn_xs = view;
    viewBtnXs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recyclerview_xs_bg, "field 'recyclerview_xs_bg' and method 'onViewClicked'");
    target.recyclerview_xs_bg = view;
    viewRecyclerviewXsBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'onViewClicked'");
    target.btn_update = view;
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.view_fqbz = Utils.findRequiredView(source, R.id.view_fqbz, "field 'view_fqbz'");
    view = Utils.findRequiredView(source, R.id.fq1mc, "field 'fq1mc' and method 'onViewClicked'");
    target.fq1mc = view;
    viewFq1mc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fq2mc, "field 'fq2mc' and method 'onViewClicked'");
    target.fq2mc = view;
    viewFq2mc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_pjjg = Utils.findRequiredViewAsType(source, R.id.tv_pjjg, "field 'tv_pjjg'", TextView.class);
    target.tv_sxf_fl = Utils.findRequiredViewAsType(source, R.id.tv_sxf_fl, "field 'tv_sxf_fl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sxf_sm, "field 'iv_sxf_sm' and method 'onViewClicked'");
    target.iv_sxf_sm = view;
    viewIvSxfSm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_fp_fl = Utils.findRequiredViewAsType(source, R.id.tv_fp_fl, "field 'tv_fp_fl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fp_sm, "field 'iv_fp_sm' and method 'onViewClicked'");
    target.iv_fp_sm = view;
    viewIvFpSm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are click-only: the description mentions just the method, and the
    // fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.btn_all_pl, "method 'onViewClicked'");
    viewBtnAllPl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pl, "method 'onViewClicked'");
    viewBtnPl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mt, "method 'onViewClicked'");
    viewBtnMt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_driver, "method 'onViewClicked'");
    viewBtnDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count, "method 'onViewClicked'");
    viewBtnCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    viewBtnShare = view;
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
    KtvInfoFragment target = this.target;
    // Reading target into a local and nulling the field before anything else makes a second call
    // fail fast here, instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 23 fragment fields set in the constructor are nulled, so the fragment holds no views
    // afterwards, and fragment code that runs later must null-check them.
    target.sib_simple_usage = null;
    target.head_view = null;
    target.recyclerview_fy = null;
    target.btn_collect = null;
    target.btn_fy = null;
    target.recyclerview_pl = null;
    target.recyclerview_xs = null;
    target.mt1 = null;
    target.mt2 = null;
    target.mt3 = null;
    target.mtnum = null;
    target.btn_mt_tip = null;
    target.btn_xs = null;
    target.recyclerview_xs_bg = null;
    target.btn_update = null;
    target.view_fqbz = null;
    target.fq1mc = null;
    target.fq2mc = null;
    target.tv_pjjg = null;
    target.tv_sxf_fl = null;
    target.iv_sxf_sm = null;
    target.tv_fp_fl = null;
    target.iv_fp_sm = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment; these fifteen views are exactly the ones given listeners in the constructor.
    viewBtnCollect.setOnClickListener(null);
    viewBtnCollect = null;
    viewBtnFy.setOnClickListener(null);
    viewBtnFy = null;
    viewBtnXs.setOnClickListener(null);
    viewBtnXs = null;
    viewRecyclerviewXsBg.setOnClickListener(null);
    viewRecyclerviewXsBg = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewFq1mc.setOnClickListener(null);
    viewFq1mc = null;
    viewFq2mc.setOnClickListener(null);
    viewFq2mc = null;
    viewIvSxfSm.setOnClickListener(null);
    viewIvSxfSm = null;
    viewIvFpSm.setOnClickListener(null);
    viewIvFpSm = null;
    viewBtnAllPl.setOnClickListener(null);
    viewBtnAllPl = null;
    viewBtnPl.setOnClickListener(null);
    viewBtnPl = null;
    viewBtnMt.setOnClickListener(null);
    viewBtnMt = null;
    viewBtnDriver.setOnClickListener(null);
    viewBtnDriver = null;
    viewBtnCount.setOnClickListener(null);
    viewBtnCount = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
