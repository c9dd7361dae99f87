/*
 * Handles the KTV list returned by a search. Each item with Baidu coordinates gets a "distance"
 * entry measured from the last stored location fix. The whole list then goes to the search
 * dialog's adapter.
 */
package com.talvazo.ktv.fragment;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.util.LatLonUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.http.JsonCallBack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class KtvSearchCallBack extends JsonCallBack<List<Map>> {

    final KtvSearchWatcher watcher;

    KtvSearchCallBack(KtvSearchWatcher watcher, boolean showLoading) {
        super(showLoading);
        this.watcher = watcher;
    }

    @Override
    public void onResultData(boolean success, String msg, List<Map> data, int code) {
        if(success) {
            if(data != null && data.size() > 0) {
                Iterator iterator = data.iterator();

                while(iterator.hasNext()) {
                    Map item = (Map)iterator.next();
                    if(item.get("baidu_lng") == null) {
                        continue;
                    }

                    if(item.get("baidu_lat") == null) {
                        continue;
                    }

                    // The fix is read from LocationService for each item, not from the watcher's
                    // field. When no fix is stored, items get no distance.
                    BDLocation location = LocationService.getInstance().getLocation();
                    if(location == null) {
                        continue;
                    }

                    item.put("distance", LatLonUtil.getDistance((Double) item.get("baidu_lng"), (Double) item.get("baidu_lat"), location.getLongitude(), location.getLatitude()));
                }
            }

            // This runs on every successful response, so a null or empty list is still passed to
            // refresh.
            this.watcher.adapter.refresh(data);
        }
    }
}
