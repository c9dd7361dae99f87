// Stand-in for Baidu search's GeoCoder (the SDK holds native code for devices only; the search is a
// server): reverseGeoCode answers, posted to the main thread, from the places of
// com/baidu/mapapi/search/places.json: the nearest place's address when it lies within the radius,
// else the province, city and district of the nearest place.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        PlaceData.Place nearest = null;
        double best = Double.MAX_VALUE;
        for (PlaceData.Place place : PlaceData.all()) {
            double d = PlaceData.distance(option.location.latitude, option.location.longitude, place.lat, place.lng);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        ReverseGeoCodeResult result;
        if (nearest == null) {
            result = new ReverseGeoCodeResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else if (best <= option.radius) {
            result = new ReverseGeoCodeResult(nearest.address);
        } else {
            String province = nearest.province.equals(nearest.city) ? "" : nearest.province;
            result = new ReverseGeoCodeResult(province + nearest.city + nearest.district);
        }
        final OnGetGeoCoderResultListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
