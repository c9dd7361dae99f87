// Stand-in for XUI's XUIListPopup (not served by any registry): an XUIPopup whose content is a
// ListView over the given adapter, of a fixed width and at most a given height.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class XUIListPopup extends XUIPopup {

    private final ListAdapter mAdapter;

    public XUIListPopup(Context context, ListAdapter adapter) {
        super(context);
        mAdapter = adapter;
    }

    /**
     * 建列表：宽度、最大高度(px)与条目点击
     */
    public void a(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(listener);
        listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        listView.setLayoutParams(a(width, listView.getMeasuredHeight()));
        b(listView);
    }
}
