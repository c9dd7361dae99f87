/*
 * Binds the comment form's views through ButterKnife. The constructor looks up each required view
 * in source and stores it in the fragment's field, then gives the submit button a debouncing click
 * listener that forwards to onViewClicked. unbind reverses this by nulling the fields and
 * detaching the listener, and it may be called only once.
 */
package com.talvazo.ktv.fragment.index;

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
import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;

public class KtvPlFragment_ViewBinding implements Unbinder {
	private KtvPlFragment fragment;
	/**
	 * Kept only so unbind can detach its click listener.
	 */
	private View submitButton;

	@UiThread
	public KtvPlFragment_ViewBinding(final KtvPlFragment fragment, View source) {
		this.fragment = fragment;
		// Each lookup throws, naming the field, if the layout lacks that id or the view there has
		// another type.
		fragment.recycler_img = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'recycler_img'", RecyclerView.class);
		fragment.recycler_lab = Utils.findRequiredViewAsType(source, R.id.recycler_lab, "field 'recycler_lab'", RecyclerView.class);
		fragment.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", MultiLineEditText.class);
		fragment.rating_bar_pl = Utils.findRequiredViewAsType(source, R.id.rating_bar_pl, "field 'rating_bar_pl'", ScaleRatingBar.class);
		fragment.rating_bar_pl2 = Utils.findRequiredViewAsType(source, R.id.rating_bar_pl2, "field 'rating_bar_pl2'", ScaleRatingBar.class);
		fragment.rating_bar_pl3 = Utils.findRequiredViewAsType(source, R.id.rating_bar_pl3, "field 'rating_bar_pl3'", ScaleRatingBar.class);
		fragment.rating_bar_pl_tip = Utils.findRequiredViewAsType(source, R.id.rating_bar_pl_tip, "field 'rating_bar_pl_tip'", TextView.class);
		fragment.rating_bar_pl2_tip = Utils.findRequiredViewAsType(source, R.id.rating_bar_pl2_tip, "field 'rating_bar_pl2_tip'", TextView.class);
		fragment.rating_bar_pl3_tip = Utils.findRequiredViewAsType(source, R.id.rating_bar_pl3_tip, "field 'rating_bar_pl3_tip'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
		submitButton = view;
		// DebouncingOnClickListener drops clicks that arrive too close together, so rapid repeat
		// taps on submit reach onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				fragment.onViewClicked(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		KtvPlFragment fragment = this.fragment;
		// A second unbind finds the fragment reference already cleared and throws.
		if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
		this.fragment = null;
		fragment.recycler_img = null;
		fragment.recycler_lab = null;
		fragment.et_text = null;
		fragment.rating_bar_pl = null;
		fragment.rating_bar_pl2 = null;
		fragment.rating_bar_pl3 = null;
		fragment.rating_bar_pl_tip = null;
		fragment.rating_bar_pl2_tip = null;
		fragment.rating_bar_pl3_tip = null;
		submitButton.setOnClickListener(null);
		submitButton = null;
	}
}
