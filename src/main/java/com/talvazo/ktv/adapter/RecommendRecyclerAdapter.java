/*
 * Lists users from row maps with name, cjsj, role names and an icon that depends on whether sjhm
 * is filled. The rest of the row depends on the signed-in user's yhzt from TokenUtils, not on the
 * row. Any value other than "1" shows the row's yhztmc. A "1" shows a send button, which opens an
 * input dialog and posts the text to the msg/examine endpoint for the row's ktv_uid, toasting on
 * success.
 */
package com.talvazo.ktv.adapter;

import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.strategy.InputInfo;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RecommendRecyclerAdapter extends SmartRecyclerAdapter<Map> {


    public RecommendRecyclerAdapter() {
        super(R.layout.adapter_recommend_list_item);
    }

    @Override
    protected void a(SmartViewHolder holder, final Map map, int position) {
        holder.a(R.id.yhm, "" + map.get("yhm"));
        holder.a(R.id.cjsj, "" + map.get("cjsj"));
        // A missing rolenames clears the text, so a recycled row does not keep the previous row's
        // role line.
        if (map.get("rolenames") != null) {
            holder.a(R.id.yhlxmc, "当前身份：" + map.get("rolenames"));
        } else {
            holder.a(R.id.yhlxmc, "");
        }
        // Both optional views start hidden, and the yhzt branch below shows exactly one of them,
        // because rows are recycled.
        holder.a(R.id.yhztmc).setVisibility(View.GONE);
        holder.a(R.id.sendmsg).setVisibility(View.GONE);
        ImageView iv = (ImageView) holder.a(R.id.bdsj);
        if (!StringUtils.isEmpty((String)map.get("sjhm"))) {
            iv.setImageResource(R.drawable.icon_bdsj_1);
        }else{

            iv.setImageResource(R.drawable.icon_bdsj_0);
        }
        // The check reads the current user's info, so every row takes the same branch. A missing
        // yhzt becomes the string "null" and shows the status text.
        if (!"1".equalsIgnoreCase("" + TokenUtils.getUserInfo().get("yhzt"))) {
            holder.a(R.id.yhztmc).setVisibility(View.VISIBLE);
            holder.a(R.id.yhztmc, "" + map.get("yhztmc"));

        }else{
            holder.a(R.id.sendmsg).setVisibility(View.VISIBLE);
            holder.a(R.id.sendmsg).setOnClickListener(new View.OnClickListener() {//发送文字消息
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built on each tap and captures this row's map for the
                    // recipient's name and id.
                    final InputInfo inputInfo = new InputInfo(InputType.TYPE_CLASS_TEXT, "请输入");
                    inputInfo.a(false);
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());

                    builder.d("发送消息");
                    builder.a("给" + map.get("yhm") + "发送消息，内容请在下方输入");
                    builder.c(inputInfo.b());
                    builder.a(
                            inputInfo.a(),
                            inputInfo.c(),
                            inputInfo.d(), new MaterialDialog.InputCallback() {
                                // Nothing happens as the input changes; the text is read only when
                                // the send button is pressed.
                                @Override
                                public void a(@NonNull MaterialDialog dialog, CharSequence input) {
                                }
                            });
                    builder.a(5,100);
                    builder.c("发送");
                    builder.b(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The token, msgtype "cz", the row's ktv_uid and the typed text are
                            // sent. The dialog is dismissed only when success is true, and a
                            // failure shows nothing.
                            Map params = new HashMap();
                            params.put("last_token", TokenUtils.getToken());
                            params.put("msgtype", "cz");
                            params.put("recv_uid", "" + map.get("ktv_uid"));
                            params.put("msg", dialog.e().getText().toString());
                            HttpUtil.get("newapi/v1/ktv/services/user/msg/examine", params, new JsonCallBack() {
                                @Override
                                public void onResultData(boolean success, String msg, Object obj, int code) {
                                    if (success) {
                                        XToastUtils.success("发送成功！");
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    builder.b("取消");
                    builder.a(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                    builder.b(false);
                    builder.a(false);
                    MaterialDialog dialog = builder.build();
                    dialog.e().setBackgroundResource(R.drawable.bg_input);
                    dialog.show();
                }
            });
        }
    }


}
