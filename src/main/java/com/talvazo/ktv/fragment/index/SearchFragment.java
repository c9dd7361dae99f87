/*
 * Lets the user search places by keyword and list KTV venues from a server, in two recycler lists
 * that the user switches between. initViews creates both adapters and shows the place list.
 * initListeners then creates the POI search, wires item clicks, registers the text watcher and
 * runs a first search, so it must follow initViews. Each search sends a city POI query whose
 * result fills the place list, and also requests venues for the current location and keyword.
 * Picking a place requests venues around its coordinates and switches to the venue list, and venue
 * rows get a distance from the current location when both are known.
 */
package com.talvazo.ktv.fragment.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.IndexRecyclerAdapter;
import com.talvazo.ktv.adapter.SearchPoiRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LatLonUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "搜索")
public class SearchFragment extends BaseFragment implements OnGetPoiSearchResultListener, TextWatcher {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerKtvView)
    RecyclerView recyclerKtvView;
    @BindView(R.id.tv_log)
    TextView tv_log;
    @BindView(R.id.btn_list_1)
    TextView btn_list_1;
    @BindView(R.id.btn_list_2)
    TextView btn_list_2;
    @BindView(R.id.btn_list)
    View btn_list;
    private SearchPoiRecyclerAdapter poiAdapter;
    private IndexRecyclerAdapter ktvAdapter;
    /**
     * Null until initListeners, so searchPoi would throw a NullPointerException if it ran earlier.
     */
    private PoiSearch poiSearch = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initViews() {
        // The screen starts on the place list: the venue list is hidden and btn_list_1 is disabled
        // to mark the list being shown.
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(poiAdapter = new SearchPoiRecyclerAdapter());
        WidgetUtils.initRecyclerView(recyclerKtvView, 0);
        recyclerKtvView.setAdapter(ktvAdapter = new IndexRecyclerAdapter(this));
        tv_log.setVisibility(View.GONE);
        btn_list_1.setEnabled(false);
        btn_list_2.setEnabled(true);
        recyclerKtvView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @SingleClick
    @OnClick({R.id.btn_clear, R.id.btn_list_1, R.id.btn_list_2, R.id.btn_search})
    public void onViewClicked(View view) {
        // btn_list_1 and btn_list_2 swap which list is visible, disabling the button of the list
        // now shown.
        switch (view.getId()) {
            case R.id.btn_list_1: {
                tv_log.setVisibility(View.VISIBLE);
                btn_list_1.setEnabled(false);
                btn_list_2.setEnabled(true);
                recyclerKtvView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.btn_list_2: {
                tv_log.setVisibility(View.GONE);
                btn_list_1.setEnabled(true);
                btn_list_2.setEnabled(false);
                recyclerKtvView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            break;
            case R.id.btn_search: {
                searchPoi();
            }
            break;
            // Emptying the box starts a new search through the text listener.
            case R.id.btn_clear:
                et_search.setText("");
                break;
        }
    }

    @Override
    protected void initListeners() {
        // The search object reports back to this fragment through onGetPoiResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        poiAdapter.setOnItemClickListener((v, position) -> onSearchPoiClicked(v, position));
        ktvAdapter.setOnItemClickListener((v, position) -> onKtvItemClicked(v, position));

        // Registered before the first search, so every later edit, including the clear button,
        // triggers searchPoi.
        et_search.addTextChangedListener(this);
        searchPoi();
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a("");
        // An alpha of 0 makes the title bar background transparent.
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each text change runs a full search, meaning one POI query and one server request per
        // change.
        searchPoi();
    }

    private void searchPoi() {
        // Adding "" turns the Editable into a String; an empty box falls back to the keyword "ktv"
        // for the POI query only, while loadKtvList still sends the box text as typed.
        String key = et_search.getText() + "";
        if (StringUtils.isEmpty(key)) {
            key = "ktv";
        }
        // The city is the located city, or the fixed fallback when there is no location or no
        // city; cityLimit(false) lets results come from outside that city, and one page (page 0)
        // of up to 20 results is requested.
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption().city(LocationService.getInstance().getLocation() == null || LocationService.getInstance().getLocation().getCity() == null ? "北京" : LocationService.getInstance().getLocation().getCity()).cityLimit(false).keyword(key).pageCapacity(20).pageNum(0);
        poiSearch.searchInCity(poiCitySearchOption);
        // Passing null makes the venue request use the current location and keyword rather than a
        // chosen place.
        loadKtvList((PoiInfo) null);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null or failed result leaves the previous list and hint unchanged.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            tv_log.setText("您可以想要搜索");
            // The hint copies the place list's visibility, so it shows only while that list is on
            // screen.
            tv_log.setVisibility(recyclerView.getVisibility());
            List<PoiInfo> poiInfoList = poiResult.getAllPoi();
            poiAdapter.refresh(poiInfoList);
        }
    }

    /**
     * Detail and indoor results are left empty because only city searches are issued here.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    private void onKtvItemClicked(View v, int position) {
        KtvInfoFragment.openKtvDetail(this, ktvAdapter.getItem(position));
    }

    private void onSearchPoiClicked(View v, int position) {
        // The tapped place becomes the centre of the venue request.
        loadKtvList(poiAdapter.getItem(position));
    }

    // Without a chosen POI, the current location and the typed keyword are sent instead.
    public void loadKtvList(PoiInfo poiInfo) {
        // With a place, the request carries last_token, lng, lat, optype and maptype (5 keys);
        // without a place or location, it carries last_token, keyword, optype and maptype (4
        // keys); with a location, lng, lat, province, city and district are added (9 keys).
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("last_token", TokenUtils.getToken());
        if (poiInfo != null) {
            stringMap.put("lng", poiInfo.getLocation().longitude + "");
            stringMap.put("lat", poiInfo.getLocation().latitude + "");
        } else {
            BDLocation bdLocation = LocationService.getInstance().getLocation();
            if (bdLocation != null) {
                stringMap.put("lng", bdLocation.getLongitude() + "");
                stringMap.put("lat", bdLocation.getLatitude() + "");
            }
            // The keyword is the box text as typed, so it is empty when the box is empty, not
            // "ktv".
            stringMap.put("keyword", et_search.getText() + "");
            if (bdLocation != null) {
                stringMap.put("province", bdLocation.getProvince() == null ? "" : bdLocation.getProvince());
                stringMap.put("city", bdLocation.getCity() == null ? "" : bdLocation.getCity());
                stringMap.put("district", bdLocation.getDistrict() == null ? "" : bdLocation.getDistrict());
            }
        }
        stringMap.put("optype", "search");
        stringMap.put("maptype", "baidu");

        HttpUtil.get("newapi/v1/ktv/services/ktv/list", stringMap, new JsonCallBack<List<Map>>(false) {
            @Override
            public void onResultData(boolean success, String msg, List<Map> data, int code) {
                if (success) {
                    // Only a place-based request switches the screen to the venue list and hides
                    // the list switch; a keyword request refreshes the venue list without showing
                    // it.
                    if (poiInfo != null) {
                        tv_log.setVisibility(View.GONE);
                        btn_list.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerKtvView.setVisibility(View.VISIBLE);
                    }
                    if (data != null && data.size() > 0) {
                        for (Map datum : data) {
                            // A distance is computed only when the row has both coordinates and a
                            // current location exists; other rows get no "distance" key. Both
                            // values are cast to Double, so they must arrive as Double.
                            if (datum.get("baidu_lng") != null && datum.get("baidu_lat") != null) {
                                BDLocation bdLocation = LocationService.getInstance().getLocation();
                                if (bdLocation != null) {
                                    // The arguments are the row's longitude and latitude, then the
                                    // current longitude and latitude.
                                    double dis = LatLonUtil.getDistance((Double) datum.get("baidu_lng"), (Double) datum.get("baidu_lat"), bdLocation.getLongitude(), bdLocation.getLatitude());
                                    datum.put("distance", dis);
                                }
                            }
                        }
                    }
                    // refresh runs even when data is null or empty.
                    ktvAdapter.refresh(data);
                }
            }
        });
    }
}
