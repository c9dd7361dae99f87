/*
 * List adapter for map rows that hands each row's dqmc and dqmc_all values to the name and address
 * views of adapter_city_list_item.
 */
package com.talvazo.ktv.adapter;

import com.talvazo.ktv.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import java.util.Map;

public class CityRecyclerAdapter extends SmartRecyclerAdapter<Map> {

    public CityRecyclerAdapter() {
        super(R.layout.adapter_city_list_item);
    }
    @Override
    protected void a(SmartViewHolder holder, Map model, int position) {
        // Joining with "" turns a missing key into the text "null" instead of failing.
        holder.a(R.id.name, ""+model.get("dqmc"));
        holder.a(R.id.address, ""+model.get("dqmc_all"));
    }
}
