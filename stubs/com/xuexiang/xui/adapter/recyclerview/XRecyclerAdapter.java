// Stand-in for XUI's XRecyclerAdapter (not served by any registry): a RecyclerView adapter over a
// list, written from our adapters' and fragments' calls (refresh, loadMore, add, getData,
// setOnItemClickListener and the short forms a(...)/b(...) they use; subclasses bind in a(...)).
package com.xuexiang.xui.adapter.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class XRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private final List<T> data = new ArrayList<>();
    RecyclerViewHolder.OnItemClickListener<T> itemClickListener;

    /** 绑定一项数据 */
    protected abstract void a(@NonNull V holder, int position, T item);

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            ((RecyclerViewHolder) holder).boundPosition = position;
        }
        a(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** 当前数据（可直接修改，改后 notifyDataSetChanged） */
    public List<T> getData() {
        return data;
    }

    /** 换成新数据 */
    public void refresh(Collection<T> collection) {
        if (collection != data) {
            data.clear();
            if (collection != null) {
                data.addAll(collection);
            }
        }
        notifyDataSetChanged();
    }

    /** 换成只有一项的数据 */
    public void b(T item) {
        data.clear();
        data.add(item);
        notifyDataSetChanged();
    }

    /** 追加数据（下一页） */
    public void loadMore(Collection<T> collection) {
        if (collection != null) {
            int start = data.size();
            data.addAll(collection);
            notifyItemRangeInserted(start, collection.size());
        }
    }

    /** 末尾加一项 */
    public void add(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /** 在 position 处插入一项 */
    public void a(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /** 删除 position 处的一项 */
    public void a(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /** 清空 */
    public void a() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }
}
