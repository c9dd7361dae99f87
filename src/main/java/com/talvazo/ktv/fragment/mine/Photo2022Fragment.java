/*
 * Shows one user's photo posts as a paged, pull-to-refresh list, with that user's name and avatar,
 * a follow toggle or add-post button, and the logged-in user's balance. On each resume,
 * loadUserInfo fetches the current user's info and writes the balance, and only then calls
 * refreshData, which resets to page 1 and calls loadData. loadData asks for ten items per page,
 * either replaces the adapter's contents or appends to them, and then turns the load-more footer
 * on or off. Scrolling to the end increments pageIndex and calls loadData again, so pageIndex is
 * the state that the refresh and load-more paths share. Button clicks enter onViewClicked, which
 * wraps the call in a join point and hands it to the SingleClick aspect, and that aspect reaches
 * handleViewClick through ViewClickClosure when it proceeds.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.PhotoRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.MaterialLoadMoreView;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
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
import org.aspectj.runtime.reflect.Factory;

@Page(name="我的动态")
public class Photo2022Fragment extends BaseFragment {

    /**
     * Static part describing onViewClicked, built once in the static initializer and reused for
     * every click's join point.
     */
    private static JoinPoint.StaticPart viewClickedPart;
    private static Annotation singleClickAnnotation;

    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private PhotoRecyclerAdapter adapter;

    @BindView(R.id.btn_collect)
    ImageView btn_collect;
    @BindView(R.id.btn_add)
    ImageView btn_add;
    @BindView(R.id.bottom_bar)
    View bottom_bar;
    @BindView(R.id.zje_ye)
    TextView zje_ye;
    @BindView(R.id.btn_jump)
    View btn_jump;

    /**
     * Info map of the user whose posts are shown; its "ktv_uid" keys every request, and it falls
     * back to the logged-in user's info.
     */
    private Map userInfo;

    /**
     * True when the shown user is the logged-in user; it picks which buttons are visible and what
     * btn_collect does.
     */
    private boolean isOwner = false;
    /**
     * One-based page number sent as pageIndex; 1 means a fresh list that replaces the adapter's
     * contents.
     */
    private int pageIndex = 1;
    /**
     * Tracks whether the footer and listener are installed, so enable and disable add or remove
     * them only once per change.
     */
    private boolean loadMoreEnabled;
    MaterialLoadMoreView loadMoreView;

    static {
        initJoinPoints();
    }

    // Static join point used when routing onViewClicked through the SingleClick aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("Photo2022Fragment.java", Photo2022Fragment.class);
        viewClickedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.mine.Photo2022Fragment", "android.view.View",
                        "view", "", "void"), 282);
    }

    /**
     * Removes the footer and listener only if they were installed, then marks loading finished
     * with hasMore false.
     */
    private void disableLoadMore() {
        if (recyclerView != null && loadMoreEnabled) {
            loadMoreEnabled = false;
            // The same instance is reused so that removeFooterView removes the view that
            // addFooterView added.
            if (loadMoreView == null) {
                loadMoreView = new MaterialLoadMoreView(getContext());
            }
            recyclerView.removeFooterView(loadMoreView);
            recyclerView.setLoadMoreView(null);
            recyclerView.setLoadMoreListener(null);
        }
        recyclerView.loadMoreFinish(false, false);
    }

    /**
     * Installs the footer, load-more view and listener once, then marks loading finished with
     * hasMore true so the next scroll to the end can trigger another page.
     */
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
        recyclerView.loadMoreFinish(false, true);
    }

    /**
     * Starts over from page 1 and shows the spinner; loadData's callback turns the spinner off.
     */
    private void refreshData() {
        pageIndex = 1;
        swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // The page is advanced before the request, so loadData sends the next page and appends
            // the result.
            pageIndex++;
            loadData();
        }
    };

    @Override
    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void initViews() {
        // With no "info" argument, the fragment shows the logged-in user's own posts, and isOwner
        // then comes out true.
        userInfo = (Map)getArguments().get("info");
        if (userInfo==null){
            userInfo = TokenUtils.getUserInfo();
        }
        isOwner = userInfo.get("ktv_uid").equals(TokenUtils.getUserInfo().get("ktv_uid"));
        WidgetUtils.initRecyclerView(recyclerView, 0);

        // isOwner is fixed when the adapter is built, so the adapter is created here and not in
        // initListeners, which uses it afterwards.
        recyclerView.setAdapter(adapter = new PhotoRecyclerAdapter(this, isOwner));

        setViewText(R.id.yhm, userInfo.get("yhm") + "");
        if (userInfo.get("tximg")!=null) {
            loadImage(R.id.tximg, HttpUtil.resolveUrl(userInfo.get("tximg") + ""));
        }
        if (isOwner){
            btn_collect.setVisibility(View.INVISIBLE);
            btn_add.setVisibility(View.VISIBLE);
            bottom_bar.setVisibility(View.GONE);
            // btn_jump, which pops back, only appears for the owner when the "regflag" argument is
            // the string "1".
            if ("1".equals(getArguments().get("regflag"))){
                btn_jump.setVisibility(View.VISIBLE);
            }
        }else {
            bottom_bar.setVisibility(View.GONE);

            btn_collect.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.INVISIBLE);
            // The tag holds the optype the next follow request will send: "0" when the user is
            // already followed (mylove "1"), "1" otherwise.
            if ("1".equalsIgnoreCase(userInfo.get("mylove")+"")){
                btn_collect.setTag("0");
                btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
            }else{
                btn_collect.setTag("1");
                btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
            }
        }
    }

    /**
     * 列表item监听
     *
     * @param itemView item的View
     * @param position 下标
     */
    private void onItemClick(View itemView, int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads only after the user info request returns, so the balance and the list
        // are refreshed on every resume.
        loadUserInfo(new JsonCallBack() {
            @Override
            public void onResultData(boolean result, String message, Object obj, int pageCount) {
                refreshData();
            }
        });
    }

    @OnClick({R.id.btn_collect,R.id.btn_add,R.id.btn_jump,R.id.btn_pay})
    @SingleClick
    public void onViewClicked(View view) {
        try {
            // Runs handleViewClick through the SingleClick aspect
            JoinPoint joinPoint = Factory.makeJP(viewClickedPart, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The closure carries this fragment, the view and the join point in that order, which
            // ViewClickClosure.run unpacks.
            ProceedingJoinPoint proceedingJoinPoint = new ViewClickClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // Only the first click pays for the reflective lookup; later clicks reuse the static
            // cache.
            if (annotation == null) {
                annotation = Photo2022Fragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect or the handler threw, checked exceptions included,
            // without wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static so the closure can call it with the fragment passed in explicitly; it dispatches on
     * the clicked view's id.
     */
    static final void handleViewClick(Photo2022Fragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.btn_jump:
                fragment.popToBack();
                break;
            case R.id.btn_collect:
                // For the owner btn_collect is set invisible, but a click on it still opens the
                // add page.
                if (fragment.isOwner){
                    fragment.openNewPage(PhotoAddFragment.class);
                }else{
                    Map postMap = new HashMap();
                    postMap.put("last_token", TokenUtils.getToken());
                    postMap.put("ktv_uid", ""+fragment.userInfo.get("ktv_uid"));
                    // Sends the current tag as optype; on success the tag and icon flip, for
                    // example tag "1" becomes "0" with the followed icon. On failure nothing
                    // changes.
                    postMap.put("optype", ""+fragment.btn_collect.getTag());
                    HttpUtil.get("newapi/v1/ktv/services/user/follow", postMap, new JsonCallBack() {
                        @Override
                        public void onResultData(boolean result, String message, Object obj, int pageCount) {
                            if (result) {
                                if ("1".equals(""+fragment.btn_collect.getTag())) {
                                    fragment.btn_collect.setTag("0");
                                    fragment.btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
                                    XToastUtils.success("收藏成功！");
                                }else{
                                    fragment.btn_collect.setTag("1");
                                    fragment.btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
                                    XToastUtils.success("取消收藏！");
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.btn_add:
                fragment.openNewPage(PhotoAddFragment.class);
                break;
            case R.id.btn_pay:
                PhotoRecyclerAdapter.loadRechargeOptions(fragment, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean result, String message, Object obj, int count) {

                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo2022;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titlebar = super.initTitleBar();
        titlebar.a("");
        titlebar.a(getResources().getColor(R.color.black));
        return titlebar;
    }

    /**
     * Requests one page of ten posts for userInfo's ktv_uid; pageIndex must already be set by
     * refreshData or the load-more listener.
     */
    public void loadData(){
        Map postMap = new HashMap();
        postMap.put("last_token", TokenUtils.getToken());
        postMap.put("ktv_uid", ""+userInfo.get("ktv_uid"));
        postMap.put("pageIndex", ""+pageIndex);
        postMap.put("pageSize", "10");

        HttpUtil.get("newapi/v1/ktv/services/user/images/page", postMap, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean result, String message, List list, int pageCount) {
                // The bindings are cleared on unbind, so a response that arrives after the view is
                // gone is dropped here.
                if (mStatefulLayout == null) {
                    return;
                }
                if (result){
                    // Treats pageCount as the total number of items: with pageCount 25, page 2
                    // gives 20 < 25 so more can load, and page 3 gives 30 < 25 so loading stops.
                    boolean loadMoreEnabled = pageIndex*10<pageCount;
                    if (pageIndex==1){
                        // Each map item on page 1 gets the shown user's info under "user".
                        for (Object obj:list){
                            if (obj instanceof Map){
                                ((Map)obj).put("user", userInfo);
                            }
                        }
                        adapter.refresh(list);
                        // The empty state is shown only when a first-page refresh leaves the
                        // adapter with no items.
                        if (adapter.getCount()==0){
                            mStatefulLayout.showEmpty("还没有任何动态");
                        }else{
                            mStatefulLayout.showContent();
                        }
                    }else {
                        adapter.loadMore(list);
                    }
                    if (loadMoreEnabled) {
                        enableLoadMore();
                    }else{
                        disableLoadMore();
                    }
                }else {
                    // The error view's retry action starts again from page 1.
                    mStatefulLayout.showError(message, view -> refreshData());
                }

                // The spinner is stopped on success and on failure alike.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches the logged-in user's info, shows the balance from the stored copy, and then invokes
     * callBack, if one is given.
     */
    private void loadUserInfo(JsonCallBack callBack){
        HttpUtil.getUserInfo(new JsonCallBack(true) {
            @Override
            public void onResultData(boolean result, String message, Object obj, int pageCount) {
                // The balance comes from the stored user info. The callback always receives true,
                // whatever the result was. Nothing is done once the view is gone.
                if (zje_ye == null) {
                    return;
                }
                zje_ye.setText("¥"+TokenUtils.getUserInfo().get("zje_ye"));
                if (callBack!=null) callBack.onResultData(true, message, obj, pageCount);
            }
        });
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown from a method that declares none;
     * it never returns, and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
