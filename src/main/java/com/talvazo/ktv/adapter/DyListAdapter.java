/*
 * List adapter that fills one card per map row with the user name, optional distance and hours
 * badges, an hpl badge, up to three thumbnails from the calls list plus a more marker, a
 * background chosen by position, and gender and status icons. The optional badges and thumbnails
 * are set visible or gone on every bind, so a recycled card drops the previous row's state. A
 * btn_4 click passes the constructor's fragment and the row map to DyInfoFragment.showCallDialog.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.dy.DyInfoFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.List;
import java.util.Map;

public class DyListAdapter extends SmartRecyclerAdapter<Map> {
    /**
     * Host fragment kept for the adapter's lifetime and handed to the call dialog on each btn_4
     * click.
     */
    private BaseFragment fragment;
    public DyListAdapter(BaseFragment fragment) {
        super(R.layout.adapter_dyindex_list_item);
        this.fragment = fragment;
    }
    @Override
    protected void a(SmartViewHolder holder, Map model, int position) {
        holder.a(R.id.yhm, ""+model.get("yhm"));
        RoundButton btn1 = (RoundButton) holder.a(R.id.btn_1);
        // The distance is shown as stored with a km suffix, with no rounding; for example, 2.5
        // becomes "2.5km".
        if(model.get("distance") != null){
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(model.get("distance")+"km");
        }else{
            btn1.setVisibility(View.GONE);
        }

        ImageView tximg = (ImageView)holder.a(R.id.tximg);

        RoundButton btn2 = (RoundButton) holder.a(R.id.btn_2);
        // This badge is never hidden here, and a missing hpl appends the text "null".
        btn2.setText("好评"+model.get("hpl"));

        RoundButton btn3 = (RoundButton) holder.a(R.id.btn_3);
        // The badge needs both yyjs_ks and yysj_js and joins them with a hyphen; for example,
        // 10:00 and 02:00 give "10:00-02:00".
        if(model.get("yyjs_ks") != null && model.get("yysj_js")!= null){
            btn3.setVisibility(View.VISIBLE);
            btn3.setText(model.get("yyjs_ks")+"-"+model.get("yysj_js"));
        }else{
            btn3.setVisibility(View.GONE);
        }

        View btn4 = holder.a(R.id.btn_4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind sets a new listener, so the click acts on the row bound last to this
                // holder.
                DyInfoFragment.showCallDialog(fragment, model);
            }
        });

        RadiusImageView call1 = (RadiusImageView)holder.a(R.id.call1);
        RadiusImageView call2 = (RadiusImageView)holder.a(R.id.call2);
        RadiusImageView call3 = (RadiusImageView)holder.a(R.id.call3);
        View callmore = holder.a(R.id.callmore);
        // All four start hidden, and the size of calls then reveals them in order.
        call1.setVisibility(View.GONE);
        call2.setVisibility(View.GONE);
        call3.setVisibility(View.GONE);
        callmore.setVisibility(View.GONE);
        // Each entry of calls is turned into a string before it is resolved. For example, four
        // entries show call1 to call3 plus callmore, while two entries show only call1 and call2.
        List<String> calls = (List)model.get("calls");
        if(calls != null && calls.size() > 0){
            call1.setVisibility(View.VISIBLE);
            ViewUtils.a(call1, HttpUtil.resolveUrl(""+calls.get(0)));
            if(calls.size() > 1){
                call2.setVisibility(View.VISIBLE);
                ViewUtils.a(call2, HttpUtil.resolveUrl(""+calls.get(1)));
            }
            if(calls.size() > 2){
                call3.setVisibility(View.VISIBLE);
                ViewUtils.a(call3, HttpUtil.resolveUrl(""+calls.get(2)));
            }
            if(calls.size() > 3){
                callmore.setVisibility(View.VISIBLE);
            }
        }


        ImageView bg = (ImageView) holder.a(R.id.bg);
        Map config = (Map)model.get("config");
        // The background key cycles with position: positions 0, 1, 2 and 3 read dy_bj1_img,
        // dy_bj2_img, dy_bj3_img and dy_bj1_img. Without config, bg is left as it was.
        if(config != null){
            ViewUtils.a(bg, HttpUtil.resolveUrl(""+config.get("dy_bj"+(position%3+1)+"_img")));
        }

        ViewUtils.a(tximg, HttpUtil.resolveUrl(""+model.get("tximg")));
        // The match ignores case, so "W" and "w" both pick icon_xb_w; any other value, a missing
        // one included, picks icon_xb_m.
        if("w".equalsIgnoreCase(""+model.get("xb"))){
            holder.a(R.id.xb, R.drawable.icon_xb_w);
        }else{
            holder.a(R.id.xb, R.drawable.icon_xb_m);
        }
        // Only "1" picks icon_zt_1, and any other yyzt value, absence included, picks icon_zt_0.
        if("1".equalsIgnoreCase(""+model.get("yyzt"))){
            holder.a(R.id.yyzt, R.drawable.icon_zt_1);
        }else{
            holder.a(R.id.yyzt, R.drawable.icon_zt_0);
        }
    }
}
