/*
 * Loads the user's withdrawal records into a recycler view with a single request and shows an
 * empty, content or error state. startRefresh shows the spinner and calls loadWithdrawLog, whose
 * callback refreshes the adapter and clears the spinner. There is no paging, so each load replaces
 * the whole list.
 */
package com.talvazo.ktv.fragment.mine;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.WithdrawlogRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "提现记录")

public class WidthdrawLogFragment extends BaseFragment {

    private WithdrawlogRecyclerAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;

    private void startRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadWithdrawLog();
    }

    @Override
    protected void initData() {

        // The pull gesture already shows its own spinner, so it calls the loader directly rather
        // than startRefresh.
        swipeRefreshLayout.setOnRefreshListener(this::loadWithdrawLog);
        startRefresh();
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new WithdrawlogRecyclerAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_widthdrawlog;
    }

    public void loadWithdrawLog() {
        Map<String, String> data = new HashMap<>();
        data.put("last_token", TokenUtils.getToken());
        // Only the token is sent; the response is handled in onResultData.
        HttpUtil.get("newapi/v1/ktv/services/user/account/tixian/list", data, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean success, String msg, List list, int total) {
                // Drops a response that arrives after the views were unbound.
                if (mStatefulLayout == null) {
                    return;
                }
                if (success) {
                    adapter.refresh(list);
                    if (adapter.getCount() == 0) {
                        mStatefulLayout.showEmpty("您还没有任何提现记录");
                    } else {
                        mStatefulLayout.showContent();
                    }
                } else {
                    // Retry shows the spinner again by going through startRefresh.
                    mStatefulLayout.showError(msg, view -> startRefresh());
                }
                // Clears the spinner after success and failure alike.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
