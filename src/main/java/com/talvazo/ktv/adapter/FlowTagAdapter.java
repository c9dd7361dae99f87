/*
 * Tag adapter that shows each string unchanged in tv_tag of adapter_item_tag and is built without
 * a Context.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 标签适配器
 */
public class FlowTagAdapter extends BaseTagAdapter<String, TextView> {

    @Override
    protected TextView a(View itemView) {
        return itemView.findViewById(R.id.tv_tag);
    }


    @Override
    protected void a(TextView itemView, String string , int position) {
        itemView.setText(string);
    }

    @Override
    protected int c() {
        return R.layout.adapter_item_tag;
    }

    /**
     * null goes to the BaseTagAdapter constructor; because it is protected, it can be reached only
     * from this package or subclasses.
     */
    protected FlowTagAdapter() {
        super(null);
    }
}
