/*
 * Binds a photo grid where each map's "path" holds a local image and a map without it is the empty
 * add slot, with its image and close button hidden. The close button edits the list from getData()
 * in place: with at least three maps and a filled last one it appends a blank map, then removes
 * the tapped map and refreshes the whole list.
 */
package com.talvazo.ktv.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.HashMap;
import java.util.Map;

public class PhotoAddGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected int b(int viewType) {
        return R.layout.adapter_photo_add_grid_item;
    }

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if (item != null) {
            String path = (String) item.get("path");

            if (path == null) {
                holder.a(R.id.icon).setVisibility(View.GONE);
                holder.a(R.id.close_btn).setVisibility(View.GONE);
            } else {
                holder.a(R.id.icon).setVisibility(View.VISIBLE);
                holder.a(R.id.icon, (Object) path);

                holder.a(R.id.close_btn).setVisibility(View.VISIBLE);
                holder.a(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: three filled maps give a count of 3, so a blank map is added,
                        // then one is removed, leaving two filled maps plus a blank slot.
                        if (getItemCount()>=3){
                            Map mapLast = PhotoAddGridAdapter.this.getData().get(PhotoAddGridAdapter.this.getData().size()-1);
                            if (mapLast.get("path") != null || mapLast.get("tp") != null){
                                PhotoAddGridAdapter.this.getData().add(new HashMap());
                            }
                        }
                        // Removal matches by map contents, so the first equal map goes;
                        // notifyDataSetChanged redraws every cell, including any blank just added.
                        PhotoAddGridAdapter.this.getData().remove(item);
                        PhotoAddGridAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
