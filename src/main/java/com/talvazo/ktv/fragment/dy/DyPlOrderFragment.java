/*
 * Shows the current user's orders in a pull-to-refresh list inside a stateful layout that switches
 * between content, an empty message and an error view. Every resume calls startRefresh, which
 * turns the spinner on and calls loadOrders; a swipe gesture calls loadOrders directly. loadOrders
 * sends the user's token, and its callback fills the adapter, picks the layout state and turns the
 * spinner off. The view fields are set and cleared by the ButterKnife binding, which is why the
 * callback checks them for null.
 */
package com.talvazo.ktv.fragment.dy;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.DyPlOrderRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "我要评价")
public class DyPlOrderFragment extends BaseFragment{

    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    
    private DyPlOrderRecyclerAdapter adapter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Turns the spinner on for loads the user did not start by swiping, such as resume and the
     * error retry; loadOrders turns it off when the response arrives.
     */
    private void startRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadOrders();
    }
    
    @Override
    protected void initListeners() {
	// The swipe gesture already shows the spinner, so only the load is needed here.
	swipeRefreshLayout.setOnRefreshListener(()->{
	    loadOrders();
	});
    }

    @Override
    protected void initViews() {
	WidgetUtils.initRecyclerView(recyclerView,0);
	// The adapter is created once and kept in the field because each loadOrders response refreshes
	// this same instance.
	recyclerView.setAdapter(adapter = new DyPlOrderRecyclerAdapter(this));
	
    }
    @Override
    public void onResume() {
	super.onResume();
	// Reloads on every resume, so the list is fetched again whenever the user comes back to this
	// page.
	startRefresh();
    }
    
    
    
    @Override
    protected TitleBar initTitleBar() {
	return super.initTitleBar();
    }

    @Override
    protected int getLayoutId() {
	return R.layout.fragment_order;
    }

 
    
    public void loadOrders() {
	Map<String, String> map = new HashMap<>();
	
	// The token is the only parameter, and each response replaces the whole list rather than
	// adding a page.
	map.put("last_token", TokenUtils.getToken());
	HttpUtil.get("newapi/v1/ktv/services/user/dy/mypl/list",map,new JsonCallBack<List>(false){

	    @Override
	    public void onResult(boolean success, String msg, List data, int code) {
		// The response can arrive after unbind has set the bound fields to null; returning here
		// keeps the callback away from views that are gone.
		if(mStatefulLayout==null) {
		    return;
		}
		if(success) {
		    adapter.refresh(data);
		    // The count is checked after refreshing, so a successful but empty response shows the
		    // empty message instead of a blank list.
		    if(adapter.getCount()==0) {
			mStatefulLayout.showEmpty("您没有待评价的订单");
		    }else {
			mStatefulLayout.showContent();
		    }
		}else {
		    // The error view's click goes through startRefresh, so the spinner shows again during
		    // the retry.
		    mStatefulLayout.showError(msg, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    startRefresh();
			}
		    });
		}
		// Runs after both success and failure, so the spinner stops whatever the outcome.
		if(swipeRefreshLayout!=null)
		swipeRefreshLayout.setRefreshing(false);
	    }
	    
	});
    }


}
