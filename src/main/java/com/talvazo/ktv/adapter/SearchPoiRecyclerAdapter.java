/*
 * Lists map search results as rows showing each PoiInfo's name and address; the parameter named
 * map holds a PoiInfo, not a Map.
 */
package com.talvazo.ktv.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.talvazo.ktv.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class SearchPoiRecyclerAdapter extends SmartRecyclerAdapter<PoiInfo> {


    public SearchPoiRecyclerAdapter() {
        super(R.layout.adapter_search_poi_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, final PoiInfo map, int position) {

        holder.a(R.id.name, map.getName());
        holder.a(R.id.address, map.getAddress());
    }


}
