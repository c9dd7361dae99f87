/*
 * Renders a list of user maps with a name, an optional avatar, and two buttons shown only when
 * "sjhm" or "wx_mc" is present. The call button first sends a GET to the server with the current
 * token and the row's ktv_uid and ktv_id, and opens the dialer with the number only after the
 * callback reports success. The other button copies the "wx_mc" value to the clipboard and shows a
 * toast.
 */
package com.talvazo.ktv.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ktv用户 列表 用列表来展示
 *
 */
public class KtvXsAdapter extends SmartRecyclerAdapter<Map> {

    /**
     * Passes the row layout id to SmartRecyclerAdapter.
     */
    public KtvXsAdapter(){
        super(R.layout.adapter_ktv_xs_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, Map item, int position) {
        holder.a(R.id.yhm, "" + item.get("yhm"));
        // The avatar loads only when "tximg" is set, after its value goes through
        // HttpUtil.resolveUrl.
        if (item.get("tximg") != null){
            ViewUtils.a((ImageView)holder.a(R.id.ktv_tximg), HttpUtil.resolveUrl("" + item.get("tximg")));
        }

        View btnCall = holder.a(R.id.btn_sjhm);
        View btnWx = holder.a(R.id.btn_wx);

        // Visibility is set in both branches, so a reused view does not keep a button from an
        // earlier row.
        if (item.get("sjhm") != null){
            btnCall.setVisibility(View.VISIBLE);
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map form = new HashMap();
                    // Ids are sent as strings via "" + value, so a missing key is sent as the text
                    // "null".
                    form.put("last_token",TokenUtils.getToken());
                    form.put("ktv_uid","" + item.get("ktv_uid"));
                    form.put("ktv_id","" + item.get("ktv_id"));
                    HttpUtil.get("newapi/v1/ktv/services/user/xs/call", form, new JsonCallBack<List>(false) {
                        @Override
                        public void onResultData(boolean success, String msg, List lxr, int errCode) {
                            // Dialing depends on the server call succeeding; on failure nothing
                            // happens here. ACTION_DIAL opens the dialer with the number filled in
                            // and does not place the call itself.
                            if (success){
                                Uri uri = Uri.parse("tel:"+item.get("sjhm"));
                                Intent intent=new Intent(Intent.ACTION_DIAL);
                                intent.setData(uri);
                                v.getContext().startActivity(intent);
                            }
                        }
                    });
                }
            });
        }else {
            btnCall.setVisibility(View.GONE);
        }

        if (item.get("wx_mc") != null){
            btnWx.setVisibility(View.VISIBLE);
            btnWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is null; only the copied text is used.
                    cm.setPrimaryClip(ClipData.newPlainText(null, "" + item.get("wx_mc")));
                    XToastUtils.toast("微信号已复制！");
                }
            });
        }else {
            btnWx.setVisibility(View.GONE);
        }
    }

}
