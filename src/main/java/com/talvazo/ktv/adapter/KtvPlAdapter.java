/*
 * Builds review rows from Map items: name, time, text, a sex icon, an optional nested grid of
 * label counts, a score, an avatar, up to four comma-separated labels and up to three photos. Each
 * section either fills its views or hides them, since a row may have shown another review before.
 * The nested grid is a KtvPlCountGridAdapter created once per row view and refilled on later
 * binds.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.List;
import java.util.Map;

public class KtvPlAdapter extends SmartRecyclerAdapter<Map> {

    public KtvPlAdapter() {
        super(R.layout.adapter_ktv_pl_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, Map data, int position) {

        holder.a(R.id.ktv_yhm,""+data.get("yhm"));
        holder.a(R.id.cjsj,""+data.get("cjsj"));
        holder.a(R.id.plnr,""+data.get("plnr"));

        holder.a(R.id.plnr,""+data.get("plnr"));

        //性别
        ImageView xb = (ImageView) holder.a(R.id.xb);
        // Matches "w" case-insensitively. Any other value, including a missing key, takes the
        // other icon.
        if("w".equalsIgnoreCase(""+data.get("xb"))){
            xb.setImageResource(R.drawable.icon_sex_left_disabled);
        }else{
            xb.setImageResource(R.drawable.icon_sex_right_disabled);
        }

        //评标标签
        RecyclerView labRecycler = (RecyclerView) holder.a(R.id.recycler_lab);
        // labs_count must be a List of Maps. The 4-column grid setup and the adapter are attached
        // only when the nested RecyclerView has no adapter yet, so rebinding does not repeat the
        // setup.
        if(data.get("labs_count")!=null){
            labRecycler.setVisibility(View.VISIBLE);
            if(labRecycler.getAdapter()==null){
                WidgetUtils.initGridRecyclerView(labRecycler, 4,
                        new DensityUtil().a(10));
                labRecycler.setAdapter(new KtvPlCountGridAdapter());
            }
            List<Map> list = (List<Map>) data.get("labs_count");
            if(list.size()>0){
                ((KtvPlCountGridAdapter)labRecycler.getAdapter()).refresh(list);
            }
        }else{
            labRecycler.setVisibility(View.GONE);
        }

        //评价分
        if(data.get("xj")!=null){
            // INVISIBLE keeps the rating area's space, so the layout does not shift when xj is
            // missing. The score is the xj value followed by the 分 suffix.
            holder.a(R.id.rating_bar).setVisibility(View.VISIBLE);
            holder.a(R.id.pjf,""+data.get("xj")+"分");
        }else{
            holder.a(R.id.rating_bar).setVisibility(View.INVISIBLE);
        }

        //头像
        if(data.get("tximg")!=null){
            ViewUtils.a(((ImageView)holder.a(R.id.ktv_tximg))
                    ,HttpUtil.resolveUrl(""+data.get("tximg")));
        }else{
            ((ImageView)holder.a(R.id.ktv_tximg)).setImageResource(R.drawable.icon_list_icon1);
        }


        //标签
        String labs = (String)data.get("labs");
        // labs must be a String. It is split on commas, empty pieces are skipped, and only the
        // first four non-empty pieces are shown, with all four slots starting INVISIBLE. Example:
        // "a,,b" fills lab1 with "a" and lab2 with "b" and leaves lab3 and lab4 invisible;
        // "a,b,c,d,e" drops "e".
        if(labs!=null&&!StringUtils.isEmpty(labs)){
            holder.b(R.id.lablist).setVisibility(View.VISIBLE);
            String[] labArr = labs.split(",");
            int i = 0;
            holder.a(R.id.lab1).setVisibility(View.INVISIBLE);
            holder.a(R.id.lab2).setVisibility(View.INVISIBLE);
            holder.a(R.id.lab3).setVisibility(View.INVISIBLE);
            holder.a(R.id.lab4).setVisibility(View.INVISIBLE);
            for(String lab:labArr){
                if(!StringUtils.isEmpty(lab)) {
                    i++;
                    if (i == 1) {
                        holder.a(R.id.lab1).setVisibility(View.VISIBLE);
                        ((TextView) holder.a(R.id.lab1)).setText(lab);
                    }
                    if (i == 2) {
                        holder.a(R.id.lab2).setVisibility(View.VISIBLE);
                        ((TextView) holder.a(R.id.lab2)).setText(lab);
                    }
                    if (i == 3) {
                        holder.a(R.id.lab3).setVisibility(View.VISIBLE);
                        ((TextView) holder.a(R.id.lab3)).setText(lab);
                    }
                    if (i == 4) {
                        holder.a(R.id.lab4).setVisibility(View.VISIBLE);
                        ((TextView) holder.a(R.id.lab4)).setText(lab);
                    }
                }
            }
        }else{
            holder.b(R.id.lablist).setVisibility(View.GONE);
        }

        //照片墙
        if(data.get("tp1")!=null){
            // tp1 alone decides whether the photo strip tplist is shown or GONE. tp2 and tp3 only
            // switch their own slots between VISIBLE and INVISIBLE.
            holder.a(R.id.tplist).setVisibility(View.VISIBLE);
            ViewUtils.a(((ImageView)holder.a(R.id.tp1))
                    ,HttpUtil.resolveUrl(""+data.get("tp1")));
        }else{
            holder.a(R.id.tplist).setVisibility(View.GONE);
        }

        if(data.get("tp2")!=null){
            holder.a(R.id.tp2).setVisibility(View.VISIBLE);
            ViewUtils.a(((ImageView)holder.a(R.id.tp2))
                    ,HttpUtil.resolveUrl(""+data.get("tp2")));
        }else{
            holder.a(R.id.tp2).setVisibility(View.INVISIBLE);
        }

        if(data.get("tp3")!=null){
            holder.a(R.id.tp3).setVisibility(View.VISIBLE);
            ViewUtils.a(((ImageView)holder.a(R.id.tp3))
                    ,HttpUtil.resolveUrl(""+data.get("tp3")));
        }else{
            holder.a(R.id.tp3).setVisibility(View.INVISIBLE);
        }

    }


}
