/*
 * Connects Register2022Fragment's view fields and its click method to the inflated layout. The
 * constructor finds each required view and stores icon, et_yhm, head_view and sex_img in the
 * fragment. It also routes clicks on icon, btn_submit, btn_icon and yhm_btn to onViewClicked
 * through debouncing listeners, and keeps those four views so unbind can detach them. unbind
 * clears the fragment's fields and the four listeners, and can run only once.
 */
package com.talvazo.ktv.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class Register2022Fragment_ViewBinding implements Unbinder {
    private Register2022Fragment target;

    private View iconView;
    private View submitView;
    private View iconBtnView;
    private View yhmBtnView;


    @UiThread
    public Register2022Fragment_ViewBinding(final Register2022Fragment target, View source) {
        this.target = target;
        // findRequiredView fails if the id is missing from the layout, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClicked'");
        target.icon = Utils.castView(view, R.id.icon, "field 'icon'", RadiusImageView.class);
        // Each clickable view is kept in its own field so that unbind can remove its listener
        // later.
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.et_yhm = Utils.findRequiredViewAsType(source, R.id.et_yhm, "field 'et_yhm'", ClearEditText.class);
        target.head_view = Utils.findRequiredView(source, R.id.head_view, "field 'head_view'");
        // sex_img is bound only as a field, and no click listener is set on it here.
        target.sex_img = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'sex_img'", ImageView.class);
        // btn_submit is only clicked and never stored on the fragment, so it needs no cast.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_icon, "method 'onViewClicked'");
        iconBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.yhm_btn, "method 'onViewClicked'");
        yhmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        Register2022Fragment target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.icon = null;
        target.et_yhm = null;
        target.head_view = null;
        target.sex_img = null;
        // Removing the listeners stops these views from calling into the fragment after unbinding.
        iconView.setOnClickListener(null);
        iconView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        iconBtnView.setOnClickListener(null);
        iconBtnView = null;
        yhmBtnView.setOnClickListener(null);


        yhmBtnView = null;

    }
}
