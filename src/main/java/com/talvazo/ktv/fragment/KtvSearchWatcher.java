/*
 * Sends a KTV search request each time the search box text changes. The request uses the keyword
 * plus the coordinates and region of the fix captured when the watcher was built. Results go to a
 * KtvSearchCallBack, which fills the given adapter; the two other change hooks do nothing.
 */
package com.talvazo.ktv.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.adapter.IndexRecyclerAdapter;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;

import java.util.HashMap;
import java.util.Map;

final class KtvSearchWatcher implements TextWatcher {
    final IndexRecyclerAdapter adapter;
    /**
     * The fix is captured once at construction, so later fixes stored in LocationService do not
     * change this watcher's search area.
     */
    final BDLocation location;
    final EditText searchEdit;

    KtvSearchWatcher(BDLocation location, EditText searchEdit, IndexRecyclerAdapter adapter) {
        this.location = location;
        this.searchEdit = searchEdit;
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each value is made a string by appending "", so a null value is sent as the text "null".
        Map map = new HashMap();
        map.put("last_token", TokenUtils.getUserInfo().get("last_token") + "");
        map.put("lng", this.location.getLongitude() + "");
        map.put("lat", this.location.getLatitude() + "");
        map.put("keyword", this.searchEdit.getText() + "");
        map.put("province", this.location.getProvince() + "");
        map.put("city", this.location.getCity() + "");
        map.put("district", this.location.getDistrict() + "");
        map.put("optype", "search");
        map.put("maptype", "baidu");
        HttpUtil.get("newapi/v1/ktv/services/ktv/list", map, new KtvSearchCallBack(this, false));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
