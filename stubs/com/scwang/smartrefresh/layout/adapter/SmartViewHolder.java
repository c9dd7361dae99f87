// Stand-in for SmartRefreshLayout's SmartViewHolder (not served by any registry): the view holder of
// SmartRecyclerAdapter, written from our adapters' calls (a/b find a view, a(id, text) sets text,
// a(id, res) sets an image; a click on the item reaches the adapter's OnItemClickListener).
package com.scwang.smartrefresh.layout.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder {

    /** 列表项点击 */
    public interface OnItemClickListener {
        void a(View view, int position);
    }

    private final SparseArray<View> views = new SparseArray<>();
    /** 最近一次绑定的位置（被 SwipeRecyclerView 包装时 getAdapterPosition 不可用） */
    int boundPosition = RecyclerView.NO_POSITION;

    public SmartViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                position = boundPosition;
            }
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.a(v, position);
            }
        });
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

    /** 查找子 View */
    public View b(int id) {
        return a(id);
    }

    /** 设置文本 */
    public void a(int id, CharSequence text) {
        ((TextView) a(id)).setText(text);
    }

    /** 设置图片资源 */
    public void a(int id, int imageRes) {
        ((ImageView) a(id)).setImageResource(imageRes);
    }
}
