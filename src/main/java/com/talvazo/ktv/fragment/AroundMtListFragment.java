/*
 * Shows two paged photo lists on one screen, a nearby list and a followed list. Each list has its
 * own adapter, StatefulLayout and swipe-refresh, and two header buttons switch between them with
 * slide animations. Every call picks its list by whether mStatefulLayout is visible. refreshList
 * resets that list's page to 1, onLoadMore advances it, and loadData requests that page of 10
 * items. The response callback fills the adapter or appends to it, shows the empty, content or
 * error state, and adds or removes the load-more footer based on the server's total count.
 */
package com.talvazo.ktv.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.PhotoRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.MaterialLoadMoreView;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "周边模特", anim = CoreAnim.none)
public class AroundMtListFragment extends BaseFragment {

    /**
     * Adapter for the nearby list in recyclerView. A page-1 response replaces its contents; later
     * pages are appended.
     */
    PhotoRecyclerAdapter aroundAdapter;

    /**
     * Adapter for the followed list in recyclerView2, driven the same way by followPage.
     */
    PhotoRecyclerAdapter followAdapter;

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.recyclerView2)
    SwipeRecyclerView recyclerView2;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;

    @BindView(R.id.swipe_refresh_layout2)
    SwipeRefreshLayout swipeRefreshLayout2;
    @BindView(R.id.ll_stateful2)
    StatefulLayout mStatefulLayout2;

    @BindView(R.id.btn_list_1)
    TextView btn_list_1;
    @BindView(R.id.btn_list_2)
    TextView btn_list_2;

    /**
     * Footer for recyclerView, created lazily by the first enableLoadMore(true) and reused after
     * that; loadMoreView2 plays the same role for recyclerView2.
     */
    MaterialLoadMoreView loadMoreView;

    MaterialLoadMoreView loadMoreView2;

    /**
     * One-based page index for each list. refreshList resets it to 1, and each load-more adds one
     * before loadData sends it as pageIndex.
     */
    private int followPage = 1;
    private int aroundPage = 1;

    /**
     * Each flag is true while the footer and listener are attached to its list (recyclerView for
     * the first, recyclerView2 for the second), so they are attached and removed only once.
     */
    private boolean loadMoreEnabled;
    private boolean loadMoreEnabled2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aroundmtlist;
    }

    @Override
    protected void initViews() {
        // Both lists get the same setup. The nearby layout starts visible and the followed one
        // gone, so the first visibility checks select the nearby list.
        WidgetUtils.initRecyclerView(recyclerView2, 0);
        recyclerView2.setAdapter(followAdapter = new PhotoRecyclerAdapter(this, false));

        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(aroundAdapter = new PhotoRecyclerAdapter(this, false));

        mStatefulLayout.setVisibility(View.VISIBLE);
        mStatefulLayout2.setVisibility(View.GONE);
        rootView.setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);

        // The disabled button marks the active list, and bold text mirrors that state;
        // onViewClicked swaps these same settings.
        btn_list_1.setEnabled(false);
        btn_list_2.setEnabled(true);
        btn_list_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_list_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_list_1.setText("附近模特");


    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh goes through refreshList, which resets the page counter.
        swipeRefreshLayout2.setOnRefreshListener(this::refreshList);
        swipeRefreshLayout.setOnRefreshListener(this::refreshList);
        // Loads the first page of the nearby list as soon as the listeners are in place.
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @SingleClick
    @OnClick({R.id.btn_list_1, R.id.btn_list_2})
    public void onViewClicked(View view) {
        // Switching only animates the two layouts in and out. Data is fetched only when the list
        // being shown has no items yet, so switching back keeps the pages already loaded.
        switch (view.getId()) {
            case R.id.btn_list_1:
                btn_list_1.setEnabled(false);
                btn_list_2.setEnabled(true);
                btn_list_1.setText("附近模特");
                btn_list_1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                btn_list_2.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                ViewUtils.slideOut(mStatefulLayout2, 500, null, ViewUtils.Direction.LEFT_TO_RIGHT);
                // The refresh runs from onAnimationEnd, after the slide has finished, because
                // refreshList and loadData pick their list by mStatefulLayout's visibility at call
                // time.
                ViewUtils.slideIn(mStatefulLayout, 500, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (aroundAdapter.getCount() == 0) {
                            refreshList();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                }, ViewUtils.Direction.LEFT_TO_RIGHT);
                break;
            case R.id.btn_list_2:
                btn_list_1.setEnabled(true);
                btn_list_2.setEnabled(false);
                btn_list_2.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
                btn_list_1.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
                ViewUtils.slideIn(mStatefulLayout2, 500, null, ViewUtils.Direction.RIGHT_TO_LEFT);
                // Here the listener sits on the slide-out of mStatefulLayout, so the check for an
                // empty followed list runs once the nearby layout has left the screen.
                ViewUtils.slideOut(mStatefulLayout, 500, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (followAdapter.getItemCount() == 0) {
                            refreshList();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                }, ViewUtils.Direction.RIGHT_TO_LEFT);
                break;
        }

    }


    /**
     * Called after a successful page whose total shows more items remain; around selects
     * recyclerView, otherwise recyclerView2. loadMoreFinish is then called with hasMore true, so
     * scrolling to the end can trigger the next page.
     */
    private void enableLoadMore(boolean around) {
        // The list that loaded is the target. The flag stops the footer and listener from being
        // attached twice.
        if (around) {
            if (recyclerView != null && !loadMoreEnabled) {
                loadMoreEnabled = true;
                if (loadMoreView == null) {
                    loadMoreView = new MaterialLoadMoreView(getContext());
                }
                recyclerView.addFooterView(loadMoreView);
                recyclerView.setLoadMoreView(loadMoreView);
                recyclerView.setLoadMoreListener(loadMoreListener);
            }
            recyclerView.loadMoreFinish(false, true);
        } else {
            if (recyclerView2 != null && !loadMoreEnabled2) {
                loadMoreEnabled2 = true;
                if (loadMoreView2 == null) {
                    loadMoreView2 = new MaterialLoadMoreView(getContext());
                }
                recyclerView2.addFooterView(loadMoreView2);
                recyclerView2.setLoadMoreView(loadMoreView2);
                recyclerView2.setLoadMoreListener(loadMoreListener);
            }
            recyclerView2.loadMoreFinish(false, true);
        }
    }

    /**
     * Mirror of enableLoadMore for the last page. It removes the footer, load-more view and
     * listener once, guarded by the same flag, then reports loading finished with hasMore false.
     */
    private void disableLoadMore(boolean around) {

        if (around) {
            if (recyclerView != null && loadMoreEnabled) {
                loadMoreEnabled = false;
                if (loadMoreView == null) {
                    loadMoreView = new MaterialLoadMoreView(getContext());
                }
                recyclerView.removeFooterView(loadMoreView);
                recyclerView.setLoadMoreView(null);
                recyclerView.setLoadMoreListener(null);
            }
            recyclerView.loadMoreFinish(false, false);
        } else {
            if (recyclerView2 != null && loadMoreEnabled2) {
                loadMoreEnabled2 = false;
                if (loadMoreView2 == null) {
                    loadMoreView2 = new MaterialLoadMoreView(getContext());
                }
                recyclerView2.removeFooterView(loadMoreView2);
                recyclerView2.setLoadMoreView(null);
                recyclerView2.setLoadMoreListener(null);
            }
            recyclerView2.loadMoreFinish(false, false);
        }
    }

    // 加载更多监听
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        // One listener serves both lists and advances the page of whichever list is visible before
        // loadData requests it. For example, if the nearby list is on page 2, scrolling to its end
        // moves aroundPage to 3 and requests items 21 to 30.
        @Override
        public void onLoadMore() {
            if (mStatefulLayout.getVisibility() == View.VISIBLE) {
                aroundPage++;
            } else {
                followPage++;
            }
            loadData();
        }
    };

    /**
     * Used for pull-to-refresh, the first load, the empty-list check after switching and the error
     * retry. It shows the visible list's spinner and restarts that list at page 1, so the response
     * replaces the adapter contents instead of appending to them.
     */
    final void refreshList() {
        if (mStatefulLayout.getVisibility() == View.VISIBLE) {
            swipeRefreshLayout.setRefreshing(true);
            aroundPage = 1;
        } else {
            swipeRefreshLayout2.setRefreshing(true);
            followPage = 1;
        }
        loadData();
    }

    /**
     * Sends one GET for the current page of the visible list. Both branches send the token,
     * pageIndex and a fixed pageSize of 10, and that 10 must match the factor used in the hasMore
     * checks below.
     */
    public void loadData() {
        if (mStatefulLayout.getVisibility() == View.VISIBLE) {
            Map<String, String> params = new HashMap<>();
            params.put("last_token", TokenUtils.getToken());
            params.put("pageIndex", aroundPage + "");
            params.put("pageSize", "10");
            // Coordinates come from the location service's last fix. Without a fix, the values
            // stored in MMKV under getLongitude and getLatitude are used, falling back to fixed
            // strings when those keys are absent.
            BDLocation location = LocationService.getInstance().getLastLocation();
            if (location == null) {
                params.put("lng", MMKV.defaultMMKV().getString("getLongitude", "116.39722"));
                params.put("lat", MMKV.defaultMMKV().getString("getLatitude", "39.90960"));
            } else {
                params.put("lng", location.getLongitude() + "");
                params.put("lat", location.getLatitude() + "");
            }
            HttpUtil.get("newapi/v1/ktv/services/user/images/around", params, new JsonCallBack<List>(false) {
                @Override
                public void onResultData(boolean isSuccess, String msg, List object, int allCount) {
                    // A response can arrive after the binding has cleared these fields to null;
                    // returning here keeps the callback from touching a released view.
                    if (mStatefulLayout == null) {
                        return;
                    }
                    if (isSuccess) {
                        // hasMore compares the number of items requested so far with the server's
                        // total. With allCount 25, page 2 gives 20 < 25, so load-more stays on;
                        // page 3 gives 30 < 25, which is false, so load-more is removed.
                        boolean hasMore = aroundPage * 10 < allCount;
                        // Page 1 replaces the list and chooses between the empty and content
                        // states. Later pages only append, leaving the state as it was.
                        if (aroundPage == 1) {
                            aroundAdapter.refresh(object);
                            if (aroundAdapter.getCount() == 0) {
                                mStatefulLayout.showEmpty("附近暂无模特动态");
                            } else {
                                mStatefulLayout.showContent();
                            }
                        } else {
                            aroundAdapter.loadMore(object);
                        }
                        if (hasMore) {
                            enableLoadMore(true);
                        } else {
                            disableLoadMore(true);
                        }
                    } else {
                        // The retry action on the error view starts again from page 1 through
                        // refreshList.
                        mStatefulLayout.showError(msg, view -> refreshList());
                    }
                    // The spinner is stopped after both success and failure, since refreshList may
                    // have turned it on.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("last_token", TokenUtils.getToken());
            params.put("pageIndex", followPage + "");
            params.put("pageSize", "10");
            // Followed list: the same paging as above, without location parameters, using
            // followPage and the second set of views.
            HttpUtil.get("newapi/v1/ktv/services/user/images/sc", params, new JsonCallBack<List>(false) {
                @Override
                public void onResultData(boolean isSuccess, String msg, List object, int allCount) {
                    if (mStatefulLayout2 == null) {
                        return;
                    }
                    if (isSuccess) {
                        boolean hasMore = followPage * 10 < allCount;
                        if (followPage == 1) {
                            followAdapter.refresh(object);
                            if (followAdapter.getItemCount() == 0) {
                                mStatefulLayout2.showEmpty("暂无关注模特动态");
                            } else {
                                mStatefulLayout2.showContent();
                            }
                        } else {
                            followAdapter.loadMore(object);
                        }
                        if (hasMore) {
                            enableLoadMore(false);
                        } else {
                            disableLoadMore(false);
                        }
                    } else {
                        mStatefulLayout2.showError(msg, view -> refreshList());
                    }
                    if (swipeRefreshLayout2 != null) {
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                }
            });
        }
    }
}
