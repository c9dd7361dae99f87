/*
 * Shows a list of nearby entries fetched from the server for the device's location, with an
 * optional banner and a one-time tip image above it. For users with the "dy" role, initViews
 * starts a 30-second loop that asks LocationService for a fix, stores it as the last location and
 * reports it to the server. The list request needs that stored location, so onResume,
 * pull-to-refresh and the error retry all read it first. Each list load then fetches shared config
 * and attaches it to every item before the adapter is refreshed. Header buttons open related
 * pages, and a title-bar action shows or hides the more_view panel.
 */
package com.talvazo.ktv.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.DyListAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.dy.DyInfoFragment;
import com.talvazo.ktv.fragment.dy.DyOrderFragment;
import com.talvazo.ktv.fragment.dy.DyPlOrderFragment;
import com.talvazo.ktv.fragment.mine.DySetFragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.SettingSPUtils;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.Permission;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opened as a page with no transition animation; its view fields are filled and later set back to
 * null by DyIndexFragment_ViewBinding.
 */
@Page(name = "玩乐达人", anim = CoreAnim.none)
public class DyIndexFragment extends BaseFragment {

    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.top_img)
    ImageView top_img;
    @BindView(R.id.tip_img)
    ImageView tip_img;
    @BindView(R.id.more_view)
    View more_view;
    @BindView(R.id.head_btn1)
    View head_btn1;
    @BindView(R.id.head_btn2)
    View head_btn2;
    @BindView(R.id.head_btn3)
    View head_btn3;
    @BindView(R.id.head_view)
    View head_view;

    private DyListAdapter adapter;
    /**
     * Hands the bound header container to the base class; it is null once the bindings are
     * cleared.
     */
    @Override
    public View getHeadView()
    {
        return head_view;
    }

    /**
     * Bound to the main looper, so the location loop and its removal in onDestroyView both act on
     * the UI thread's queue.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so once posted it repeats every 30 s (1000 * 30 ms) on the
     * main thread until the view is destroyed.
     */
    private Runnable locationRunnable =new Runnable() {
        @Override
        public void run() {
            location();
            //循环定位
            handler.postDelayed(this,1000 * 30);
        }
    };
    /**
     * Requests the list for the last stored coordinates and only stops the spinner when none is
     * stored. Coordinates are sent as strings, so a longitude of 121.47 goes out as "121.47", next
     * to the current token.
     */
    private void loadDyList(){
        //需要定位成功后再加载列表
        BDLocation bdLocation= LocationService.getInstance().getLastLocation();
        if(bdLocation==null){
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Map<String,String> map=new HashMap<>();
        map.put("last_token", TokenUtils.getToken());
        map.put("lng",""+bdLocation.getLongitude());
        map.put("lat",""+bdLocation.getLatitude());
        HttpUtil.get("newapi/v1/ktv/services/user/dy/list", map, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean success, String msg, final List list, int code) {
                // Nothing is touched once the view is gone.
                if(mStatefulLayout==null)return;
                if(success){
                    // Entry 0 may be a banner rather than an item.
                    if(list!=null){
                        // Given [{img, src}, a, b], entry 0 becomes the banner and the adapter
                        // gets [a, b]; given [], an empty map is checked instead, nothing is
                        // removed and the empty state shows.
                        Map map = list.isEmpty() ? new HashMap() : (Map) list.get(0);
                        if(map.containsKey("img")){
                            top_img.setVisibility(View.VISIBLE);
                            ViewUtils.a(top_img, HttpUtil.resolveUrl(""+map.get("img")));
                            // The tag holds the banner's link, which a top_img click opens through
                            // buildUrl, while the image address itself goes through resolveUrl.
                            top_img.setTag(map.get("src"));
                            list.remove(0);
                        } else {
                            top_img.setVisibility(View.GONE);
                        }
                        // The adapter is refreshed only after config arrives, because every item
                        // carries the config object under "config"; the view is checked again
                        // because this reply can come after destruction.
                        ExtendFragment.fetchConfig(new JsonCallBack() {
                            @Override
                            public void onResultData(boolean success, String msg, Object object, int code) {
                                if(mStatefulLayout==null)return;
                                for (Map map: (List<Map>) list) {
                                    map.put("config",object);
                                }
                                adapter.refresh(list);
                                // Counting after the refresh means a list that held only the
                                // banner also shows the empty message.
                                if(adapter.getItemCount()==0)
                                    mStatefulLayout.showEmpty("附近没有任何达人");
                                else
                                    mStatefulLayout.showContent();
                            }
                        });
                    }
                } else {
                    // Retrying goes through loadDyListIfLocated, so a tap does nothing while no
                    // location is stored.
                    mStatefulLayout.showError(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDyListIfLocated();
                        }
                    });
                }
                // Runs on success and failure alike and before the config reply, so the spinner
                // stops while items may still be waiting for config.
                if(swipeRefreshLayout!=null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Unlike loadDyList it leaves the spinner alone when no location is stored, which suits
     * callers that never started it.
     */
    private void loadDyListIfLocated(){
        //需要定位成功后再加载列表
        BDLocation bdLocation= LocationService.getInstance().getLastLocation();
        if(bdLocation==null){
            return;
        }
        loadDyList();
    }

    @Override
    protected void initListeners() {

        // Pull-to-refresh sends no request while no location is stored; the spinner stops.
        swipeRefreshLayout.setOnRefreshListener(() -> loadDyList());

        // The detail page receives the adapter's entry at the tapped position.
        adapter.setOnItemClickListener((view, position) -> {
            DyInfoFragment.openDyInfo(this, adapter.getItem(position));
        });
    }

    /**
     * The XAOP annotation asks for the location permission group first. Each fix replaces the
     * stored last location, which is what later lets loadDyList proceed, and is then sent to the
     * server; the server's reply is ignored.
     */
    @Permission(value = {Manifest.permission_group.LOCATION})
    public void location()
    {
        LocationService.start( new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LocationService.getInstance().setLastLocation(location);
                Map<String,String> map=new HashMap<>();
                map.put("last_token", TokenUtils.getToken());
                map.put("lng",""+location.getLongitude());
                map.put("lat",""+location.getLatitude());
                HttpUtil.get("newapi/v1/ktv/services/user/lnglat/set", map, new JsonCallBack<List<Map>>(false) {
                    @Override
                    public void onResultData(boolean success, String msg, List<Map> data, int code) {
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {
        // Only the "dy" role gets the location loop and the three header buttons; other users get
        // INVISIBLE buttons, which still take up their space in the header.
        if (TokenUtils.hasRole("dy")) {
            handler.post(locationRunnable);
            head_btn1.setVisibility(View.VISIBLE);
            head_btn2.setVisibility(View.VISIBLE);
            head_btn3.setVisibility(View.VISIBLE);
        } else {
            head_btn1.setVisibility(View.INVISIBLE);
            head_btn2.setVisibility(View.INVISIBLE);
            head_btn3.setVisibility(View.INVISIBLE);
        }
        WidgetUtils.initRecyclerView(recyclerView, 0);
        // The adapter field is assigned only here, and both loadDyList and the item listener read
        // it.
        recyclerView.setAdapter(adapter = new DyListAdapter(this));
        // The tip stays hidden until the config reply decides whether to show it.
        tip_img.setVisibility(View.GONE);
        ExtendFragment.fetchConfig(new JsonCallBack() {
            @Override
            public void onResultData(boolean success, String msg, Object data, int code) {
                if(!(data instanceof Map)||tip_img==null)return;
                // A stored "1" means the user dismissed the tip by tapping it; the default "0"
                // leaves it eligible to show.
                if("1".equals(SettingSPUtils.getInstance().getString(DyIndexFragment.class.getName(),"0"))){
                    return;
                }
                String tip_img_url = (String) ((Map) data).get("dy_tip_img");
                if(tip_img_url!=null) {
                    ViewUtils.a(tip_img, HttpUtil.buildUrl(tip_img_url));
                    tip_img.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Without this the runnable keeps reposting itself and calling location after the view is
        // gone.
        handler.removeCallbacks(locationRunnable);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page comes back, but only once some location has been stored.
        loadDyListIfLocated();
    }

    @OnClick({R.id.top_img,R.id.head_btn1,R.id.head_btn2,R.id.head_btn3,R.id.head_btn4,R.id.tip_img})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_btn4:
                openPage(DyPlOrderFragment.class);
                more_view.setVisibility(View.GONE);
                break;
            case R.id.head_btn1:
                openPage(DyOrderFragment.class);
                more_view.setVisibility(View.GONE);
                break;
            case R.id.head_btn2:
                openPage(DySetFragment.class);
                more_view.setVisibility(View.GONE);
                break;
            case R.id.head_btn3:
                // The selector's result must be a Map, and its ktv_id is passed to the update
                // page.
                RegisterFragment.showKtvSelector(this, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean success, String msg, Object data, int code) {
                        if(data instanceof Map){
                            Map map= (Map) data;
                            openPage(KtvUpdateFragment.class,"ktv_id",map.get("ktv_id"));
                        }
                    }
                });
                // The panel closes at once, before the selector returns.
                more_view.setVisibility(View.GONE);
                break;
            case R.id.top_img:
                // A null tag means no banner came with the last list.
                if(top_img.getTag()!=null){
                    Utils.openWebPage(getContext(), HttpUtil.buildUrl(""+top_img.getTag()));
                }
                break;
            case R.id.tip_img:
                tip_img.setVisibility(View.GONE);
                // Persisting "1" keeps the tip hidden on later visits, as checked in initViews.
                SettingSPUtils.getInstance().putString(DyIndexFragment.class.getName(),"1");
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_dyhead_more) {
            @Override
            public void performAction(View view) {
                // Each tap on the title-bar action flips more_view between GONE and VISIBLE.
                if(View.GONE == more_view.getVisibility()){
                    more_view.setVisibility(View.VISIBLE);
                } else {
                    more_view.setVisibility(View.GONE);
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dyindex;
    }
}
