/*
 * Photo grid for feedback in which rows with a path show the icon and a close button, and rows
 * without a path hide both and serve as an empty slot. Closing a photo removes its row and
 * refreshes the whole grid. When the grid holds four or more items and the last one has a path or
 * tp, a blank map is appended first so an empty slot remains.
 */
package com.talvazo.ktv.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.HashMap;
import java.util.Map;

public class FeedbackGridAdapter extends BaseRecyclerAdapter<Map>{
    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if(item != null){
            String path = (String)item.get("path");
            if(path == null){
                holder.a(R.id.icon).setVisibility(View.GONE);
                holder.a(R.id.close_btn).setVisibility(View.GONE);
            }else{
                holder.a(R.id.icon).setVisibility(View.VISIBLE);
                holder.a(R.id.icon, (Object) path);
                holder.a(R.id.close_btn).setVisibility(View.VISIBLE);
                holder.a(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Suppose four photos and no blank slot: closing one appends a blank map,
                        // leaving three photos plus a blank. If the last item is already blank,
                        // nothing is added.
                        if(getItemCount() >= 4){
                            //得到集合中最后一个对象
                            Map lastItem = getData().get(getData().size()-1);
                            if(null != lastItem.get("path") || null != lastItem.get("tp")){
                                getData().add(new HashMap());
                            }
                        }
                        getData().remove(item);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected int b(int i) {
        return R.layout.adapter_feedback_grid_item;
    }
}
