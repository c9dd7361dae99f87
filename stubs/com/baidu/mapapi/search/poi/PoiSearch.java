// Stand-in for Baidu search's PoiSearch (the SDK holds native code for devices only; the search is a
// server): searchInCity answers, posted to the main thread, from the places of
// com/baidu/mapapi/search/places.json whose name or address holds the keyword (case ignored): those
// of the city first, then, unless cityLimit, those of other cities; one page of them.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        String keyword = option.keyword.trim().toLowerCase(Locale.ROOT);
        List<PoiInfo> inCity = new ArrayList<>();
        List<PoiInfo> elsewhere = new ArrayList<>();
        for (PlaceData.Place place : PlaceData.all()) {
            boolean match = place.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || place.address.toLowerCase(Locale.ROOT).contains(keyword);
            if (!match) {
                continue;
            }
            PoiInfo info = new PoiInfo(place.name, place.address, new LatLng(place.lat, place.lng));
            if (PlaceData.sameCity(place.city, option.city)) {
                inCity.add(info);
            } else if (!option.cityLimit) {
                elsewhere.add(info);
            }
        }
        inCity.addAll(elsewhere);
        int from = Math.max(0, option.pageNum) * option.pageCapacity;
        int to = Math.min(inCity.size(), from + option.pageCapacity);
        PoiResult result;
        if (from >= to) {
            result = new PoiResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new PoiResult(new ArrayList<>(inCity.subList(from, to)));
        }
        final OnGetPoiSearchResultListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onGetPoiResult(result);
            }
        });
        return true;
    }
}
