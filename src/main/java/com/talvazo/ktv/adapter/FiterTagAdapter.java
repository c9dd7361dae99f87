/*
 * Tag adapter that shows each string unchanged in tv_tag of adapter_item_fiter_tag and sizes every
 * tag view from the screen width. The width is worked out when the view holder is created, not on
 * each bind.
 */
package com.talvazo.ktv.adapter;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 标签适配器
 */
public class FiterTagAdapter extends BaseTagAdapter<String, TextView> {

    /**
     * Screen size in pixels, read once per adapter from the system display metrics.
     */
    private Point screenSize = new Point(Resources.getSystem().getDisplayMetrics().widthPixels,
            Resources.getSystem().getDisplayMetrics().heightPixels);

    @Override
    protected TextView a(View itemView) {
        TextView title = itemView.findViewById(R.id.tv_tag);
        ViewGroup.LayoutParams params  =  title.getLayoutParams();
        DensityUtil densityUtil = new DensityUtil();
        // The width is (a(screen width) - 55) / 5 - 5. For example, if a returns 360, the width is
        // 56, which is then passed through a again.
        float width = (densityUtil.a(screenSize.x)-55.0F)/5.0F - 5f;
        params.width = densityUtil.a(width);
        // itemView is given the title's own layout params object, so both share one params
        // instance and its width.
        itemView.setLayoutParams(params);
        return title;
    }

    @Override
    protected void a(TextView itemView, String string , int position) {
        itemView.setText(string);
    }

    @Override
    protected int c(){
        return R.layout.adapter_item_fiter_tag;
    }

    /**
     * null goes to the BaseTagAdapter constructor; because it is protected, only this package or
     * subclasses can create instances.
     */
    protected FiterTagAdapter() {
        super(null);
    }

}
