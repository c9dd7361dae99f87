/*
 * Builds editable price rows from Map items and looks up an icon by drawable name through
 * reflection. An item without sflxmc shows only the line view. Other items show a name from
 * fallback keys, an icon named icon_2022_jg_ plus a type code, and the jgstr price in et_jgstr.
 */
package com.talvazo.ktv.adapter;

import android.view.View;

import com.talvazo.ktv.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xutil.common.StringUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 房间属性列表
 */
public class KtvUpdateJgAdapter extends SmartRecyclerAdapter<Map> {

    public KtvUpdateJgAdapter() {
        super(R.layout.adapter_ktvupdate_jg_list_item);
    }
    /**
     * findResId reads the static fields of R.drawable by name.
     */
    public static final Class<?> resourceClass = R.drawable.class;
    public static int getIconResId(String name){
        return findResId(name, R.drawable.icon_2022_jg_6);
    }
    /**
     * A null or blank name, and any lookup failure such as no matching field, returns defId. The
     * name is cut at its first dot when that dot is not at index 0, then lower-cased, so
     * "Icon_2022_JG_2.png" looks up icon_2022_jg_2. The field is static, so the object passed to
     * getInt is ignored.
     */
    private static int findResId(String name, int defId) {
        try {
            if(name==null||name.trim().equals(""))return defId;
            int dot = name.indexOf(".");
            if(dot>0){
                name = name.substring(0,dot);
            }
            Field field = resourceClass.getDeclaredField(name.toLowerCase());
            return field.getInt(name);
        } catch (Exception e) {
            return defId;
        }
    }
    @Override
    protected void a(SmartViewHolder holder, Map data, int position) {

        View line_wgt = holder.a(R.id.line_view);
        View info_wgt = holder.a(R.id.info_view);

        if(data.get("sflxmc")==null){
            line_wgt.setVisibility(View.VISIBLE);
            info_wgt.setVisibility(View.GONE);
            return;
        }else{
            line_wgt.setVisibility(View.GONE);
            info_wgt.setVisibility(View.VISIBLE);
        }

        //房间
        if(data.get("fj_fjmc")!=null&&!StringUtils.isEmpty(""+data.get("fj_fjmc"))){
            // Uses the same name priority as KtvFyAdapter. Because sflxmc is already known to be
            // non-null here, one of the three branches always applies.
            holder.a(R.id.sflxmc,""+data.get("fj_fjmc"));
        }else
        if(data.get("fj_fjlxmc")!=null&&!StringUtils.isEmpty(""+data.get("fj_fjlxmc"))){
            holder.a(R.id.sflxmc,""+data.get("fj_fjlxmc"));
        }else
        if(data.get("sflxmc")!=null){
            holder.a(R.id.sflxmc,""+data.get("sflxmc"));
        }

        // Cleared first so a reused row does not keep an earlier price when jgstr is null.
        holder.a(R.id.et_jgstr, "");

        // fj_fjlx takes priority over sflx. Example: fj_fjlx 3 looks up icon_2022_jg_3. With both
        // absent the name ends in "null", no such field exists, and the default icon_2022_jg_6 is
        // used.
        if(data.get("fj_fjlx")!=null&&!StringUtils.isEmpty(""+data.get("fj_fjlx"))){
            holder.a(R.id.icon, getIconResId("icon_2022_jg_"+data.get("fj_fjlx")));
        }else{
            holder.a(R.id.icon, getIconResId("icon_2022_jg_"+data.get("sflx")));
        }


        if(data.get("jgstr")!=null){
            holder.a(R.id.et_jgstr, ""+data.get("jgstr"));
        }

    }
}
