/*
 * List adapter for order rows that shows each row's cjsj time and, from the nested vip_user map,
 * the user's name, role views, avatar and gender icon. A btn_submit click asks for confirmation.
 * On "是" it sends the current token, the row's callid and zt "1" through HttpUtil.get to the call
 * set endpoint, then calls the fragment's onResume whatever the result. On "否" it only closes the
 * dialog.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.MineFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DyOrderRecyclerAdapter extends SmartRecyclerAdapter<Map> {
    /**
     * Host fragment that supplies the activity for the confirm dialog, is passed to fillRoleViews
     * and gets onResume after each request.
     */
    BaseFragment fragment;
    public DyOrderRecyclerAdapter(BaseFragment fragment) {
        super(R.layout.adapter_dy_order_list_item);
        this.fragment = fragment;
    }
    @Override
    protected void a(SmartViewHolder holder, Map model, int position) {
        holder.a(R.id.cjsj, ""+model.get("cjsj"));
        Map vipUser = (Map)model.get("vip_user");
        // Without "vip_user", binding stops after the time, leaving no earlier row's name or
        // confirm click.
        if(vipUser == null){
            holder.a(R.id.yhm, "");
            holder.a(R.id.btn_submit).setOnClickListener(null);
            return;
        }
        holder.a(R.id.yhm, ""+vipUser.get("yhm"));


        LinearLayout fl_role = (LinearLayout) holder.a(R.id.fl_role);
        List<Map> roles = (List)vipUser.get("roles");
        // roles is read from vip_user with an unchecked cast and is null when the key is absent;
        // fillRoleViews receives it as it is.
        MineFragment.fillRoleViews(fragment,fl_role, roles,false);

        ImageView tximg= (ImageView) holder.a(R.id.tximg);
        ViewUtils.a(tximg, HttpUtil.resolveUrl(""+vipUser.get("tximg")));
        // The match ignores case, so only "w" or "W" gives icon_xb_w.
        if("w".equalsIgnoreCase(""+vipUser.get("xb"))){
            ((ImageView) holder.a(R.id.xb)).setImageResource(R.drawable.icon_xb_w);
        }else{
            ((ImageView) holder.a(R.id.xb)).setImageResource(R.drawable.icon_xb_m);
        }

        View btn = holder.a(R.id.btn_submit);
        // Every bind replaces the listener, so the click always uses the model bound last to this
        // view.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLoader instance = DialogLoader.getInstance();

                instance.showConfirmDialog(fragment.getActivity(), "是否确认订单？", "是",
                        (dialog,which)->{
                            dialog.dismiss();
                            Map<String,String> params = new HashMap<>();
                            // last_token comes from TokenUtils, callid is turned into a string so
                            // a missing one is sent as "null", and zt is fixed at "1".
                            params.put("last_token", TokenUtils.getToken());
                            params.put("callid", "" + model.get("callid"));
                            params.put("zt", "1");
                            HttpUtil.get("newapi/v1/ktv/services/user/call/set", params, new JsonCallBack() {
                                @Override
                                public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                                    fragment.onResume();
                                }
                            });
                        },"否",
                        (dialog, which) -> dialog.dismiss());
            }
        });
    }
}
