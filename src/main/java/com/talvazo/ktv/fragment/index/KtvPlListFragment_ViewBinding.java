/*
 * Binds the comment list's three views through ButterKnife: the constructor stores each required
 * view from source in the fragment's field, and unbind nulls them again. After unbind,
 * KtvPlListFragment's response callback sees mStatefulLayout as null and returns early. A second
 * unbind throws because the fragment reference is already cleared.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class KtvPlListFragment_ViewBinding implements Unbinder {
	private KtvPlListFragment fragment;

	@UiThread
	public KtvPlListFragment_ViewBinding(KtvPlListFragment fragment, View source) {
		this.fragment = fragment;
		// Each lookup throws if the layout lacks the id or the view there has a different type.
		fragment.mStatefulLayout = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mStatefulLayout'", StatefulLayout.class);
		fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
		fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		KtvPlListFragment fragment = this.fragment;
		if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
		this.fragment = null;
		fragment.mStatefulLayout = null;
		fragment.recyclerView = null;
		fragment.swipeRefreshLayout = null;
	}
}
