/*
 * Binds a grid of user maps showing the name from "yhm", an avatar resolved from "tximg", a marker
 * view shown only when "wx_mc" is present, and a selected state taken from "checked".
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.Map;

public class KtvXsGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected int b(int viewType) {
        return R.layout.adapter_ktv_xs_grid_item;
    }

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map map) {
        if (map != null) {
            holder.a(R.id.yhm, "" + map.get("yhm"));
            // If "tximg" is absent the avatar view is left untouched.
            if (map.get("tximg") != null){
                ViewUtils.a((ImageView)holder.a(R.id.tximg), HttpUtil.resolveUrl("" + map.get("tximg")));
            }
            View wxView = holder.a(R.id.wx_view);
            if (map.get("wx_mc") != null){
                wxView.setVisibility(View.VISIBLE);
            }else {
                wxView.setVisibility(View.GONE);
            }
            // Only the exact String "1" selects the cell; an Integer 1 or any other value clears
            // the selection, because String.equals also compares type.
            if ("1".equals(map.get("checked"))){
                holder.itemView.setSelected(true);
            }else {
                holder.itemView.setSelected(false);
            }
        }
    }

}
