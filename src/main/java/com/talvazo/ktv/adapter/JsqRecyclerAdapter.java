/*
 * Renders rows from Map items into the adapter_jsq_list_item layout, each with a
 * confirm-then-delete button, a link that opens KtvPlFragment, and up to three photos. The
 * constructor stores the host fragment and an optional listener, and the click handlers set up on
 * each row use both. Deletion is a chain: a yes/no dialog from KtvUpdateFragment, then a GET to
 * the jsd delete endpoint, then the listener. The listener receives the removed item with optype
 * 1, so the owner can drop it from the list.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.index.KtvPlFragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsqRecyclerAdapter extends SmartRecyclerAdapter<Map> {
    /**
     * Told about successful deletions. It may be null; a delete then still reaches the server, but
     * nothing is notified.
     */
    JsonCallBack jsonCallBack;
    /**
     * Supplies the Activity for the dialog and the openPage call used to navigate.
     */
    BaseFragment fragment;
    public JsqRecyclerAdapter(BaseFragment fragment, JsonCallBack jsonCallBack) {
        super(R.layout.adapter_jsq_list_item);
        this.jsonCallBack = jsonCallBack;
        this.fragment = fragment;
    }
    @Override
    protected void a(SmartViewHolder holder, final Map item, int position) {
        holder.a(R.id.tv_ktv_mc,""+item.get("ktv_mc"));
        holder.a(R.id.tv_xfje,"-¥"+item.get("xfje"));
        holder.a(R.id.tv_cjsj,""+item.get("cjsj"));
        holder.a(R.id.tv_bz,""+item.get("bz"));
        // The listener is set again on every bind, so it captures the item currently shown rather
        // than one from a recycled row.
        holder.b(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KtvUpdateFragment.showYesNoDialog(fragment.getActivity(), R.drawable.icon_delete_2022, "确认要删除当前酒水单吗？"
                        , new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int optype) {
                                // The request is sent whenever showYesNoDialog invokes this
                                // callback, since the callback's arguments are not examined here.
                                // ids carries the item's logid; a missing logid is sent as the
                                // text "null".
                                HashMap<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("last_token", TokenUtils.getToken());
                                paramsMap.put("ids",""+item.get("logid"));
                                HttpUtil.get("newapi/v1/ktv/services/user/jsd/delete", paramsMap, new JsonCallBack<List>() {
                                    @Override
                                    public void onResultData(boolean isSuccess, String msg, List data, int optype) {
                                        // On failure nothing happens: there is no message and no
                                        // listener call, so the row stays in place.
                                        if(isSuccess){
                                            if(jsonCallBack!=null){
                                                jsonCallBack.onResultData(true,null,item,1);
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        });
        holder.b(R.id.tv_ktv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes into the item map itself, so the ktv_mc value stays on the shared item
                // under the key mc after navigation. KtvPlFragment receives the whole map under
                // "info".
                item.put("mc",item.get("ktv_mc"));
                fragment.openPage(KtvPlFragment.class,"info",item);
            }
        });

        //=============================定义照片墙============================//
        ViewUtils.a(((ImageView)holder.a(R.id.iv_ktv_zp))
                ,HttpUtil.resolveUrl(""+item.get("ktv_zp")));
        holder.b(R.id.tplist).setVisibility(View.VISIBLE);
        // Becomes false once any of zp1 to zp3 is a non-empty string. All three slots are first
        // reset to INVISIBLE so a recycled row does not keep an earlier item's photos, and
        // INVISIBLE rather than GONE keeps each slot's space. Example: with only zp2 set, tp1 and
        // tp3 are invisible, tp2 is shown and tplist is visible. With none set, tplist collapses
        // with GONE.
        boolean ishiden = true;
        holder.a(R.id.tp1).setVisibility(View.INVISIBLE);
        holder.a(R.id.tp2).setVisibility(View.INVISIBLE);
        holder.a(R.id.tp3).setVisibility(View.INVISIBLE);
        // The cast needs each zp value to be a String or absent; any other type throws
        // ClassCastException.
        String tp1 = (String) item.get("zp1");
        if(tp1 !=null&& !StringUtils.isEmpty(tp1)){
            ishiden =false;
            holder.a(R.id.tp1).setVisibility(View.VISIBLE);
            ViewUtils.a(((ImageView)holder.a(R.id.tp1))
                    ,HttpUtil.resolveUrl(tp1));
        }

        String tp2 = (String) item.get("zp2");
        if(tp2 !=null&& !StringUtils.isEmpty(tp2)){
            ishiden =false;
            holder.a(R.id.tp2).setVisibility(View.VISIBLE);
            ViewUtils.a(((ImageView)holder.a(R.id.tp2))
                    ,HttpUtil.resolveUrl(tp2));
        }

        String tp3 = (String) item.get("zp3");
        if(tp3 !=null&& !StringUtils.isEmpty(tp3)){
            ishiden =false;
            holder.a(R.id.tp3).setVisibility(View.VISIBLE);
            ViewUtils.a(((ImageView)holder.a(R.id.tp3))
                    ,HttpUtil.resolveUrl(tp3));
        }

        if(ishiden){
            holder.b(R.id.tplist).setVisibility(View.GONE);
        }

    }
}
