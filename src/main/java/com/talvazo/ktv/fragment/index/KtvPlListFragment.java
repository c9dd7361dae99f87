/*
 * Shows the comments for the entry named in the info argument, five per page, with
 * pull-to-refresh, scroll-to-load-more and a photo preview per comment. refreshComments resets
 * pageIndex to 1 and calls loadComments, and the load-more listener increments pageIndex and calls
 * it too. The response callback replaces or appends the adapter's data, then turns the load-more
 * footer on or off by comparing the rows loaded with the total. Every resume reloads from the
 * first page, and the title action opens KtvPlFragment with the same info map.
 */
package com.talvazo.ktv.fragment.index;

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

@Page(name = "ktv评论")
public class KtvPlListFragment extends BaseFragment {
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;

    //加载更多
    MaterialLoadMoreView loadMoreView;
    /**
     * One-based page number. loadComments sends it, and the response handler reads its value at
     * response time, not the value that was sent.
     */
    private int pageIndex = 1;
    private Map info;
    private KtvPlAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvpllist;
    }
    /**
     * Tracks whether the footer and listener are installed, so enableLoadMore and disableLoadMore
     * add or remove them only once, however often they are called.
     */
    private boolean loadMoreEnabled;


    /**
     * Runs when the list reaches its end while load more is enabled, and requests the next page.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            loadComments();
        }
    };

    private void disableLoadMore() {
        if (recyclerView != null && loadMoreEnabled) {
            loadMoreEnabled = false;
            // The footer view is created on first use and reused afterwards.
            if (loadMoreView == null) {
                loadMoreView = new MaterialLoadMoreView(getContext());
            }
            recyclerView.removeFooterView(loadMoreView);
            recyclerView.setLoadMoreView(null);
            recyclerView.setLoadMoreListener(null);
        }
        // Called even when nothing was removed, passing hasMore false for the load that just
        // finished.
        recyclerView.loadMoreFinish(false, false);
    }

    private void enableLoadMore() {
        if (recyclerView != null && !loadMoreEnabled) {
            loadMoreEnabled = true;
            if (loadMoreView == null) {
                loadMoreView = new MaterialLoadMoreView(getContext());
            }
            recyclerView.addFooterView(loadMoreView);
            recyclerView.setLoadMoreView(loadMoreView);
            recyclerView.setLoadMoreListener(loadMoreListener);
        }
        // Called even when the footer was already installed, passing hasMore true for the load
        // that just finished.
        recyclerView.loadMoreFinish(false, true);
    }

    private void refreshComments() {
        // Shows the spinner itself, so a refresh started from onResume or the error view also
        // shows it; the response handler hides it.
        swipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        loadComments();
    }

    @Override
    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this::refreshComments);
        // adapter is created in initViews, so that method must have run first.
        adapter.setOnItemClickListener((view, position) -> {
            onImageClick(view, position);
        });
    }

    @Override
    protected void initViews() {
        info = (Map) getArguments().get("info");
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new KtvPlAdapter());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume and discards any pages loaded before.
        refreshComments();
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a(getResources().getColor(R.color.black));
        titleBar.a("");
        titleBar.addAction(new TitleBar.TextAction("写评论") {
            @Override
            public void performAction(View view) {
                // Passes this fragment's info map on; the comment form reads its ktv_id and its
                // title from it.
                openPage(KtvPlFragment.class, "info", info);
            }
        });
        return titleBar;
    }


    public void loadComments() {
        Map params = new HashMap();
        params.put("last_token", TokenUtils.getToken());
        params.put("ktv_id", "" + info.get("ktv_id"));
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "5");
        // pageSize 5 must agree with the 5 in the hasMore check below.
        HttpUtil.get("newapi/v1/ktv/services/ktv/comment/list", params, new JsonCallBack<List>(false) {
            @Override
            public void onResult(boolean ok, String message, List data, int total, Map extra) {
                // The callback may arrive after unbind has nulled the views; in that case it does
                // nothing.
                if (mStatefulLayout == null) {
                    return;
                }
                if (!ok) {
                    mStatefulLayout.showError(message, v -> refreshComments());
                } else {
                    // Example with total 12: page 2 gives 10 < 12, so more remain; page 3 gives 15
                    // < 12, false, so the footer is removed.
                    boolean hasMore = pageIndex * 5 < total;
                    if (pageIndex == 1) {
                        // Only on the first page is the extra labs value attached to the first
                        // comment, as labs_count.
                        if (data.size() > 0 && extra.get("labs") != null) {
                            ((Map) data.get(0)).put("labs_count", extra.get("labs"));
                        }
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
                }
                // Reached on both success and failure, so the spinner stops whenever the views
                // still exist.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // Left empty because this request is handled in onResult, which also receives the
            // extra map.
            @Override
            public void onResultData(boolean ok, String message, List data, int total) {
            }
        });
    }


    private void onImageClick(View view, int position) {
        Map item = adapter.getItem(position);
        // Only comments with a tp1 image open a preview; tp2 to tp4 are each added when present,
        // independently of one another.
        if (item.get("tp1") != null) {
            List<ImageViewInfo> imageList = new ArrayList<>();
            imageList.add(new ImageViewInfo(HttpUtil.resolveUrl("" + item.get("tp1"))));
            if (item.get("tp2") != null) {
                imageList.add(new ImageViewInfo(HttpUtil.resolveUrl("" + item.get("tp2"))));
            }
            if (item.get("tp3") != null) {
                imageList.add(new ImageViewInfo(HttpUtil.resolveUrl("" + item.get("tp3"))));
            }
            if (item.get("tp4") != null) {
                imageList.add(new ImageViewInfo(HttpUtil.resolveUrl("" + item.get("tp4"))));
            }
            // The collected list and PreviewActivity.class go to a PreviewBuilder made for the
            // hosting activity.
            PreviewBuilder builder = PreviewBuilder.a(getActivity());
            builder.a(imageList);
            builder.a(0);
            builder.b(R.color.colorAccent);
            builder.a(PreviewBuilder.IndicatorType.Dot);
            builder.b(PreviewActivity.class);
            builder.a();
        }
    }


}
