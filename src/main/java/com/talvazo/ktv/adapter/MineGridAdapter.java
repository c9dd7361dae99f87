/*
 * Binds grid entries that each carry a "text" label, an int drawable id in "icon" and an optional
 * "msgnum" badge, running DispUtil.applyFontScale on the item's Resources before any field is set.
 */
package com.talvazo.ktv.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.DispUtil;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Map;

/**
 * 我的
 *
 */
public class MineGridAdapter extends BaseRecyclerAdapter<Map> {

    @Override
    protected int b(int viewType) {
        return R.layout.adapter_mine_grid_item;
    }

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, Map map) {
        if (map != null) {
            Resources res = holder.itemView.getResources();DispUtil.applyFontScale(res);
            holder.a(R.id.text, "" + map.get("text"));
            // The cast to int unboxes, so a missing "icon" key throws NullPointerException and a
            // non-Integer value throws ClassCastException.
            holder.a(R.id.icon, (int) map.get("icon"));

            TextView msgTxt = (TextView) holder.a(R.id.msgnum);
            // The badge is hidden first and shown only when "msgnum" exists, so a reused cell does
            // not keep an old count.
            msgTxt.setVisibility(View.GONE);
            if (map.get("msgnum") != null){
                msgTxt.setText("" + map.get("msgnum"));
                msgTxt.setVisibility(View.VISIBLE);
            }
        }
    }

}
