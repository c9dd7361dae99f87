/*
 * Pages a server-side list of recommended users into a swipe-refresh recycler, with three tab
 * buttons that filter the list by category. startRefresh resets to page 1 and calls
 * loadRecommendList, and the load-more listener advances currentPage and calls the same method, so
 * every request reads currentPage and categoryFilter as shared state. The response callback
 * replaces the adapter data on page 1 and appends on later pages. It also updates the counts on
 * the tabs and the total labels, then attaches or detaches the load-more footer depending on
 * whether more rows remain.
 */
package com.talvazo.ktv.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.RecommendRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.MaterialLoadMoreView;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.common.StringUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "推荐列表")

public class RecommendFragment extends BaseFragment {

    /**
     * Created in initViews; the callback refreshes it on page 1 and appends to it on later pages.
     */
    private RecommendRecyclerAdapter adapter;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_zje_fc)
    TextView tv_zje_fc;
    @BindView(R.id.btn_list_1)
    TextView btn_list_1;
    @BindView(R.id.btn_list_2)
    TextView btn_list_2;
    @BindView(R.id.btn_list_3)
    TextView btn_list_3;
    /**
     * Sent as the bdsj query parameter only when non-empty; the tab buttons set it to "", "1" or
     * "0".
     */
    private String categoryFilter = "";
    //查询游标
    private int currentPage = 1;
    MaterialLoadMoreView loadMoreView;
    /**
     * True while the footer and listener are installed, so enableLoadMore and disableLoadMore add
     * or remove them only once however often the callback calls them.
     */
    private boolean loadMoreAttached;
    /**
     * Fired when the user scrolls to the footer; currentPage is advanced before the request so the
     * callback takes the append branch.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            currentPage ++;
            loadRecommendList();
        }
    };
    /**
     * Rows per request; also used with currentPage to decide whether more pages exist.
     */
    private int pageSize = 50;

    /**
     * Detaches the footer, load-more view and listener on the first call after an attach, creating
     * the footer lazily so removeFooterView has an instance, then reports loading finished with
     * nothing more to load.
     */
    private void disableLoadMore() {
        if (recyclerView != null) {
            if (loadMoreAttached) {
                loadMoreAttached = false;
                if (loadMoreView == null) {
                    loadMoreView = new MaterialLoadMoreView(getContext());
                }
                recyclerView.removeFooterView(loadMoreView);
                recyclerView.setLoadMoreView(null);
                recyclerView.setLoadMoreListener(null);
            }
        }
        recyclerView.loadMoreFinish(false, false);
    }

    /**
     * Mirror of disableLoadMore: installs the footer and shared listener once, then reports
     * loading finished with more data available so the next scroll to the end requests another
     * page.
     */
    private void enableLoadMore() {
        if (recyclerView != null) {
            if (!loadMoreAttached) {
                loadMoreAttached = true;
                if (loadMoreView == null) {
                    loadMoreView = new MaterialLoadMoreView(getContext());
                }
                recyclerView.addFooterView(loadMoreView);
                recyclerView.setLoadMoreView(loadMoreView);
                recyclerView.setLoadMoreListener(loadMoreListener);
            }
        }
        recyclerView.loadMoreFinish(false, true);
    }

    /**
     * Shows the spinner before the request and starts again from page 1; the callback always
     * clears it, on success or failure.
     */
    private void startRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        loadRecommendList();
    }

    @Override
    protected void initData() {
        // A pull gesture goes through startRefresh, so it also resets currentPage to 1 and
        // replaces the list rather than appending.
        swipeRefreshLayout.setOnRefreshListener(this::startRefresh);

        startRefresh();
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new RecommendRecyclerAdapter());
    }

    @SingleClick
    @OnClick({
            R.id.btn_list_1,
            R.id.btn_list_2,
            R.id.btn_list_3
    })
    public void onViewClicked(View view) {
        // Each case disables the pressed tab and enables the other two, so the disabled button
        // marks the active filter, then reloads from page 1 with the new filter.
        switch (view.getId()) {
            case R.id.btn_list_1:
                btn_list_1.setEnabled(false);
                btn_list_2.setEnabled(true);
                btn_list_3.setEnabled(true);
                this.categoryFilter = ""; //所有
                startRefresh();
                break;
            case R.id.btn_list_2:
                btn_list_1.setEnabled(true);
                btn_list_2.setEnabled(false);
                btn_list_3.setEnabled(true);
                this.categoryFilter = "1"; //正式
                startRefresh();
                break;
            case R.id.btn_list_3:
                btn_list_1.setEnabled(true);
                btn_list_2.setEnabled(true);
                btn_list_3.setEnabled(false);
                this.categoryFilter = "0"; //待注册
                startRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.getCenterText().setTextColor(Color.WHITE);
        StatusBarUtils.c(getActivity());
        //再设置一下padding,使之与状态栏高度一致
        int toolbarHeight = StatusBarUtils.a((Context) getActivity());
        rootView.setPadding(0, toolbarHeight, 0, 0);
        //最后设置背景全透明
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * Builds the query from the token, currentPage, pageSize and, when set, categoryFilter, so
     * callers set currentPage first; the result arrives asynchronously in onResult.
     */
    public void loadRecommendList() {
        Map<String, String> data = new HashMap<>();
        data.put("last_token", TokenUtils.getToken());
        data.put("pageIndex", currentPage+"");
        data.put("pageSize", pageSize+"");
        if(!StringUtils.isEmpty(categoryFilter)){
            data.put("bdsj", categoryFilter+"");
        }
        HttpUtil.get("newapi/v1/ktv/services/user/recommend/list", data, new JsonCallBack<List>(false){
            @Override
            public void onResult(boolean success, String msg, List list, int total, Map extraData) {
                // The bound views are nulled by unbind, so a response arriving after the view is
                // torn down is dropped here.
                if(mStatefulLayout==null){
                    return;
                }
                if(success){
                    // A missing list is treated as empty so page 1 shows the empty state.
                    if(list==null){
                        list = new ArrayList();
                    }
                    // other holds two comma-separated counts: "12,5" labels the tabs 正式(12) and
                    // 待注册(5), and any other shape leaves the labels unchanged.
                    String other = (String)extraData.get("other");
                    if(StringUtils.isEmpty(categoryFilter)) {//只有在所有的时候才显示返佣总额
                        tv_total.setText(total + "个");
                        tv_zje_fc.setText(TokenUtils.getUserInfo().get("zje_fc")+"元");
                    }
                    if(!StringUtils.isEmpty(other)){
                        String re_other[] = other.split(",");
                        if(re_other.length==2){
                            btn_list_2.setText("正式(" + re_other[0] + ")");
                            btn_list_3.setText("待注册(" + re_other[1] + ")");
                        }
                    }
                    // The active filtered tab is then relabelled with this response's total,
                    // overriding the count taken from other.
                    if("1".equals(categoryFilter)){
                        btn_list_2.setText("正式(" + total + ")");
                    }else if("0".equals(categoryFilter)){
                        btn_list_3.setText("待注册(" + total + ")");
                    }

                    // With pageSize 50 and total 120, page 2 gives 100 < 120 so load-more stays
                    // on, and page 3 gives 150 < 120, false, so it is switched off.
                    boolean hasMore = currentPage*pageSize<total;

                    // Only page 1 chooses between the empty and content states; appended pages
                    // leave the state view as it was.
                    if(currentPage==1){
                        adapter.refresh(list);
                        if (adapter.getCount() == 0) {
                            mStatefulLayout.showEmpty("没有相关推荐数据");
                        } else {
                            mStatefulLayout.showContent();
                        }
                    }else{
                        adapter.loadMore(list);
                    }

                    if (hasMore) {
                        enableLoadMore();
                    } else {
                        disableLoadMore();
                    }

                }else{
                    // Retry from the error view restarts from page 1 with the current filter.
                    mStatefulLayout.showError(msg, view->startRefresh());
                }
                // Runs after success and failure alike, clearing the spinner from either a pull
                // gesture or startRefresh.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // Left empty; all handling for this request is in onResult.
            @Override
            public void onResultData(boolean success, String msg, List list, int total) {
            }
        });
    }
}
