/*
 * Lists log rows from maps, showing ddsm, cjsj and the amount ddzje as an outgoing figure.
 */
package com.talvazo.ktv.adapter;

import com.talvazo.ktv.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import java.util.Map;

public class WithdrawlogRecyclerAdapter extends SmartRecyclerAdapter<Map> {


    public WithdrawlogRecyclerAdapter() {
        super(R.layout.adapter_withdrawlog_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, final Map map, int position) {
            holder.a(R.id.ddsm, "" + map.get("ddsm"));

            // The minus sign is put before the raw value, so a ddzje of "100.00" shows as
            // "-100.00".
            holder.a(R.id.ddzje, "-" + map.get("ddzje"));
            holder.a(R.id.cjsj, "" + map.get("cjsj"));

    }


}
