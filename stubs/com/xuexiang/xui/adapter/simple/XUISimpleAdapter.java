// Stand-in for XUI's XUISimpleAdapter (not served by any registry): a list adapter of plain text rows,
// written from our code's call XUISimpleAdapter.a(context, texts) (the rows of an XUIListPopup).
package com.xuexiang.xui.adapter.simple;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class XUISimpleAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;

    private XUISimpleAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /** 由文字数组建一个适配器 */
    public static XUISimpleAdapter a(Context context, String[] texts) {
        return new XUISimpleAdapter(context, Arrays.asList(texts));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : null;
        if (view == null) {
            // In this stub each row is a bare TextView built in code with fixed padding and 15sp
            // text, unlike XUI, which inflates a row layout that can also show an icon.
            view = new TextView(context);
            int padH = dp(16), padV = dp(12);
            view.setPadding(padH, padV, padH, padV);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setSingleLine(true);
        }
        view.setText(items.get(position));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
