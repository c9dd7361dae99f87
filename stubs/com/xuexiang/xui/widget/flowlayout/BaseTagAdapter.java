// Stand-in for XUI's BaseTagAdapter (not served by any registry): the adapter of a FlowTagLayout, a
// list of tags each shown in the item layout c() (holder found by a(View), filled by a(holder, item,
// position)); it keeps the selected positions, read by f(). Written from our tag adapters and their
// callers (b(array) / c(list) set the tags).
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseTagAdapter<T, H> extends BaseAdapter {

    private final Context context;
    private final List<T> data = new ArrayList<>();
    final List<Integer> selected = new ArrayList<>();

    /** context 可以为 null，此时用父布局的 */
    public BaseTagAdapter(Context context) {
        this.context = context;
    }

    /** 从条目 View 取出 holder */
    protected abstract H a(View itemView);

    /** 把一项填进 holder */
    protected abstract void a(H holder, T item, int position);

    /** 条目布局 */
    protected abstract int c();

    /** 换成数组里的标签 */
    public void b(T[] items) {
        c(Arrays.asList(items));
    }

    /** 换成列表里的标签 */
    public void c(List<T> items) {
        data.clear();
        data.addAll(items);
        selected.clear();
        notifyDataSetChanged();
    }

    /** 选中的位置（升序） */
    public List<Integer> f() {
        return selected;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(c(), parent, false);
        a(a(view), data.get(position), position);
        return view;
    }
}
