/*
 * Connects PhotoAddFragment's annotated fields and click handler to views found in its inflated
 * layout, and undoes that link on unbind. The constructor fills the five view fields and routes
 * clicks on ktv_view and jg_view to onViewClicked. unbind nulls those fields and removes the
 * listeners.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class PhotoAddFragment_ViewBinding implements Unbinder {
    private PhotoAddFragment target;
    private View ktvView;
    private View jgView;

    /**
     * Each lookup is required, so a layout missing any of these ids fails here, with the quoted
     * field or method name in the error.
     */
    @UiThread
    public PhotoAddFragment_ViewBinding(PhotoAddFragment target, View view) {
        this.target = target;
        target.recycler_img = Utils.findRequiredViewAsType(view, R.id.recycler_img, "field 'recycler_img'", RecyclerView.class);
        target.et_text = Utils.findRequiredViewAsType(view, R.id.et_text, "field 'et_text'", MultiLineEditText.class);
        target.et_jg = Utils.findRequiredViewAsType(view, R.id.et_jg, "field 'et_jg'", TextView.class);
        target.et_ktv = Utils.findRequiredViewAsType(view, R.id.et_ktv, "field 'et_ktv'", TextView.class);
        target.ft_labs = Utils.findRequiredViewAsType(view, R.id.ft_labs, "field 'ft_labs'", FlowTagLayout.class);
        this.ktvView = Utils.findRequiredView(view, R.id.ktv_view, "method 'onViewClicked'");
        // ButterKnife's debouncing listener drops clicks that come right after another, before
        // onViewClicked runs.
        this.ktvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        this.jgView = Utils.findRequiredView(view, R.id.jg_view, "method 'onViewClicked'");
        this.jgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws. The click views are kept so their
        // listeners can be removed here.
        PhotoAddFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recycler_img = null;
            target.et_text = null;
            target.et_jg = null;
            target.et_ktv = null;
            target.ft_labs = null;
            this.ktvView.setOnClickListener(null);
            this.ktvView = null;
            this.jgView.setOnClickListener(null);
            this.jgView = null;
        }
    }
}
