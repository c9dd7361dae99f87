/*
 * Shows each option's name in a grid cell and disables the text of the row whose checked value is
 * "1". Both branches set the enabled state, so a recycled cell never keeps an earlier row's state.
 */
package com.talvazo.ktv.adapter;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Map;

public class RechargeGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected int b(int viewType) {
        return R.layout.adapter_recharge_grid_item;
    }

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, final int position, final Map map) {

        if (map != null) {
            holder.a(R.id.tv_text,""+map.get("name"));
            if("1".equals(map.get("checked"))){
                holder.a(R.id.tv_text).setEnabled(false);
            }else{
                holder.a(R.id.tv_text).setEnabled(true);
            }
        }
    }
}
