/*
 * Shows selectable items with a title, remark, image and check box, and keeps the box state in the
 * row map. A checked value of "1" ticks the box, a readonly value of "1" disables it, and each
 * change the user makes writes "1" or "0" back into the map.
 */
package com.talvazo.ktv.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.Map;

public class RoleRecyclerAdapter extends SmartRecyclerAdapter<Map> {


    public RoleRecyclerAdapter() {
        super(R.layout.adapter_role_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, final Map map, int position) {
   
        holder.a(R.id.title, "" + map.get("title"));
        holder.a(R.id.remark, "" + map.get("remark"));

        ImageView iv = (ImageView) holder.a(R.id.image);
        ViewUtils.a(iv, HttpUtil.buildUrl(""+map.get("image")));

        CheckBox cb = (CheckBox) holder.a(R.id.checked);
        // The earlier row's listener must not see this row's state.
        cb.setOnCheckedChangeListener(null);
        if ("1".equals(map.get("checked"))) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        // Set in both branches because a recycled box may still be disabled from a read-only row.
        if ("1".equals(map.get("readonly"))) {
            cb.setEnabled(false);
        } else {
            cb.setEnabled(true);
        }

        // Writing into the map keeps the choice when the row scrolls away and is bound again. It
        // also leaves the selection in the list data for whoever holds it.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    map.put("checked","1");
                }else{
                    map.put("checked","0");
                }
            }
        });
    }
}
