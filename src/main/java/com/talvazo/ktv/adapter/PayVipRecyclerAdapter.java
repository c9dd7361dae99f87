/*
 * Binds membership option maps: a "checked" value of "1" disables the background view, the note
 * comes from "sm" or else "sm2" and is hidden when both are missing, and "fydw" and "mc" fill the
 * fy and mc fields.
 */
package com.talvazo.ktv.adapter;

import android.view.View;

import com.talvazo.ktv.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import java.util.Map;

/**
 * 购买会员
 *
 */
public class PayVipRecyclerAdapter extends SmartRecyclerAdapter<Map> {

    public PayVipRecyclerAdapter(){
        super(R.layout.adapter_payvip_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, Map item, int position) {
        String checked = "" + item.get("checked");
        // Comparing "" + value means an Integer 1 also counts as checked, unlike a plain equals on
        // the raw value.
        if ("1".equalsIgnoreCase(checked)){
            holder.a(R.id.bg).setEnabled(false);
        }else {
            holder.a(R.id.bg).setEnabled(true);
        }

        // The note view is reset to visible first, so a reused view hidden for an earlier row
        // shows again when this row has a note.
        holder.a(R.id.sm).setVisibility(View.VISIBLE);
        if (item.get("sm") != null){
            holder.a(R.id.sm, "" + item.get("sm"));
        }else if (item.get("sm2") != null){
            holder.a(R.id.sm, "" + item.get("sm2"));
        }else {
            holder.a(R.id.sm).setVisibility(View.GONE);
        }
        holder.a(R.id.fy, "" + item.get("fydw"));
        holder.a(R.id.mc, "" + item.get("mc"));
    }


}
