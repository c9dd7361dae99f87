/*
 * Connects the feedback layout to FeedbackAddFragment: it fills five view fields of the fragment
 * and routes five clickable views to its onViewClicked. Each lookup by id throws if the view is
 * missing, and the typed lookups also fail when the view is of another class. unbind clears the
 * fragment's fields and detaches the listeners through the views kept here, and throws if called a
 * second time.
 */
package com.talvazo.ktv.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class FeedbackAddFragment_ViewBinding implements Unbinder {
	private FeedbackAddFragment target;

	private View btnBtn1View;

	private View btnBtn2View;

	private View btnFeedbackView;

	private View btnText1View;

	private View btnText2View;

	@UiThread
	public FeedbackAddFragment_ViewBinding(final FeedbackAddFragment target, View source) {
		this.target = target;

		View view;
		target.recycler_img = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'recycler_img'", RecyclerView.class);
		target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ClearEditText.class);
		target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", MultiLineEditText.class);
		// btn_btn1 is both a field and a click source, so one lookup serves the cast into the
		// fragment field and the listener.
		view = Utils.findRequiredView(source, R.id.btn_btn1, "field 'btn_btn1' and method 'onViewClicked'");
		target.btn_btn1 = Utils.castView(view, R.id.btn_btn1, "field 'btn_btn1'", ImageView.class);
		btnBtn1View = view;
		// A debouncing listener ignores a click that arrives before the previous one has been
		// handled, so quick repeated taps reach onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_btn2, "field 'btn_btn2' and method 'onViewClicked'");
		target.btn_btn2 = Utils.castView(view, R.id.btn_btn2, "field 'btn_btn2'", ImageView.class);
		btnBtn2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onViewClicked'");
		btnFeedbackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_text1, "method 'onViewClicked'");
		btnText1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_text2, "method 'onViewClicked'");
		btnText2View = view;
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
		// Copies target into a local before clearing this.target, so the fragment's fields can
		// still be nulled after the guard marks the bindings as cleared.
		FeedbackAddFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fragment's view fields drops its references to the old view hierarchy while
		// the fragment object itself lives on.
		target.recycler_img = null;
		target.et_phone = null;
		target.et_text = null;
		target.btn_btn1 = null;
		target.btn_btn2 = null;

		// Detaching each listener also drops that listener's reference to the fragment, which it
		// captured as target.
		btnBtn1View.setOnClickListener(null);
		btnBtn1View = null;
		btnBtn2View.setOnClickListener(null);
		btnBtn2View = null;
		btnFeedbackView.setOnClickListener(null);
		btnFeedbackView = null;
		btnText1View.setOnClickListener(null);
		btnText1View = null;
		btnText2View.setOnClickListener(null);
		btnText2View = null;
	}
}
