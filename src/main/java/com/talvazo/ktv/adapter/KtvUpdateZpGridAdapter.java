/*
 * Binds a grid of photo slots counted against four, each a Map whose "path" (local) or "tp"
 * (remote) key holds an image and whose "tplxmc" holds a category label; a map with neither image
 * key is an empty slot whose views are hidden. The overridden b supplies the item layout and the
 * overridden a fills each slot from its map. Each filled slot's close button edits the shared list
 * from getData() in place, first appending a blank slot when the list is full and then removing
 * its own map before refreshing.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class KtvUpdateZpGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected int b(int viewType) {
        return R.layout.adapter_ktvupdate_zp_grid_item;
    }

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map item) {
        if (item != null) {
            String path = (String) item.get("path");
            String tp = (String) item.get("tp");

            // Subtraction runs before the string join, so a list of three maps shows "2/4".
            holder.a(R.id.tv_num, getItemCount()-1 + "/4");
            if (path == null && tp == null) {
                holder.a(R.id.icon).setVisibility(View.GONE);
                holder.a(R.id.close_btn).setVisibility(View.GONE);
                holder.a(R.id.tplxmc).setVisibility(View.GONE);
            } else {
                holder.a(R.id.tplxmc).setVisibility(View.VISIBLE);
                holder.a(R.id.icon).setVisibility(View.VISIBLE);
                // A local "path" takes priority over "tp"; only "tp" goes through
                // HttpUtil.resolveUrl.
                if(path != null) {
                    holder.a(R.id.icon, (Object) path);
                }else {
                    ViewUtils.a((ImageView)holder.a(R.id.icon), HttpUtil.resolveUrl("" + item.get("tp")));
                }
                holder.a(R.id.close_btn).setVisibility(View.VISIBLE);
                holder.a(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With four or more maps and a filled last slot, a blank HashMap is
                        // appended before removal, so deleting from four filled slots leaves three
                        // filled plus one blank; if the last slot is already blank nothing is
                        // added.
                        if (getItemCount()>=4){
                            Map mapLast = KtvUpdateZpGridAdapter.this.getData().get(KtvUpdateZpGridAdapter.this.getData().size()-1);
                            if (mapLast.get("path") != null || mapLast.get("tp") != null){
                                KtvUpdateZpGridAdapter.this.getData().add(new HashMap());
                                KtvUpdateZpGridAdapter.this.notifyDataSetChanged();
                            }
                        }
                        // remove(Object) drops the first map equal to this one by contents, and
                        // notifyDataSetChanged redraws every slot.
                        KtvUpdateZpGridAdapter.this.getData().remove(item);
                        KtvUpdateZpGridAdapter.this.notifyDataSetChanged();
                    }
                });

                // The label falls back to the fixed prompt text when "tplxmc" is null or its
                // string form is empty per StringUtils.isEmpty.
                if (item.get("tplxmc") != null && !StringUtils.isEmpty("" + item.get("tplxmc"))){
                    holder.a(R.id.tplxmc,"" + item.get("tplxmc"));
                }else {
                    holder.a(R.id.tplxmc,"选择分类");
                }
            }
        }
    }

}
