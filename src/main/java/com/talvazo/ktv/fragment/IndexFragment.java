/*
 * Shows the home list of KTV venues and lets the user sort and filter it. The location poll in
 * locationRunnable runs from initViews until a fix arrives, then calls refreshList, which calls
 * loadKtvList. The list response gets a distance added per venue, is copied into ktvList and the
 * adapter, and is re-sorted by sortList unless default order is active. Sort state lives in view
 * state: btn_list_1's tag picks default ("0"), distance ("1") or price ("2"), btn_list_2's tag
 * picks the price field, and btn_list_3_right's selected flag picks descending. Filter panel
 * choices are gathered into filterParams on submit and merged into every later list request, and a
 * city picked on CityFragment arrives through its static selectedCity in onResume.
 */
package com.talvazo.ktv.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.FiterGridAdapter;
import com.talvazo.ktv.adapter.IndexRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.index.CityFragment;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.fragment.index.SearchFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LatLonUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.view.XRangeSlider;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xaop.annotation.Permission;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.common.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "首页", anim = CoreAnim.none)
public class IndexFragment extends BaseFragment {
    /**
     * 获得坐标后是否已再次请求定位
     */
    private boolean locationRequested = false;
    /**
     * 循环刷新坐标
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Polls LocationService until a fix exists, retrying every 3 seconds. The first fix is stored
     * as text in MMKV, used to refresh the list and sent to the server. The polling then stops,
     * as it does when the view is destroyed.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns the latest fix stored by the listener in location(), or null until that
            // listener has received one.
            BDLocation location = LocationService.getInstance().getLocation();
            if (location != null) {
                // Stored as strings so that loadKtvList can fall back on the last known
                // coordinates when no live fix exists.
                MMKV.defaultMMKV().putString("getLatitude", location.getLatitude() + "");
                MMKV.defaultMMKV().putString("getLongitude", location.getLongitude() + "");
                //请求网络
                refreshList();
                // The flag limits this extra location() restart to one per initViews, because
                // initViews resets it to false.
                if (!locationRequested) {
                    location();
                    locationRequested = true;
                }
                // tv_city may already be unbound here, so the city label and stored city name are
                // only updated while the view exists and the fix carries a city.
                if (tv_city != null && !StringUtils.isEmpty(location.getCity())) {
                    tv_city.setText(location.getCity());
                    MMKV.defaultMMKV().putString("locationCity", location.getCity() + "");
                }
                // This branch never re-posts the runnable, so clearing pending callbacks ends the
                // polling after the first fix.
                handler.removeCallbacks(locationRunnable);
                Map params = new HashMap();
                params.put("last_token", TokenUtils.getToken());
                params.put("lng", "" + location.getLongitude());
                params.put("lat", "" + location.getLatitude());
                // The response is ignored; the call only reports the user's coordinates and its
                // result does not affect the screen.
                HttpUtil.get("newapi/v1/ktv/services/user/lnglat/set", params, new JsonCallBack<List<Map>>(false) {
                    @Override
                    public void onResultData(boolean success, String msg, List<Map> data, int code) {

                    }
                });
            } else {
                // No fix yet: restart location and retry after 3000 ms, so the poll keeps running
                // until a fix arrives or onDestroyView removes it.
                location();
                handler.postDelayed(this, 3000);
            }
        }
    };
    /**
     * Holds the rows in the order the server returned them; sortList uses it to restore default
     * order after other sorts have reordered the adapter's data.
     */
    private List<Map> ktvList = new ArrayList<>();
    private IndexRecyclerAdapter adapter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bg_fiter)
    View bg_fiter;
    @BindView(R.id.bg_sort)
    View bg_sort;
    @BindView(R.id.btn_list_1)
    TextView btn_list_1;
    @BindView(R.id.btn_list_0)
    View btn_list_0;
    @BindView(R.id.btn_list_2)
    TextView btn_list_2;
    @BindView(R.id.btn_list_2_right)
    TextView btn_list_2_right;
    @BindView(R.id.btn_list_3_right)
    View btn_list_3_right;
    @BindView(R.id.btn_list_3)
    TextView btn_list_3;
    @BindView(R.id.head_view)
    View head_view;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.btn_sort_1)
    View btn_sort_1;
    @BindView(R.id.btn_sort_2)
    View btn_sort_2;
    @BindView(R.id.btn_sort_3)
    View btn_sort_3;
    @BindView(R.id.xrs_fiter_fee)
    XRangeSlider xrs_fiter_fee;
    private FiterGridAdapter filterAdapter;
    private FiterGridAdapter roomAdapter;
    /**
     * Extra request parameters from the filter panel, using the keys filter_maxfee, filter_minfee,
     * filter_rscount and filter_sflx; each list request sends every entry.
     */
    public Map filterParams = new HashMap();
    /**
     * Rebuilt at the start of each loadKtvList call and appended to when its response arrives,
     * giving setup, network and render durations in milliseconds.
     */
    private String timingLog = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    /**
     * 加载ktv列表
     */
    private void loadKtvList() {
        // Coordinates are chosen in order: live fix, then the strings saved by locationRunnable,
        // then the fixed defaults given to getString.
        long start = System.currentTimeMillis();
        Map params = new HashMap();
        BDLocation location = LocationService.getInstance().getLocation();
        if (location == null) {
            params.put("lng", MMKV.defaultMMKV().getString("getLongitude", "116.39722"));
            params.put("lat", MMKV.defaultMMKV().getString("getLatitude", "39.90960"));
        } else {
            params.put("lng", location.getLongitude() + "");
            params.put("lat", location.getLatitude() + "");
        }
        params.put("last_token", TokenUtils.getToken());
        // A tag is only set after a city is picked in onResume; without it the request carries no
        // city code and relies on the coordinates alone.
        if (tv_city.getTag() != null) {
            //指定城市
            params.put("ccm", tv_city.getTag() + "");
        }
        params.put("maptype", "baidu");
        //传入筛选参数
        params.putAll(filterParams);
        timingLog = "--初始化耗时：" + (System.currentTimeMillis() - start) + "毫秒";
        HttpUtil.get("newapi/v1/ktv/services/ktv/list", params, new JsonCallBack<List<Map>>(false) {
            @Override
            public void onResultData(boolean success, String msg, List<Map> data, int code) {
                timingLog += "\n--网络加载耗时：" + (System.currentTimeMillis() - start) + "毫秒";
                // A null layout means the view was torn down before the response came back, so
                // rendering and resetting the refresh spinner are skipped.
                if (mStatefulLayout == null) {
                    return;
                }
                if (success) {
                    if (data != null && data.size() > 0) {
                        for (Map map : data) {
                            //计算距离
                            if (map.get("baidu_lng") != null && map.get("baidu_lat") != null) {
                                BDLocation currentLocation = LocationService.getInstance().getLocation();
                                if (currentLocation != null) {
                                    // Distance is only added when a live fix exists at response
                                    // time; rows without it sort as if infinitely far away in
                                    // distance mode.
                                    map.put("distance", LatLonUtil.getDistance((Double) map.get("baidu_lng"), (Double) map.get("baidu_lat"), currentLocation.getLongitude(), currentLocation.getLatitude()));
                                }
                            }
                        }
                    }
                    // ktvList keeps the server order for default mode, while the adapter's own
                    // list is the one that sortList reorders.
                    ktvList.clear();
                    ktvList.addAll(data);
                    adapter.refresh(data);
                    //根据当前排序方式排序数据
                    if (!"0".equals(btn_list_1.getTag())) {
                        sortList(adapter.getData());
                    }
                    // Checks the adapter count rather than data, so an empty or missing result
                    // shows the empty message.
                    if (adapter.getCount() == 0) {
                        mStatefulLayout.showEmpty("该城市暂无ktv数据");
                    } else {
                        mStatefulLayout.showContent();
                    }
                } else {
                    //加载失败显示错误页面，并且点击后重新加载
                    mStatefulLayout.showError(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshList();
                        }
                    });
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                timingLog += "\n--界面渲染耗时：" + (System.currentTimeMillis() - start) + "毫秒";
            }
        });
    }

    /**
     * 刷新ktv列表
     */
    private void refreshList() {
        // Does nothing while the swipe layout is unbound, so late calls after the view is gone
        // send no request.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            loadKtvList();
        }
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh calls loadKtvList directly because the layout is already showing its
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> loadKtvList());
        adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    /**
     * 启动定位，定位结果保存到LocationService
     */
    @Permission("android.permission-group.LOCATION")
    public void location() {
        // Each fix is saved in the LocationService singleton, where locationRunnable and
        // loadKtvList read it.
        LocationService.start(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LocationService.getInstance().setLocation(location);
            }
        });
    }

    @Override
    protected void initViews() {
        // The first list request goes out before the location poll starts, so it uses whatever
        // live fix or stored coordinates exist at that moment.
        locationRequested = false;
        refreshList();
        StatusBarUtils.a(getActivity(), false);
        head_view.setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new IndexRecyclerAdapter(this));
        //获取坐标，未获取到时每隔3秒重试
        handler.post(locationRunnable);
        //初始化 菜单状态
        btn_list_1.setTag("1");
        btn_list_2.setSelected(false);
        btn_list_2_right.setSelected(false);
        btn_list_1.setSelected(true);
        btn_list_2_right.setText("▾");
        btn_list_3_right.setSelected(false);
        btn_list_3.setText("升序");
        // The add-venue button is shown only to users holding one of these roles; INVISIBLE keeps
        // its space in the layout.
        if (TokenUtils.hasAnyRole("dy", "xs", "mt")) {
            findViewById(R.id.btn_ktvadd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_ktvadd).setVisibility(View.INVISIBLE);
        }
        bg_fiter.setVisibility(View.GONE);
        bg_sort.setVisibility(View.GONE);

        btn_sort_1.setSelected(false);
        btn_sort_2.setSelected(false);
        btn_sort_2.setSelected(false);

        btn_list_2.setSelected(false);
        btn_list_2_right.setSelected(false);
        btn_list_1.setSelected(false);
        btn_list_0.setSelected(true);

        btn_list_2.setText("酒水促销");
        btn_list_2.setTag("jg_gg");
        btn_list_1.setTag("0");

        //包厢用户数
        RecyclerView recyclerUser = (RecyclerView) findViewById(R.id.recycler_user);
        WidgetUtils.initGridRecyclerView(recyclerUser, 5, DensityUtil.b(10));
        recyclerUser.setAdapter(filterAdapter = new FiterGridAdapter());
        for (int i = 1; i <= 10; i++) {
            Map map = new HashMap();
            map.put("text", "" + i);
            map.put("checked", "0");
            map.put("code", "" + i);
            filterAdapter.add(map);
        }
        filterAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
            @Override
            public void onItemClick(View itemView, Map item, int position) {
                // Single choice that can be toggled off: tapping the checked item clears it,
                // otherwise all are cleared and the tapped one is checked, so at most one is ever
                // checked, which submit relies on.
                if ("1".equals(item.get("checked"))) {
                    item.put("checked", "0");
                } else {
                    for (Map map : filterAdapter.getData()) {
                        map.put("checked", "0");
                    }
                    item.put("checked", "1");
                }
                filterAdapter.notifyDataSetChanged();
            }
        });
        // Room-type grid starts empty and is filled from the KTV_FJLX dictionary after the delay
        // below; each entry's name is copied to "text" for display and its "code" is what submit
        // sends.
        RecyclerView recyclerRoom = (RecyclerView) findViewById(R.id.recycler_room);
        WidgetUtils.initGridRecyclerView(recyclerRoom, 4, DensityUtil.b(10));
        recyclerRoom.setAdapter(roomAdapter = new FiterGridAdapter(true));
        // Same single-choice toggle rule as the headcount grid.
        roomAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
            @Override
            public void onItemClick(View itemView, Map item, int position) {
                if ("1".equals(item.get("checked"))) {
                    item.put("checked", "0");
                } else {
                    for (Map map : roomAdapter.getData()) {
                        map.put("checked", "0");
                    }
                    item.put("checked", "1");
                }
                roomAdapter.notifyDataSetChanged();
            }
        });
        // The dictionary is requested 2000 ms after setup; until it answers the room grid shows no
        // options, and a failed request leaves it empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getDictList("KTV_FJLX", new JsonCallBack<List>(false) {
                    @Override
                    public void onResultData(boolean success, String msg, List data, int code) {
                        if (success) {
                            for (Object object : data) {
                                if (object instanceof Map) {
                                    Map map = (Map) object;
                                    map.put("text", map.get("name"));
                                    roomAdapter.add(map);
                                }
                            }
                        }
                    }
                });
            }
        }, 2000);
        // Shows the last stored located city, or the default label if none was stored;
        // locationRunnable replaces it when a fix with a city arrives.
        tv_city.setText(MMKV.defaultMMKV().getString("locationCity", "北京市"));
    }

    @Override
    public void onDestroyView() {
        // Stops the location poll so that it does not run against a destroyed view.
        handler.removeCallbacks(locationRunnable);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // CityFragment leaves its choice in a static field; clearing it after reading applies each
        // choice once, and the "ccm" tag becomes the city code for loadKtvList.
        if (CityFragment.selectedCity != null) {
            tv_city.setText("" + CityFragment.selectedCity.get("dqmc"));
            tv_city.setTag(CityFragment.selectedCity.get("ccm"));
            CityFragment.selectedCity = null;
            // Picking a city other than the located one switches back to default order;
            // performClick goes through onViewClicked and handleClick.
            if (!MMKV.defaultMMKV().getString("locationCity", "北京市").equals("" + tv_city.getText())) {
                //重新选择城市 恢复默认排序
                btn_list_0.performClick();
            }
            //每次刷新页面
            refreshList();
        }
    }

    /**
     * Dispatches every click bound in onViewClicked. btn_list_0 and btn_list_1 pick default or
     * distance order; btn_list_2 opens the price-field menu; btn_list_3 flips the direction;
     * btn_sort_* choose the price field; the remaining ids open pages or run the filter panel.
     */
    private static void handleClick(IndexFragment fragment, View view) {
        switch (view.getId()) {
            case R.id.btn_list_1:
                fragment.bg_sort.setVisibility(View.GONE);
                fragment.bg_fiter.setVisibility(View.GONE);
                //排序方式 0默认 1距离 2价格
                fragment.btn_list_1.setTag("1");
                //开始排序
                fragment.sortList(fragment.adapter.getData());
                fragment.btn_list_2.setSelected(false);
                fragment.btn_list_2_right.setSelected(false);
                fragment.btn_list_1.setSelected(true);
                fragment.btn_list_0.setSelected(false);
                break;
            case R.id.btn_list_0:
                fragment.bg_sort.setVisibility(View.GONE);
                fragment.bg_fiter.setVisibility(View.GONE);
                //默认排序
                fragment.btn_list_1.setTag("0");
                //开始排序
                fragment.sortList(fragment.adapter.getData());
                fragment.btn_list_2.setSelected(false);
                fragment.btn_list_2_right.setSelected(false);
                fragment.btn_list_1.setSelected(false);
                fragment.btn_list_0.setSelected(true);
                break;
            // Only toggles the price-field menu and hides the filter panel; the order does not
            // change until a menu item is chosen.
            case R.id.btn_list_2:
            case R.id.btn_list_2_right:
                fragment.bg_fiter.setVisibility(View.GONE);
                if (fragment.bg_sort.getVisibility() == View.VISIBLE) {
                    fragment.bg_sort.setVisibility(View.GONE);
                } else {
                    fragment.bg_sort.setVisibility(View.VISIBLE);
                }
                break;
            // Each tap flips the direction and moves to price mode using the current btn_list_2
            // tag, so the first tap after setup sorts by jg_gg descending.
            case R.id.btn_list_3:
            case R.id.btn_list_3_right:
                fragment.bg_sort.setVisibility(View.GONE);
                fragment.btn_list_3_right.setSelected(!fragment.btn_list_3_right.isSelected());
                fragment.btn_list_1.setTag("2");
                if (fragment.btn_list_3_right.isSelected()) {
                    fragment.btn_list_3.setText("降序");
                } else {
                    fragment.btn_list_3.setText("升序");
                }
                fragment.btn_list_2.setSelected(true);
                fragment.btn_list_2_right.setSelected(true);
                fragment.btn_list_1.setSelected(false);
                fragment.sortList(fragment.adapter.getData());
                fragment.btn_list_0.setSelected(false);
                break;
            // Each menu item sets the price field (sort_1 jg_avg, sort_2 jg_gg, sort_3 jg_min),
            // switches to price mode and re-sorts right away, keeping the current direction.
            case R.id.btn_sort_1:
                fragment.btn_list_2.setSelected(true);
                fragment.btn_list_2_right.setSelected(true);
                fragment.btn_list_1.setSelected(false);

                fragment.btn_sort_1.setSelected(true);
                fragment.btn_sort_2.setSelected(false);
                fragment.btn_sort_3.setSelected(false);

                fragment.btn_list_0.setSelected(false);
                fragment.bg_sort.setVisibility(View.GONE);
                fragment.btn_list_2.setText("人均消费");
                fragment.btn_list_2.setTag("jg_avg");
                fragment.btn_list_1.setTag("2");
                //开始排序
                fragment.sortList(fragment.adapter.getData());
                break;
            case R.id.btn_sort_3:
                fragment.btn_list_2.setSelected(true);
                fragment.btn_list_2_right.setSelected(true);
                fragment.btn_list_1.setSelected(false);

                fragment.btn_sort_1.setSelected(false);
                fragment.btn_sort_2.setSelected(false);
                fragment.btn_sort_3.setSelected(true);

                fragment.btn_list_0.setSelected(false);

                fragment.btn_list_2.setTag("jg_min");
                fragment.bg_sort.setVisibility(View.GONE);
                fragment.btn_list_2.setText("包房费用");
                fragment.btn_list_1.setTag("2");
                //开始排序
                fragment.sortList(fragment.adapter.getData());
                break;
            case R.id.btn_sort_2:
                fragment.btn_list_2.setSelected(true);
                fragment.btn_list_2_right.setSelected(true);
                fragment.btn_list_1.setSelected(false);


                fragment.btn_sort_1.setSelected(false);
                fragment.btn_sort_2.setSelected(true);
                fragment.btn_sort_3.setSelected(false);

                fragment.btn_list_0.setSelected(false);

                fragment.bg_sort.setVisibility(View.GONE);
                fragment.btn_list_2.setText("酒水促销");
                fragment.btn_list_2.setTag("jg_gg");
                fragment.btn_list_1.setTag("2");
                //开始排序
                fragment.sortList(fragment.adapter.getData());
                break;
            case R.id.tv_city:
            case R.id.tv_city_right:
                fragment.openNewPage(CityFragment.class);
                break;
            case R.id.btn_ktvadd:
                fragment.openNewPage(KtvUpdateFragment.class);
                break;
            case R.id.btn_fiter:
                fragment.bg_sort.setVisibility(View.GONE);
                if (fragment.bg_fiter.getVisibility() == View.VISIBLE) {
                    fragment.bg_fiter.setVisibility(View.GONE);
                } else {
                    fragment.bg_fiter.setVisibility(View.VISIBLE);
                }
                break;
            // The fee range always comes from the slider; headcount and room keys are removed
            // first, so deselected filters stop being sent, and only the first checked item of
            // each grid is used before the list is reloaded from the server.
            case R.id.btn_fiter_submit:
                fragment.filterParams.put("filter_maxfee", "" + fragment.xrs_fiter_fee.getMax());
                fragment.filterParams.put("filter_minfee", "" + fragment.xrs_fiter_fee.getMin());
                fragment.filterParams.remove("filter_rscount");
                fragment.filterParams.remove("filter_sflx");
                for (Map map : fragment.filterAdapter.getData()) {
                    if ("1".equals(map.get("checked"))) {
                        fragment.filterParams.put("filter_rscount", "" + map.get("code"));
                        break;
                    }
                }
                for (Map map : fragment.roomAdapter.getData()) {
                    if ("1".equals(map.get("checked"))) {
                        fragment.filterParams.put("filter_sflx", "" + map.get("code"));
                        break;
                    }
                }
                fragment.bg_fiter.setVisibility(View.GONE);
                fragment.refreshList();
                break;
            // Clears every selection, puts the slider back to 0 to 5000, removes all four filter
            // keys and reloads, so the next request carries no filter parameters.
            case R.id.btn_fiter_reset:
                for (Map map : fragment.filterAdapter.getData()) {
                    map.put("checked", "0");
                }
                fragment.filterAdapter.notifyDataSetChanged();
                for (Map map : fragment.roomAdapter.getData()) {
                    map.put("checked", "0");
                }
                fragment.roomAdapter.notifyDataSetChanged();
                fragment.xrs_fiter_fee.setMin(0);
                fragment.xrs_fiter_fee.setMax(5000);
                fragment.filterParams.remove("filter_maxfee");
                fragment.filterParams.remove("filter_minfee");
                fragment.filterParams.remove("filter_rscount");
                fragment.filterParams.remove("filter_sflx");
                fragment.bg_fiter.setVisibility(View.GONE);
                fragment.refreshList();
                break;
            case R.id.btn_search:
                fragment.openNewPage(SearchFragment.class);
                break;
            case R.id.bg_sort:
                fragment.bg_sort.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.bg_sort, R.id.btn_ktvadd, R.id.btn_search, R.id.btn_fiter, R.id.btn_fiter_reset,
            R.id.btn_fiter_submit, R.id.btn_list_0, R.id.btn_list_1, R.id.btn_list_2, R.id.btn_list_2_right,
            R.id.btn_list_3, R.id.btn_list_3_right, R.id.btn_sort_1, R.id.btn_sort_2, R.id.btn_sort_3,
            R.id.tv_city, R.id.tv_city_right})
    @SingleClick
    public void onViewClicked(View view) {
        // Every bound id goes through the static handleClick, which performClick in onResume also
        // reaches.
        handleClick(this, view);
    }

    private void onItemClick(View view, int position) {
        // Position indexes the adapter's current data, so the detail page opens for the row as
        // displayed after any sort.
        KtvInfoFragment.openKtvDetail(this, adapter.getItem(position));
    }

    /**
     * Maps the btn_list_2 tag to the row field used as price: ascending jg_min→min_bxj,
     * jg_avg→min_avg, jg_gg→min_ggf; descending jg_min→max_bxj, jg_avg→min_avg, jg_gg→max_ggf. A
     * tag outside these three is used unchanged, and a null tag counts as jg_gg.
     */
    private void sortList(List<Map> adapterList) {
        if (btn_list_1 == null) {
            return;
        }
        //排序逻辑
        String sortField = "jg_gg";
        if (btn_list_2.getTag() != null) {
            sortField = "" + btn_list_2.getTag();
        }
        if (btn_list_3_right.isSelected()) {
            if ("jg_min".equals(sortField)) {
                sortField = "max_bxj";
            } else if ("jg_avg".equals(sortField)) {
                sortField = "min_avg";
            } else if ("jg_gg".equals(sortField)) {
                sortField = "max_ggf";
            }
        } else {
            if ("jg_min".equals(sortField)) {
                sortField = "min_bxj";
            } else if ("jg_avg".equals(sortField)) {
                sortField = "min_avg";
            } else if ("jg_gg".equals(sortField)) {
                sortField = "min_ggf";
            }
        }
        //判断是否按默认顺序
        if ("0".equals(btn_list_1.getTag())) {
            //默认顺序
            for (Map map : ktvList) {
                // Every row gets a show_price, empty when the field is missing, so the list shows
                // the chosen field even in default order.
                if (map.get(sortField) != null) {
                    map.put("show_price", map.get(sortField));
                } else {
                    map.put("show_price", "");
                }
            }
            // Restores server order by refilling the adapter from ktvList.
            adapter.refresh(ktvList);
        } else {
            //按距离或价格排序
            for (Map map : adapterList) {
                // show_price is written on the rows being sorted, so the comparator below can read
                // it in price mode.
                if (map.get(sortField) != null) {
                    map.put("show_price", map.get(sortField));
                } else {
                    map.put("show_price", "");
                }
            }
            // Sorts adapterList in place. The primary key is distance in mode "1" and show_price
            // in mode "2", with 999999 for a missing value; ties go to rating "pjf" and then
            // distance. Ascending with prices 80, 120 and none gives 80, 120, none.
            Collections.sort(adapterList, new Comparator<Map>() {
                @Override
                public int compare(Map o1, Map o2) {
                    // Values are parsed from their string form, so numbers and numeric strings
                    // both work; a non-numeric value throws NumberFormatException out of the sort.
                    Double value1 = o1.get("distance") != null ? Double.parseDouble("" + o1.get("distance")) : 999999d;
                    Double value2 = o2.get("distance") != null ? Double.parseDouble("" + o2.get("distance")) : 999999d;
                    if (btn_list_1 != null && !"1".equals(btn_list_1.getTag()) && !"0".equals(btn_list_1.getTag())) {
                        value1 = 999999d;
                        value2 = 999999d;
                        //价格排序 按照显示价格排序
                        if (!StringUtils.isEmpty("" + o1.get("show_price"))) {
                            value1 = Double.parseDouble("" + o1.get("show_price"));
                        }
                        if (!StringUtils.isEmpty("" + o2.get("show_price"))) {
                            value2 = Double.parseDouble("" + o2.get("show_price"));
                        }
                    }
                    // Equal non-sentinel keys are compared by rating in the same direction as the
                    // primary key, so ascending puts the lower rating first; a missing rating
                    // counts as 999999.
                    if (value1.equals(value2) && value1 != 999999d) {
                        //判断是否同分 同分就按评价分排序
                        value1 = 999999d;
                        value2 = 999999d;
                        if (o1.get("pjf") != null) {
                            value1 = Double.parseDouble("" + o1.get("pjf"));
                        }
                        if (o2.get("pjf") != null) {
                            value2 = Double.parseDouble("" + o2.get("pjf"));
                        }
                    }
                    // A tie on rating is broken by distance. A missing distance counts as 999999.
                    if (value1.equals(value2) && value1 != 999999d) {
                        //判断是否同分 同分就按距离排序
                        value1 = 999999d;
                        value2 = 999999d;
                        if (o1.get("distance") != null) {
                            value1 = Double.parseDouble("" + o1.get("distance"));
                        }
                        if (o2.get("distance") != null) {
                            value2 = Double.parseDouble("" + o2.get("distance"));
                        }
                    }
                    // Descending negates any value of 999998 or more so missing values still end
                    // up last: prices 80, 120 and none become 80, 120 and -999999, giving 120, 80,
                    // none.
                    if (btn_list_3_right.isSelected()) {
                        //降序排列
                        if (value1 >= 999998d) {
                            //兼容 距离 不能按降序排列 和其他字段反排列 确保没有距离的排在最后
                            value1 = value1 * -1;
                        }
                        if (value2 >= 999998d) {
                            //兼容 距离 不能按降序排列 和其他字段反排列 确保没有距离的排在最后
                            value2 = value2 * -1;
                        }
                        return value2.compareTo(value1);//降序
                    }
                    return value1.compareTo(value2);//升序
                }
            });
            // Needed because the sort reorders the adapter's list in place without notifying it.
            adapter.notifyDataSetChanged();
        }

    }
}
