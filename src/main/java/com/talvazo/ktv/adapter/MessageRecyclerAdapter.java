/*
 * Renders message maps: a title from the first non-empty of three keys, the body and creation
 * time, bold text for unread rows, the sender avatar or a default icon, and for review messages
 * ("msglb" equal to "sh") a type icon plus either a new-marker or a result label. The three
 * optional views are reset to hidden before the review branch runs, so each row starts from the
 * same state.
 */
package com.talvazo.ktv.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.Map;

/**
 * 消息
 *
 */
public class MessageRecyclerAdapter extends SmartRecyclerAdapter<Map> {

    /**
     * Passes the row layout id to SmartRecyclerAdapter.
     */
    public MessageRecyclerAdapter(JsonCallBack onResultData){
        super(R.layout.adapter_message_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, Map item, int position) {
        // Title falls back from "send_yhm" to "msgtitle" to "msglbmc"; each step runs when the
        // previous value is null or matches StringUtils.isEmpty.
        String name = (String) item.get("send_yhm");
        if (name == null || StringUtils.isEmpty(name)){
            name = (String) item.get("msgtitle");
        }
        if (name == null || StringUtils.isEmpty(name)){
            name = (String) item.get("msglbmc");
        }
        holder.a(R.id.send_yhm,name);
        holder.a(R.id.msg,"" + item.get("msg"));
        holder.a(R.id.cjsj, "" + item.get("cjsj"));

        // Only the String "1" in "read_flag" counts as read; null or any other value renders both
        // title and body bold.
        if ("1".equals(item.get("read_flag"))){
            ((TextView)holder.b(R.id.send_yhm)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ((TextView)holder.b(R.id.msg)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else {
            ((TextView)holder.b(R.id.send_yhm)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ((TextView)holder.b(R.id.msg)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // The sender is a nested map under "send_user"; without it or its "tximg", the default
        // drawable replaces any earlier image.
        Map sendUser = (Map) item.get("send_user");
        ImageView tximg = (ImageView)holder.a(R.id.tximg);
        if (sendUser != null && sendUser.get("tximg") != null){
            ViewUtils.a(tximg, HttpUtil.resolveUrl("" + sendUser.get("tximg")));
        }else {
            tximg.setImageResource(R.drawable.icon_list_icon1);
        }

        // shzt, msg_img and msg_new are hidden first, so the review branch only turns on what
        // applies.
        TextView shzt = (TextView) holder.a(R.id.shzt);
        shzt.setVisibility(View.INVISIBLE);

        ImageView msgImg = (ImageView) holder.a(R.id.msg_img);
        msgImg.setVisibility(View.GONE);

        ImageView msgNew = (ImageView) holder.a(R.id.msg_new);
        msgNew.setVisibility(View.GONE);

        String msglb = "" + item.get("msglb");
        // equalsIgnoreCase also accepts "SH"; a missing "msglb" becomes the text "null", takes the
        // else branch and hides shzt with GONE rather than INVISIBLE.
        if ("sh".equalsIgnoreCase(msglb)){
            if ("mt".equals(item.get("shlb"))){
                msgImg.setImageResource(R.drawable.icon_message_mt);
                msgImg.setVisibility(View.VISIBLE);
            }
            // A "shlb" of "mt" or "xs" picks the icon; any other value leaves msg_img hidden.
            if ("xs".equals(item.get("shlb"))){
                msgImg.setImageResource(R.drawable.icon_message_xs);
                msgImg.setVisibility(View.VISIBLE);
            }
            String shJg = (String) item.get("sh_jg");
            // An empty review result shows the new-marker; otherwise "1" and "2" map to fixed
            // texts and any other value is shown as is.
            if (shJg == null || StringUtils.isEmpty(shJg)){
                msgNew.setVisibility(View.VISIBLE);
            }else {
                shzt.setVisibility(View.VISIBLE);
                if ("1".equals(shJg)){
                    shzt.setText("通过");
                }else if ("2".equals(shJg)) {
                    shzt.setText("拒绝");
                }else {
                    shzt.setText(shJg);
                }
            }
        }else {
            shzt.setVisibility(View.GONE);
        }

    }

}
