/*
 * Shows a grid of labels chosen for a new review. An item without text is the add-label cell, kept
 * at the front of the list. Label cells are marked selected and get a close button; pressing it
 * removes the label and puts the add cell back at the front if it is missing.
 */
package com.talvazo.ktv.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发评论 选择标签
 */
public class KtvPlLabGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, final Map item) {
        if (item != null) {
            String text = (String)item.get("text");
            if(text==null){
                // Both selected states are set in each branch, because a reused cell may have
                // shown a label before.
                holder.a(R.id.icon).setSelected(false);
                holder.a(R.id.text,"添加标签");
                holder.a(R.id.text).setSelected(false);
                holder.a(R.id.close_btn).setVisibility(View.GONE);
            }else{
                holder.a(R.id.icon).setSelected(true);
                holder.a(R.id.text,text);
                holder.a(R.id.text).setSelected(true);
                holder.a(R.id.close_btn).setVisibility(View.VISIBLE);
                holder.a(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Map> list = getData();
                        list.remove(item);
                        // Example: [add, A, B] minus A still starts with the add cell, so a redraw
                        // is enough. [A, B] minus A leaves [B], so a new list [{}, B] is built.
                        // The new list is filled before a() and refresh(list) run, so it already
                        // holds the remaining items.
                        if(list.size()==0||list.get(0).get("text")!=null){
                            list = new ArrayList<>();
                            list.add(new HashMap<String,Object>());
                            list.addAll(getData());
                            a();
                            refresh(list);
                        }else{
                            KtvPlLabGridAdapter.this.notifyDataSetChanged();
                        }
                    }

                });
            }
        }
    }

    @Override
    protected int b(int position) {
        return R.layout.adapter_ktv_lab_grid_item;
    }

}
