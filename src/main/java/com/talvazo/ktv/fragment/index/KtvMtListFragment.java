/*
 * Shows one KTV's models in two switchable tabs: a paged photo feed in mStatefulLayout and a
 * three-column grid of model users in mStatefulLayout2. The visible tab drives everything:
 * refreshData, the load-more listener and loadData each test mStatefulLayout's visibility to
 * choose the page counter, endpoint, adapter and spinner. onResume reloads the balance shown in
 * zje_ye and passes a callback whose onResult calls refreshData. Each list response replaces or
 * appends a page and then attaches or detaches that list's load-more footer. Tab and pay clicks
 * pass through the SingleClick aspect before handleViewClick runs.
 */
package com.talvazo.ktv.fragment.index;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.KtvMtGridAdapter;
import com.talvazo.ktv.adapter.PhotoRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.MaterialLoadMoreView;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@Page(name = "全部模特")
public class KtvMtListFragment extends BaseFragment {

    /**
     * Static join point for onViewClicked, built once by the static initializer and reused for
     * every click.
     */
    private static JoinPoint.StaticPart onViewClickedStaticPart;
    /**
     * SingleClick annotation read from onViewClicked by reflection on the first click and cached
     * for later clicks.
     */
    private static Annotation singleClickAnnotation;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("KtvMtListFragment.java", KtvMtListFragment.class);
        onViewClickedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.index.KtvMtListFragment",
                        "android.view.View", "view", "", "void"), 345);
    }

    /**
     * Map passed in under "info": its ktv_id feeds both list requests, and the whole map is
     * forwarded to the rank page.
     */
    private Map args;

    @BindView(R.id.ll_stateful2)
    StatefulLayout mStatefulLayout2;
    @BindView(R.id.recyclerView2)
    SwipeRecyclerView recyclerView2;
    @BindView(R.id.swipe_refresh_layout2)
    SwipeRefreshLayout swipeRefreshLayout2;

    PhotoRecyclerAdapter photoAdapter;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;

    @BindView(R.id.btn_list_1)
    TextView btn_list_1;
    @BindView(R.id.btn_list_2)
    TextView btn_list_2;

    KtvMtGridAdapter gridAdapter;


    @BindView(R.id.bottom_bar)
    View bottom_bar;

    @BindView(R.id.zje_ye)
    TextView zje_ye;

    /**
     * True while recyclerView2 has its footer and listener attached; stops addLoadMore from adding
     * a second footer.
     */
    private boolean loadMoreEnabled2;

    /**
     * Same guard as loadMoreEnabled2, for the photo list recyclerView.
     */
    private boolean loadMoreEnabled;

    /**
     * One-based page of the model grid: refreshData resets it to 1 and loadMoreListener increments
     * it.
     */
    private int userPageIndex = 1;

    /**
     * One-based page of the photo feed, reset and advanced the same way as userPageIndex.
     */
    private int photoPageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvmtlist;
    }

    /**
     * Passes the tapped model's map to the photo page under "info"; position is not used.
     */
    private void openPhotoPage(Map map, int position) {
        openPage(Photo2022Fragment.class, "info", map);
    }

    @Override
    protected void initViews() {
        // Requires fragment arguments that hold an "info" map; without arguments getArguments()
        // returns null and this line throws.
        args = (Map) getArguments().get("info");
        WidgetUtils.initGridRecyclerView(recyclerView2, 3, 0);
        // Grid adapter for the model users, with item taps routed to openPhotoPage.
        recyclerView2.setAdapter(gridAdapter = new KtvMtGridAdapter(false));
        gridAdapter.setOnItemClickListener((view, map, position) -> openPhotoPage(map, position));
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(photoAdapter = new PhotoRecyclerAdapter(this, false));
        // Starts on the photo tab, with its layout visible and its button disabled and bold, so
        // the first loadData call picks the photo endpoint.
        mStatefulLayout.setVisibility(View.VISIBLE);
        mStatefulLayout2.setVisibility(View.GONE);
        btn_list_1.setEnabled(false);
        btn_list_2.setEnabled(true);
        btn_list_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_list_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance on every resume; the list reload is handed to this callback, so it
        // waits for the user-info response.
        loadBalance(new JsonCallBack() {
            @Override
            public void onResult(boolean isSuccess, String result, Object data, int total) {
                refreshData();
            }
        });
    }

    /**
     * Footer views are created on first use and kept, so repeated add and remove calls reuse the
     * same instance.
     */
    MaterialLoadMoreView loadMoreView;
    MaterialLoadMoreView loadMoreView2;

    /**
     * Attaches footer and listener to the list that loaded (photos when first) once.
     * loadMoreFinish then reports a non-empty page with more data to come.
     */
    private void addLoadMore(boolean first) {
        if (first) {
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
     * Mirror of addLoadMore: detaches the loaded list's footer and reports that no more data
     * follows. If it is already detached, only loadMoreFinish runs.
     */
    private void removeLoadMore(boolean first) {
        if (first) {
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

    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 0 is View.VISIBLE: the visible tab decides which page counter advances before
            // loadData fetches the next page.
            if (mStatefulLayout.getVisibility() == 0) {
                photoPageIndex++;
            } else {
                userPageIndex++;
            }
            loadData();
        }
    };

    /**
     * Resets the visible tab to page one and shows its spinner; loadData then replaces that
     * adapter's contents instead of appending.
     */
    final void refreshData() {
        if (mStatefulLayout.getVisibility() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            photoPageIndex = 1;
        } else {
            swipeRefreshLayout2.setRefreshing(true);
            userPageIndex = 1;
        }
        loadData();
    }

    @Override
    protected void initListeners() {
        // Both spinners call the same refreshData, which picks a tab by visibility, not by which
        // layout was pulled.
        swipeRefreshLayout2.setOnRefreshListener(this::refreshData);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a("");
        titleBar.a(getResources().getColor(R.color.black));
        // The "排行" action opens the rank page with the same arguments map this fragment received.
        titleBar.addAction(new TitleBar.TextAction("排行") {
            @Override
            public void performAction(View view) {
                openPage(KtvMtRankFragment.class, "info", args);
            }
        });
        return titleBar;
    }

    // Routes the click through the SingleClick aspect so repeated taps are debounced.
    @SingleClick
    @OnClick({R.id.btn_list_1, R.id.btn_list_2, R.id.btn_pay})
    public void onViewClicked(View view) {
        try {
            // The fragment is both the executing object and the target, and the clicked view is
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(onViewClickedStaticPart, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order fragment, view, join point must match what AjcClosure1.run unpacks.
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint =
                    new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = KtvMtListFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // handleViewClick runs only if the aspect proceeds; otherwise the tap is dropped.
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows the original Throwable, checked ones included, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static, so it takes the fragment as a parameter; the join point is passed through but never
     * read.
     */
    static final void handleViewClick(KtvMtListFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_pay:
                // Pay button: asks PhotoRecyclerAdapter for recharge options, with
                // RechargeOptionsCallBack as the callback.
                PhotoRecyclerAdapter.loadRechargeOptions(fragment, new RechargeOptionsCallBack(fragment));
                break;
            case R.id.btn_list_1:
                // Switches to the photo tab: the disabled, bold button marks the active tab and
                // the photo layout slides in over the grid.
                fragment.btn_list_1.setEnabled(false);
                fragment.btn_list_2.setEnabled(true);
                fragment.btn_list_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                fragment.btn_list_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ViewUtils.slideOut(fragment.mStatefulLayout2, 500, null, ViewUtils.Direction.LEFT_TO_RIGHT);
                // loadData picks its list from mStatefulLayout's visibility, so the empty-list
                // reload is left to the listener that runs when the slide ends.
                ViewUtils.slideIn(fragment.mStatefulLayout, 500, new KtvMtListSlideInListener(fragment),
                        ViewUtils.Direction.LEFT_TO_RIGHT);
                break;
            case R.id.btn_list_2:
                fragment.btn_list_2.setEnabled(false);
                fragment.btn_list_1.setEnabled(true);
                fragment.btn_list_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                fragment.btn_list_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Switches to the grid tab; the grid reload waits for the slide-out listener on
                // the photo layout.
                ViewUtils.slideIn(fragment.mStatefulLayout2, 500, null, ViewUtils.Direction.RIGHT_TO_LEFT);
                ViewUtils.slideOut(fragment.mStatefulLayout, 500, new KtvMtListSlideOutListener(fragment),
                        ViewUtils.Direction.RIGHT_TO_LEFT);
                break;
        }
    }

    /**
     * Fetches one page of ten for the visible tab and applies it: page one replaces the adapter
     * and sets the content or empty state, later pages append, and total decides whether the
     * footer stays.
     */
    public void loadData() {
        // 如果显示的是照片列表
        if (mStatefulLayout.getVisibility() == 0) {
            Map params = new HashMap();
            // Both requests carry the current token and the KTV id from args, sent as strings.
            params.put("last_token", TokenUtils.getToken());
            params.put("ktv_id", "" + args.get("ktv_id"));
            params.put("pageIndex", "" + photoPageIndex);
            // pageSize must stay equal to the 10 used in hasMore, or the footer would appear or
            // vanish at the wrong page.
            params.put("pageSize", "10");
            HttpUtil.get("newapi/v1/ktv/services/user/images/page", params, new JsonCallBack<List>(false) {
                @Override
                public void onResult(boolean isSuccess, String result, List data, int total) {
                    // The response arrives asynchronously; unbind nulls the views, so a null
                    // layout means the view is gone and nothing is updated.
                    if (mStatefulLayout == null) {
                        return;
                    }
                    if (isSuccess) {
                        // For example, total 25: page 2 gives 20 < 25, so the footer stays; page 3
                        // gives 30 < 25, false, so it is removed.
                        boolean hasMore = (photoPageIndex * 10 < total); // 是否需要加载更多
                        if (photoPageIndex == 1) {
                            photoAdapter.refresh(data);
                            // An empty first page shows the empty state instead of a blank list.
                            if (photoAdapter.getCount() == 0) {
                                mStatefulLayout.showEmpty("KTV暂无模特动态");
                            } else {
                                mStatefulLayout.showContent();
                            }
                        } else {
                            photoAdapter.loadMore(data);
                        }
                        if (hasMore) {
                            addLoadMore(true);
                        } else {
                            removeLoadMore(true);
                        }
                    } else {
                        // The error view's retry action restarts at page one through refreshData.
                        mStatefulLayout.showError(result, v -> refreshData());
                    }
                    // Stops the spinner after success or error alike, since refreshData turned it
                    // on.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            Map params = new HashMap();
            params.put("last_token", TokenUtils.getToken());
            params.put("ktv_id", "" + args.get("ktv_id"));
            // Grid requests also send role "mt" and use the user-list endpoint instead of the
            // images endpoint.
            params.put("role", "mt");
            params.put("pageIndex", "" + userPageIndex);
            params.put("pageSize", "10");
            HttpUtil.get("newapi/v1/ktv/services/ktv/user/list", params, new JsonCallBack<List>(false) {
                @Override
                public void onResult(boolean isSuccess, String result, List data, int total) {
                    if (mStatefulLayout == null) {
                        return;
                    }
                    if (isSuccess) {
                        // Same rule as the photo feed: with total 10, page 1 gives 10 < 10, false,
                        // so no footer is attached.
                        boolean hasMore = (userPageIndex * 10 < total); // 是否需要加载更多
                        if (userPageIndex == 1) {
                            gridAdapter.refresh(data);
                            if (gridAdapter.getItemCount() == 0) {
                                mStatefulLayout2.showEmpty("KTV在平台暂无模特");
                            } else {
                                mStatefulLayout2.showContent();
                            }
                        } else {
                            gridAdapter.loadMore(data);
                        }
                        if (hasMore) {
                            addLoadMore(false);
                        } else {
                            removeLoadMore(false);
                        }
                    } else {
                        // Grid errors show on mStatefulLayout2, and retry again goes through
                        // refreshData.
                        mStatefulLayout2.showError(result, v -> refreshData());
                    }
                    if (swipeRefreshLayout2 != null) {
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Fetches user info, then shows the stored zje_ye value after a ¥ sign. On any response that
     * arrives while the view is still bound, it then forwards to the given callback through
     * onResultData, with success always reported as true.
     */
    private void loadBalance(JsonCallBack callBack) {
        HttpUtil.getUserInfo(new JsonCallBack(true) {
            @Override
            public void onResult(boolean isSuccess, String result, Object data, int total) {
                if (zje_ye == null) {
                    return;
                }
                zje_ye.setText("¥" + TokenUtils.getUserInfo().get("zje_ye"));
                if (callBack != null) {
                    callBack.onResultData(true, result, data, total);
                }
            }
        });
    }

    /**
     * The cast to the type parameter is not checked at runtime, so a checked Throwable can be
     * thrown without a throws clause; the return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Closure that holds the click state array; run ignores its own args, unpacks the stored array
     * in order and returns null because the handler is void.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] objects) {
            super(objects);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            KtvMtListFragment.handleViewClick((KtvMtListFragment) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }

    }
}
