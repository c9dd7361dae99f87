// Stand-in for XUI's BaseRecyclerAdapter (not served by any registry): an XRecyclerAdapter whose items
// are inflated from the layout that the subclass gives in b(viewType) and held in RecyclerViewHolder;
// a tap on an item reaches the OnItemClickListener with the item and its position.
package com.xuexiang.xui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseRecyclerAdapter<T> extends XRecyclerAdapter<T, RecyclerViewHolder> {

    /** 条目布局 */
    protected abstract int b(int viewType);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(b(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.position();
            if (itemClickListener != null && position >= 0 && position < getItemCount()) {
                itemClickListener.onItemClick(v, getData().get(position), position);
            }
        });
        return holder;
    }
}
