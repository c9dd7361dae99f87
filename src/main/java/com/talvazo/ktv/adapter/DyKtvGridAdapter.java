/*
 * Grid adapter that shows each map row's mc value and, when the row has one, passes its zp value
 * through HttpUtil.resolveUrl to the zp ImageView.
 */
package com.talvazo.ktv.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.Map;

public class DyKtvGridAdapter extends BaseRecyclerAdapter<Map>{
    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if(item != null){
            holder.a(R.id.mc, ""+item.get("mc"));
            // With no zp key the image view is not touched in this pass, so a recycled item keeps
            // its earlier image.
            if(item.get("zp") != null){
                ViewUtils.a((ImageView)holder.a(R.id.zp), HttpUtil.resolveUrl(""+item.get("zp")));
            }
        }
    }

    @Override
    protected int b(int i) {
        return R.layout.adapter_dy_ktv_grid_item;
    }
}
