/*
 * Connects the four clickable views of the promotion layout to ExtendFragment.onViewClicked, and
 * removes those links on unbind. The constructor looks up each view by id, which throws if the
 * layout lacks it, keeps the view in a field and sets a debouncing listener. unbind uses those
 * fields to detach the listeners, and a second call throws because target is already cleared.
 */
package com.talvazo.ktv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;

public class ExtendFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; its null state is what marks the bindings as
	 * cleared.
	 */
	private ExtendFragment target;

	private View btnExtendQqView;

	private View btnExtendWxView;

	private View btnExtendQrView;

	private View btnTipView;

	@UiThread
	public ExtendFragment_ViewBinding(final ExtendFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_extend_qq, "method 'onViewClicked'");
		btnExtendQqView = view;
		// A debouncing listener ignores a click that arrives before the previous one has been
		// handled, so a burst of quick taps reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_extend_wx, "method 'onViewClicked'");
		btnExtendWxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_extend_qr, "method 'onViewClicked'");
		btnExtendQrView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_tip, "method 'onViewClicked'");
		btnTipView = view;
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
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		btnExtendQqView.setOnClickListener(null);
		btnExtendQqView = null;
		btnExtendWxView.setOnClickListener(null);
		btnExtendWxView = null;
		btnExtendQrView.setOnClickListener(null);
		btnExtendQrView = null;
		btnTipView.setOnClickListener(null);
		btnTipView = null;
	}
}
