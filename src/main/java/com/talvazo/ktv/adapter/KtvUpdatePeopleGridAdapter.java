/*
 * Shows a grid of audience options, each cell showing name and disabled when checked is "1".
 */
package com.talvazo.ktv.adapter;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Map;

/*
KTV信息修改的人群
 */
public class KtvUpdatePeopleGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if (item != null) {
            holder.a(R.id.tv_text, ""+item.get("name"));
            // Only the String "1" disables the cell. Setting either state on every bind keeps
            // reused cells from staying disabled.
            if("1".equals(item.get("checked"))){
                holder.a(R.id.tv_text).setEnabled(false);
            }else{
                holder.a(R.id.tv_text).setEnabled(true);
            }
        }
    }

    @Override
    protected int b(int position) {
        return R.layout.adapter_ktvupdate_people_grid_item;
    }

}
