/*
 * Shows a pull-to-refresh list of calls waiting for confirmation, loaded from the server with the
 * current token. Each time the fragment resumes, it turns the spinner on and requests the list. A
 * pull gesture calls the loader directly. The shared callback fills the adapter, then switches the
 * stateful layout to an empty message, the content, or an error view whose retry starts the whole
 * refresh again.
 */
package com.talvazo.ktv.fragment.dy;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.DyOrderRecyclerAdapter;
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

/**
 * 接单确认
 */
@Page(name = "接单确认")
public class DyOrderFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initViews, so it already exists when onResume triggers the first load and its
     * callback calls refresh on it.
     */
    private DyOrderRecyclerAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * 刷新
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadCallList();
    }

    @Override
    protected void initListeners() {
        // The swipe gesture turns its own spinner on, so the loader is called directly instead of
        // going through refresh().
        swipeRefreshLayout.setOnRefreshListener(this::loadCallList);
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new DyOrderRecyclerAdapter(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page becomes visible again, so returning from another page shows
        // the current list.
        refresh();
    }

    @Override
    protected TitleBar initTitleBar() {
        return super.initTitleBar();
    }


    public void loadCallList() {
        Map<String,String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        HttpUtil.get("newapi/v1/ktv/services/user/dy/call/list", params, new JsonCallBack<List>(false) {

            @Override
            public void onResult(boolean success, String msg, List data, int total) {
                // The view binding sets this field to null when views are unbound, so a response
                // that arrives after that is dropped instead of touching dead views.
                if (mStatefulLayout == null) {
                    return;
                }
                if (success) {
                    adapter.refresh(data);
                    // Checked after the adapter is refreshed, so an empty server list shows the
                    // message instead of a blank list.
                    if (adapter.getCount() == 0) {
                        mStatefulLayout.showEmpty("您没有待确认的订单");
                    } else {
                        mStatefulLayout.showContent();
                    }
                } else {
                    mStatefulLayout.showError(msg, v -> refresh());
                }
                // Runs after both success and error, so the spinner started by refresh() or by the
                // gesture always stops.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
