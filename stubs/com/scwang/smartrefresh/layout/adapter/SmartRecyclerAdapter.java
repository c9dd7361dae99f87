// Stand-in for SmartRefreshLayout's SmartRecyclerAdapter (not served by any registry): a RecyclerView
// adapter over a list, one layout per item, written from our adapters and fragments (refresh,
// loadMore, clear, getItem, getCount, getData, setOnItemClickListener; subclasses bind in a(...)).
package com.scwang.smartrefresh.layout.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SmartRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int layoutId;
    private final List<T> list = new ArrayList<>();
    private SmartViewHolder.OnItemClickListener listener;

    public SmartRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /** 绑定一项数据 */
    protected abstract void a(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SmartViewHolder(view, (v, position) -> {
            if (listener != null) {
                listener.a(v, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        holder.boundPosition = position;
        a(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public int getCount() {
        return list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /** 当前数据（可直接修改，改后 notifyDataSetChanged） */
    public List<T> getData() {
        return list;
    }

    /** 以新数据替换全部（null 视为空） */
    public void refresh(Collection<T> collection) {
        list.clear();
        if (collection != null) {
            list.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /** 追加一页数据 */
    public void loadMore(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        int start = list.size();
        list.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void clear() {
        list.clear();
    }

    public void setOnItemClickListener(SmartViewHolder.OnItemClickListener listener) {
        this.listener = listener;
    }
}
