/*
 * Renders order maps with time, amount, icon, title and description. The amount gets a leading
 * minus by default, and recharge orders and photo sales to others overwrite it without one. Other
 * orders with a "target_user" get their title and description rebuilt around that user's name,
 * while the rest keep the server's "ddmc" and "ddsm".
 */
package com.talvazo.ktv.adapter;

import android.widget.ImageView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.TokenUtils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import java.util.Map;

/**
 * 订单
 *
 */
public class OrderRecyclerAdapter extends SmartRecyclerAdapter<Map> {

    public OrderRecyclerAdapter(){
        super(R.layout.adapter_order_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, Map item, int position) {
        holder.a(R.id.cjsj, "" + item.get("cjsj"));
        // Expense by default: an amount of 30 shows "-30"; later branches overwrite it for income.
        holder.a(R.id.ddzje, "-" + item.get("ddzje"));

        Map targetUser = (Map) item.get("target_user");
        String title = (String) item.get("ddmc");
        String ddsm = (String) item.get("ddsm");


        ImageView tximg = (ImageView)holder.a(R.id.tximg);
        // The generic icon stays when no branch below replaces it, for example an order of another
        // type with no "target_user".
        tximg.setImageResource(R.drawable.icon_order_other);

        if ("ktv_vipxf".equals(item.get("ddlx"))
                || "ktv_cz".equals(item.get("ddlx"))){
            tximg.setImageResource(R.drawable.icon_order_pay);
            // Only recharge drops the minus; VIP spending keeps it.
            if ("ktv_cz".equals(item.get("ddlx"))){
                holder.a(R.id.ddzje, "" + item.get("ddzje"));
            }
        }else {
            if (targetUser != null){
                // TokenUtils.getUserInfo() must contain "ktv_uid" or this throws; a match means the
                // current user bought, otherwise it is income.
                if (TokenUtils.getUserInfo().get("ktv_uid").equals(item.get("ktv_uid"))){
                    tximg.setImageResource(R.drawable.icon_order_img);
                    ddsm = "您购买了" + targetUser.get("yhm") + "的照片";
                    title = "购买照片";
                }else {
                    holder.a(R.id.ddzje, "" + item.get("ddzje"));
                    tximg.setImageResource(R.drawable.icon_order_img);
                    ddsm = targetUser.get("yhm") + "购买了您的照片";
                    title = "照片收益";
                }
            }
        }

        holder.a(R.id.ddsm, ddsm);
        holder.a(R.id.yhm, title);
    }



}
