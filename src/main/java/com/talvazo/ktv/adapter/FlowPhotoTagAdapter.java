/*
 * Tag adapter that shows each string unchanged in tv_tag of adapter_item_photo_tag and is built
 * with a Context passed to BaseTagAdapter.
 */
package com.talvazo.ktv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 标签适配器
 */
public class FlowPhotoTagAdapter extends BaseTagAdapter<String, TextView> {

    public FlowPhotoTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView a(View itemView) {
        return itemView.findViewById(R.id.tv_tag);
    }


    @Override
    protected void a(TextView itemView, String string , int position) {
        // The string is shown unchanged, and a null item gives empty text.
        itemView.setText(string);
    }

    @Override
    protected int c() {
        return R.layout.adapter_item_photo_tag;
    }
}
