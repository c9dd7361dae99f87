/*
 * Paged list of reviews for the user given in the "info" argument, fetched five per page. Resume,
 * pull-to-refresh and the error retry all reset to page 1 and reload; the load-more listener moves
 * to the next page. The callback replaces or appends rows, then adds or removes the load-more
 * footer depending on whether pageIndex*5 is below the server's total. Tapping a row opens a
 * preview of its images tp1 to tp4.
 */
package com.talvazo.ktv.fragment.dy;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.PreviewActivity;
import com.talvazo.ktv.adapter.KtvPlAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.ImageViewInfo;
import com.talvazo.ktv.base.MaterialLoadMoreView;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "达人评论")
public class DyPlListFragment extends BaseFragment {


    /**
     * Page numbers start at 1; only refresh() resets the value, and only the load-more listener
     * advances it.
     */
    private int pageIndex = 1;

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private KtvPlAdapter adapter;
    /**
     * Records whether the footer and listener are attached, so repeated enable or disable calls do
     * not add or remove them twice.
     */
    private boolean loadMoreAttached;
    /**
     * Created on first use and reused for every attach and detach.
     */
    MaterialLoadMoreView loadMoreView;
    private Map info;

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
        // Tells the list there are no more pages, so it stops asking for more.
        recyclerView.loadMoreFinish(false, false);
    }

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
        // Tells the list more pages remain, so scrolling to the end fires loadMoreListener again.
        recyclerView.loadMoreFinish(false, true);
    }

    /**
     * 刷新
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        loadList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dypllist;
    }

    @Override
    protected void initListeners() {
        // Unlike a direct load, refresh() also resets pageIndex to 1, so a pull always reloads
        // from the first page.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        // Uses adapter, so this relies on initViews having created it first.
        adapter.setOnItemClickListener(this::previewImages);
    }

    @Override
    protected void initViews() {
        // Requires a Map under "info"; its ktv_uid selects whose reviews are listed.
        info = (Map) getArguments().get("info");

        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new KtvPlAdapter());

    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a(getResources().getColor(R.color.black));
        titleBar.a("");
        return titleBar;
    }

    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Advanced before the request, so the callback sees the new page number and appends
            // instead of replacing.
            pageIndex++;

            loadList();
        }
    };

    public void loadList() {
        Map<String,String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        params.put("dy_uid",""+info.get("ktv_uid"));
        params.put("pageIndex",""+pageIndex);
        // Must match the 5 used in the hasMore calculation in the callback.
        params.put("pageSize", "5");
        HttpUtil.get("newapi/v1/ktv/services/user/dy/pl/list", params, new JsonCallBack<List>(false) {



            @Override
            public void onResult(boolean success, String msg, List data, int total) {
                if (mStatefulLayout == null) {
                    return;
                }
                if (success) {
                    // Rows covered so far. For example, with total 12, page 2 gives 10 < 12, so
                    // there are more pages; page 3 gives 15, so load-more is turned off.
                    int rows = pageIndex * 5;
                    boolean hasMore = rows < total;
                    // Page 1 replaces the list and chooses between the empty and content states;
                    // later pages only append.
                    if (pageIndex == 1) {
                        adapter.refresh(data);
                        if (adapter.getItemCount() == 0) {
                            mStatefulLayout.showEmpty("没有任何评论");
                        } else {
                            mStatefulLayout.showContent();
                        }
                    } else {
                        adapter.loadMore(data);
                    }
                    if (hasMore) {
                        enableLoadMore();
                    } else {
                        disableLoadMore();
                    }


                } else {
                    // Retry goes through refresh(), so it restarts from page 1.
                    mStatefulLayout.showError(msg, v -> refresh());
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void previewImages(View view, int position) {
        Map item = adapter.getItem(position);
        // tp1 is required for a preview; tp2 to tp4 are added in order, and only when present.
        if (item.get("tp1") != null) {
            List<ImageViewInfo> mImageViewInfoList = new ArrayList<>();
            mImageViewInfoList.add(new ImageViewInfo(HttpUtil.resolveUrl(item.get("tp1") + "")));
            if (item.get("tp2") != null) {
                mImageViewInfoList.add(new ImageViewInfo(HttpUtil.resolveUrl(item.get("tp2") + "")));
            }
            if (item.get("tp3") != null) {
                mImageViewInfoList.add(new ImageViewInfo(HttpUtil.resolveUrl(item.get("tp3") + "")));
            }
            if (item.get("tp4") != null) {
                mImageViewInfoList.add(new ImageViewInfo(HttpUtil.resolveUrl(item.get("tp4") + "")));
            }

            PreviewBuilder.a(getActivity())
                    .a(mImageViewInfoList)
                    .a(0)
                    .b(R.color.colorAccent)
                    .a(PreviewBuilder.IndicatorType.Dot)
                    .b(PreviewActivity.class)
                    .a();
        }
    }
}
