// Stand-in for XUI's RecyclerViewHolder (not served by any registry): the view holder of
// BaseRecyclerAdapter, written from our adapters' calls (a(id) finds a view, a(id, text) sets text,
// a(id, res) sets an image resource, a(id, path/url) loads an image) and its item click listener.
package com.xuexiang.xui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.utils.ViewUtils;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /** 列表项点击：条目 View、数据、位置 */
    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    private final SparseArray<View> views = new SparseArray<>();
    /** 最近一次绑定的位置（被外层 Adapter 包装时 getBindingAdapterPosition 不可用） */
    int boundPosition = RecyclerView.NO_POSITION;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** 查找子 View（缓存） */
    public View a(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /** 设置文本 */
    public RecyclerViewHolder a(int id, CharSequence text) {
        ((TextView) a(id)).setText(text);
        return this;
    }

    /** 设置图片资源 */
    public RecyclerViewHolder a(int id, int imageRes) {
        ((ImageView) a(id)).setImageResource(imageRes);
        return this;
    }

    /** 加载图片：本地路径、content:// 或网址（交给 ViewUtils 在后台加载） */
    public RecyclerViewHolder a(int id, Object image) {
        ViewUtils.a((ImageView) a(id), String.valueOf(image));
        return this;
    }

    /** 当前位置：优先取 RecyclerView 给出的位置，取不到时用最近一次绑定的位置 */
    int position() {
        int position = getBindingAdapterPosition();
        return position == RecyclerView.NO_POSITION ? boundPosition : position;
    }
}
