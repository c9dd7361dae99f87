/*
 * Shows a grid of images picked for a new review. An item without a path is an empty placeholder
 * cell, and its icon and close button are hidden. Pressing close on an image removes that item,
 * and when needed first appends a placeholder so the grid keeps an empty cell.
 */
package com.talvazo.ktv.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 发评论 选择图片
 */
public class KtvPlGridAdapter extends BaseRecyclerAdapter<Map> {


    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, final Map item) {
        if (item != null) {
            String path = (String)item.get("path");
            if(path==null){
                holder.a(R.id.icon).setVisibility(View.GONE);
                holder.a(R.id.close_btn).setVisibility(View.GONE);
            }else{
                holder.a(R.id.icon).setVisibility(View.VISIBLE);
                holder.a(R.id.icon,(Object) path);
                holder.a(R.id.close_btn).setVisibility(View.VISIBLE);
                holder.a(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Example: with three images and no placeholder, the last item has a path,
                        // so an empty map is appended before removal, leaving two images and one
                        // placeholder. With fewer than three items, no placeholder is added here.
                        if(getItemCount()>=3){
                            Map tmp = getData().get(getData().size()-1);
                            //处理加号
                            if(tmp.get("path")!=null
                                    ||tmp.get("tp")!=null){
                                getData().add(new HashMap<String,Object>());
                            }
                        }

                        // remove(Object) drops the first map equal to item, compared by map
                        // contents.
                        getData().remove(item);
                        KtvPlGridAdapter.this.notifyDataSetChanged();
                    }

                });
            }
        }
    }

    @Override
    protected int b(int position) {
        return R.layout.adapter_ktv_pl_grid_item;
    }

}
