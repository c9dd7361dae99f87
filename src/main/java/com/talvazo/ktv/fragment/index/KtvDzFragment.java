/*
 * Lets the user search places by keyword and writes the chosen place into the static
 * KtvUpdateFragment.ktvInfo before popping back. A search runs once when listeners are set up,
 * again on each button press, and after every text change. Each search asks PoiSearch for the
 * first page of up to 20 places in the located city. Results arrive asynchronously in
 * onGetPoiResult, which replaces the adapter's list. Only the clicked place's name, address and
 * coordinates are copied, so other keys already in ktvInfo stay as they were.
 */
package com.talvazo.ktv.fragment.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import com.talvazo.ktv.adapter.SearchPoiRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.LocationService;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;

/**
 * 修改KTV的名称与地址：按关键字在定位城市搜索地点，选中的地点（mc、dz、baidu_lat、baidu_lng）
 * 放入 KtvUpdateFragment.ktvInfo，由 KtvUpdateFragment.onResume 填入并移动标注。
 */
@Page(name = "选择KTV地址")
public class KtvDzFragment extends BaseFragment implements OnGetPoiSearchResultListener, TextWatcher {

    private EditText et_search;
    private SearchPoiRecyclerAdapter poiAdapter;
    /**
     * Created in initListeners and set to report to this fragment, so searchPoi must not run
     * before initListeners.
     */
    private PoiSearch poiSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvdz;
    }

    @Override
    protected void initViews() {
        et_search = (EditText) findViewById(R.id.et_search);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(poiAdapter = new SearchPoiRecyclerAdapter());
    }

    @Override
    protected void initListeners() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        poiAdapter.setOnItemClickListener((view, position) -> onPoiClicked(poiAdapter.getItem(position)));
        findViewById(R.id.btn_search).setOnClickListener(v -> searchPoi());
        et_search.addTextChangedListener(this);
        // 打开时先搜一次，列出定位城市的KTV
        searchPoi();
    }

    private void searchPoi() {
        // Concatenating with "" turns the editable text into a String. An empty box searches for
        // "ktv" instead.
        String key = "" + et_search.getText();
        if (StringUtils.isEmpty(key)) {
            key = "ktv";
        }
        BDLocation location = LocationService.getInstance().getLocation();
        // Without a location or a city name the search uses 北京. cityLimit(false) lets results from
        // outside that city appear too.
        String city = location == null || location.getCity() == null ? "北京" : location.getCity();
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).cityLimit(false).keyword(key).pageCapacity(20).pageNum(0));
    }

    private void onPoiClicked(PoiInfo poiInfo) {
        if (KtvUpdateFragment.ktvInfo == null) {
            KtvUpdateFragment.ktvInfo = new HashMap();
        }
        // The map is created when absent, so this page works even if the caller left ktvInfo null.
        // Latitude and longitude are stored as boxed doubles, not text.
        KtvUpdateFragment.ktvInfo.put("mc", poiInfo.getName());
        KtvUpdateFragment.ktvInfo.put("dz", poiInfo.getAddress());
        KtvUpdateFragment.ktvInfo.put("baidu_lat", poiInfo.getLocation().latitude);
        KtvUpdateFragment.ktvInfo.put("baidu_lng", poiInfo.getLocation().longitude);
        popToBack();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // 没有结果时清空列表
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            poiAdapter.refresh(null);
        } else {
            poiAdapter.refresh(poiResult.getAllPoi());
        }
    }

    /**
     * Only city searches are sent from this page, so the detail and indoor callbacks have nothing
     * to do.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit starts a new search: typing three characters sends three requests, and clearing
     * the box falls back to the "ktv" keyword.
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchPoi();
    }
}
