/*
 * Shows grid cells of review label statistics, each with the lab text and its count in full-width
 * parentheses, all from one layout.
 */
package com.talvazo.ktv.adapter;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Map;

/*
KTV评价 标签统计
 */
public class KtvPlCountGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if (item != null) {
            holder.a(R.id.lab, ""+item.get("lab"));
            // Example: a count of 3 shows "（3）", and a missing count shows "（null）".
            holder.a(R.id.count, "（"+item.get("count")+"）");
        }
    }

    @Override
    protected int b(int position) {
        return R.layout.adapter_ktv_count_grid_item;
    }

}
