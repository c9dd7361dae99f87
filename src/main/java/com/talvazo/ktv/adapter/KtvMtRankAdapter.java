/*
 * Builds ranked list rows showing the user name, a rank number, an avatar, and the zje_zpsr amount
 * prefixed with a yuan sign.
 */
package com.talvazo.ktv.adapter;

import android.widget.ImageView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.Map;

public class KtvMtRankAdapter extends SmartRecyclerAdapter<Map> {

    public KtvMtRankAdapter() {
        super(R.layout.adapter_ktv_mtrank_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, Map data, int position) {

        holder.a(R.id.yhm,""+data.get("yhm"));
        // Numbering starts at 4: position 0 shows "4" and position 5 shows "9".
        holder.a(R.id.index_num,""+(position+4));

        // A null tximg uses icon_list_icon1, so a reused row does not keep the previous avatar.
        if(data.get("tximg")!=null){
            ViewUtils.a(((ImageView)holder.a(R.id.tximg))
                    ,HttpUtil.resolveUrl(""+data.get("tximg")));
        }else{
            ((ImageView)holder.a(R.id.tximg)).setImageResource(R.drawable.icon_list_icon1);
        }

        holder.a(R.id.zje_zpsr,"¥"+data.get("zje_zpsr"));
    }


}
