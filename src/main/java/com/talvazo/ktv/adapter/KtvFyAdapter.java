/*
 * Fills one room-price row per Map item: a display name picked from several fallback keys, the
 * time limit, an optional note from bz, and the count from fl.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xutil.common.StringUtils;

import java.util.Map;

/**
 * 房间属性列表
 */
public class KtvFyAdapter extends SmartRecyclerAdapter<Map> {

    public KtvFyAdapter() {
        super(R.layout.adapter_ktv_fy_list_item_2022);
    }

    @Override
    protected void a(SmartViewHolder holder, Map data, int position) {

        // Name priority is fj_fjmc, then fj_fjlxmc, then sflxmc, and fylxmc if the result is still
        // null or empty. Example: fj_fjmc "" and fj_fjlxmc "Large" yield "Large"; with all three
        // absent, fylxmc is used.
        String jgstr = null;

        //房间
        if(data.get("fj_fjmc")!=null&&!StringUtils.isEmpty(""+data.get("fj_fjmc"))){
            jgstr = (String)data.get("fj_fjmc");
        }else if(data.get("fj_fjlxmc")!=null&&!StringUtils.isEmpty(""+data.get("fj_fjlxmc"))){
            jgstr = (String)data.get("fj_fjlxmc");
        }else if(data.get("sflxmc")!=null){
            jgstr = (String)data.get("sflxmc");
        }

        //房间为空 则房型代替
        if(jgstr==null||StringUtils.isEmpty(jgstr)) {
            jgstr = (String) data.get("fylxmc");
        }

        holder.a(R.id.fylxmc,jgstr);
        //计时
        if("1".equals(data.get("sfxs"))){
            holder.a(R.id.sflx,data.get("xssj")+"小时");
        }else{
            holder.a(R.id.sflx,"不限时");
        }

        TextView yhsmwgt = (TextView) holder.a(R.id.yhsm);
        if(data.get("bz")!=null&&!StringUtils.isEmpty(""+data.get("bz"))){
            holder.a(R.id.yhsm,""+data.get("bz"));
            yhsmwgt.setVisibility(View.VISIBLE);
        }else{
            yhsmwgt.setVisibility(View.GONE);
        }

        //房量
        String fl = ""+data.get("fl");
        // Drops a trailing ".0" from numbers that arrived as doubles, so "3.0" becomes "3".
        // replace removes every ".0" in the string, not just the last one. A missing fl shows
        // "null".
        if(fl!=null&&fl.endsWith(".0")){
            fl = fl.replace(".0","");
        }
        holder.a(R.id.fl,""+fl);
    }


}
