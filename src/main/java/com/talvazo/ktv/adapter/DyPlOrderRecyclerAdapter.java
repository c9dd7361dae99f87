/*
 * List adapter for order rows with a nested dy_user map that shows the row's cjsj time and the
 * user's name, role views, avatar and gender icon. Each btn_submit opens DyPlFragment through the
 * fragment's openPage, passing the whole row under the "info" key.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.MineFragment;
import com.talvazo.ktv.fragment.dy.DyPlFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.List;
import java.util.Map;

public class DyPlOrderRecyclerAdapter extends SmartRecyclerAdapter<Map> {
    private BaseFragment fragment;
    public DyPlOrderRecyclerAdapter(BaseFragment fragment) {
        super(R.layout.adapter_dy_pl_order_list_item);
        this.fragment = fragment;
    }
    @Override
    protected void a(SmartViewHolder holder, Map model, int position) {
        holder.a(R.id.cjsj, ""+model.get("cjsj"));
        // Each row must carry a dy_user map, because every view below reads from it.
        Map dyUserMap = (Map)model.get("dy_user");
        holder.a(R.id.yhm, ""+dyUserMap.get("yhm"));

        LinearLayout fl_role = (LinearLayout) holder.a(R.id.fl_role);
        List<Map> roles = (List)dyUserMap.get("roles");
        MineFragment.fillRoleViews(fragment,fl_role, roles,false);

        ImageView tximg= (ImageView) holder.a(R.id.tximg);
        ViewUtils.a(tximg, HttpUtil.resolveUrl(""+dyUserMap.get("tximg")));
        // The match ignores case, so "w" or "W" gives icon_xb_w and anything else gives icon_xb_m.
        if("w".equalsIgnoreCase(""+dyUserMap.get("xb"))){
            ((ImageView) holder.a(R.id.xb)).setImageResource(R.drawable.icon_xb_w);
        }else{
            ((ImageView) holder.a(R.id.xb)).setImageResource(R.drawable.icon_xb_m);
        }

        View btn = holder.a(R.id.btn_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row map goes under "info", not only dy_user.
                fragment.openPage(DyPlFragment.class, "info",model);
            }
        });
    }
}
