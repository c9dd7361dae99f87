/*
 * Grid adapter that shows each map row's dqmc value under tv_text and reflects the row's checked
 * flag as the item's selected state.
 */
package com.talvazo.ktv.adapter;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Map;

public class CityGridAdapter extends BaseRecyclerAdapter<Map>{
    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if(item != null){
            holder.a(R.id.tv_text, ""+item.get("dqmc"));
            // Only the string "1" selects the item; any other value, null included, clears a
            // selection left over from a recycled view.
            holder.itemView.setSelected("1".equals(item.get("checked")));
        }
    }

    @Override
    protected int b(int i) {
        return R.layout.adapter_city_grid_item;
    }
}
