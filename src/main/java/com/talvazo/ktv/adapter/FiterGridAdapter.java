/*
 * Grid adapter for filter choices that shows each row's text, an optional tip and its checked flag
 * as the selected state. The boolean constructor picks between two item layouts.
 */
package com.talvazo.ktv.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Map;

public class FiterGridAdapter extends BaseRecyclerAdapter<Map>{
    /**
     * This is the default layout; the true constructor swaps in adapter_fiter2_grid_item, and b
     * returns the chosen one for every view type.
     */
    private int layoutRes = R.layout.adapter_fiter_grid_item;
    public FiterGridAdapter(){
        this(false);
    }

    @Override
    protected int b(int i) {
        return layoutRes;
    }

    public FiterGridAdapter(boolean flag){
        if(flag){
            layoutRes = R.layout.adapter_fiter2_grid_item;
        }
    }
    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if(item != null){
            holder.a(R.id.tv_text, ""+item.get("text"));
            holder.a(R.id.tv_tip, ""+item.get("tip"));
            // The tip view is hidden when tip is absent, so the "null" text passed just above
            // never shows.
            holder.a(R.id.tv_tip).setVisibility(item.get("tip") != null ? View.VISIBLE : View.GONE);
            holder.itemView.setSelected("1".equals(item.get("checked")));
        }
    }
}
