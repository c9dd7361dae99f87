/*
 * Binds AddRole2022Fragment's view fields by id from a root view and routes clicks on six views to
 * its onViewClicked, in the ButterKnife manner. The constructor fills the fragment's fields and
 * keeps each clickable view, so that unbind can later clear both the fields and the listeners.
 * unbind works only once: the first call clears target, and any later call throws.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.edittext.ClearEditText;

public class AddRole2022Fragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private AddRole2022Fragment target;

    /**
     * Each clickable view is kept so unbind can detach its listener.
     */
    private View submitView;
    private View xsSelectView;

    private View mtSelectView;

    private View tipView;

    private View wxTipView;

    private View ktvView;

    @UiThread
    public AddRole2022Fragment_ViewBinding(AddRole2022Fragment target, View source) {
        this.target = target;

        // The findRequired calls fail at once when source lacks the id; the quoted description
        // names the field or method in that error.
        target.func_img = Utils.findRequiredViewAsType(source, R.id.func_img, "field 'func_img'", ImageView.class);
        target.head_view = Utils.findRequiredView(source,R.id.head_view,"field 'head_view'");
        target.xs_img_bg = Utils.findRequiredView(source,R.id.xs_img_bg,"field 'xs_img_bg'");
        target.xs_bottom = Utils.findRequiredView(source,R.id.xs_bottom,"field 'xs_bottom'");
        target.mt_img_bg = Utils.findRequiredView(source,R.id.mt_img_bg,"field 'mt_img_bg'");
        target.mt_bottom= Utils.findRequiredView(source,R.id.mt_bottom,"field 'mt_bottom'");
        target.wx_view   = Utils.findRequiredView(source,R.id.wx_view,"field 'wx_view'");
        target.et_ktv = Utils.findRequiredViewAsType(source, R.id.et_ktv, "field 'et_ktv'", TextView.class);
        target.et_wx = Utils.findRequiredViewAsType(source, R.id.et_wx, "field 'et_wx'", ClearEditText.class);

        submitView = Utils.findRequiredView(source,R.id.btn_submit,"method 'onViewClicked'");
        // DebouncingOnClickListener ignores a click that arrives right after another handled one;
        // it hands the clicked view on, so onViewClicked can switch on its id.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        // The remaining five clickable views are wired the same way, all into one onViewClicked.
        xsSelectView = Utils.findRequiredView(source,R.id.xs_select,"method 'onViewClicked'");
        xsSelectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        mtSelectView = Utils.findRequiredView(source,R.id.mt_select,"method 'onViewClicked'");
        mtSelectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        tipView = Utils.findRequiredView(source,R.id.btn_tip,"method 'onViewClicked'");
        tipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        wxTipView  = Utils.findRequiredView(source,R.id.btn_wx_tip,"method 'onViewClicked'");
        wxTipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        ktvView = Utils.findRequiredView(source,R.id.ktv_view,"method 'onViewClicked'");
        ktvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local and clears the field first, so a repeated call reaches the
        // exception instead of clearing twice.
        AddRole2022Fragment frag = target;
        if (frag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // The fragment's view fields are nulled so it holds no references to views that are being
        // torn down.
        frag.func_img = null;
        frag.head_view = null;
        frag.xs_img_bg = null;
        frag.xs_bottom = null;
        frag.mt_img_bg = null;
        frag.mt_bottom = null;
        frag.wx_view = null;
        frag.et_ktv = null;
        frag.et_wx = null;

        // Removing each listener breaks the link from the view back to the fragment before the
        // stored reference is dropped.
        submitView.setOnClickListener(null);
        submitView = null;
        xsSelectView.setOnClickListener(null);
        xsSelectView = null;
        mtSelectView.setOnClickListener(null);
        mtSelectView = null;
        tipView.setOnClickListener(null);
        tipView = null;
        wxTipView.setOnClickListener(null);
        wxTipView = null;
        ktvView.setOnClickListener(null);
        ktvView = null;
    }
}
