/*
 * List adapter for rows, also used unchanged by CollectRecyclerAdapter. Each bind shows the name,
 * area with distance, opening hours, a cover image, a rating and an sfhz badge. For users with the
 * vip role it also shows a price and a btn_count button that opens KtvInfoFragment's count dialog.
 * Binding changes the row map itself, writing back a shortened dqmc that later binds then read.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.util.DispUtil;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;
import com.xuexiang.xutil.common.StringUtils;

import java.util.Map;

public class IndexRecyclerAdapter extends SmartRecyclerAdapter<Map> {
    private BaseFragment fragment;
    public IndexRecyclerAdapter(BaseFragment fragment) {
        super(R.layout.adapter_index_list_item);
        this.fragment = fragment;
    }

    @Override
    protected void a(SmartViewHolder holder, Map model, int position) {

        // This runs on every bind against the item's resources, before any text is set.
        DispUtil.applyFontScale(holder.itemView.getResources());
        holder.a(R.id.mc, ""+model.get("mc"));
        String dqmc = (String)model.get("dqmc");
        // indexOf > 0 needs a slash after the first character. For example, "A/B/C" becomes "C",
        // while "/X" stays as it is, and writing the result back keeps later rebinds unchanged.
        if(!StringUtils.isEmpty(dqmc) && dqmc.indexOf("/")>0){
            model.put("dqmc", dqmc.substring(dqmc.lastIndexOf("/")+1));
        }
        ImageView iv_sfhz = (ImageView) holder.b(R.id.iv_sfhz);
        if("1".equals(model.get("sfhz"))){
            iv_sfhz.setVisibility(View.VISIBLE);
        }else{
            iv_sfhz.setVisibility(View.GONE);
        }
        if(model.get("distance") != null){
            // The distance is parsed from its string form, so a non-numeric value throws. For
            // example, 1500 gives "1.50公里" and 800 gives "800.00米"; exactly 1000 stays in 米, and
            // negative values show as 0.00米.
            double distance = Double.parseDouble("" + model.get("distance"));
            String danwei = "米";
            if(distance > 1000.0){
                danwei = "公里";
                distance = distance/1000.0;
            }else if(distance < 0){
                distance = 0.0d;
            }
            holder.a(R.id.dz, model.get("dqmc")+" "+String.format("%.2f", distance)+danwei);
        }else{
            holder.a(R.id.dz, ""+model.get("dqmc"));
        }

        holder.a(R.id.yysj, "营业时间："+model.get("yysj"));
        String listZp = (String)model.get("list_zp");
        // A non-empty list_zp wins, otherwise zp is used, and with neither the zp view keeps
        // whatever image it had.
        if(listZp != null && !StringUtils.isEmpty(listZp)){
            ViewUtils.a((ImageView)holder.a(R.id.zp), HttpUtil.resolveUrl(listZp));
        }else if(model.get("zp") != null){
            ViewUtils.a((ImageView)holder.a(R.id.zp), HttpUtil.resolveUrl(""+model.get("zp")));
        }
        // Text and bar are reset first so a row without a positive pjf shows blank text and zero
        // stars. For example, "4.5" gives "4.5分" and 4.5 stars, while a non-numeric pjf throws.
        holder.a(R.id.pjf, "");
        ScaleRatingBar rating_bar = (ScaleRatingBar) holder.a(R.id.rating_bar);
        rating_bar.setRating(0.0f);
        if(model.get("pjf") != null && Float.valueOf(""+model.get("pjf")) > 0){
            holder.a(R.id.pjf, model.get("pjf")+"分");
            rating_bar.setRating(Float.valueOf(""+model.get("pjf")));
        }
        TextView fl_end = (TextView)holder.a(R.id.fl_end);
        TextView fl_start = (TextView)holder.a(R.id.fl_start);
        TextView fl = (TextView)holder.a(R.id.fl);
        // btn_count is set GONE and then INVISIBLE, so it ends invisible but still takes up space,
        // and the three price views all start GONE.
        holder.b(R.id.btn_count).setVisibility(View.GONE);
        fl_start.setVisibility(View.GONE);
        fl_end.setVisibility(View.GONE);
        fl.setVisibility(View.GONE);
        holder.b(R.id.btn_count).setVisibility(View.INVISIBLE);
        // Only users with the vip role see a price and have a btn_count listener set on this bind.
        if(TokenUtils.hasRole("vip")){

            //有显示价格
            if(model.get("show_price") != null){
                fl.setText(""+model.get("show_price"));
                // A present show_price takes precedence even when empty: its text is set but the
                // views stay hidden. min_ggf is tried only when show_price is absent.
                if(!StringUtils.isEmpty(""+model.get("show_price"))){
                    fl_start.setVisibility(View.VISIBLE);
                    fl_end.setVisibility(View.VISIBLE);
                    fl.setVisibility(View.VISIBLE);
                    holder.b(R.id.btn_count).setVisibility(View.VISIBLE);
                }
            }else{
                if(model.get("min_ggf") != null && !StringUtils.isEmpty(""+model.get("min_ggf"))){
                    fl.setText(""+model.get("min_ggf"));
                    fl_start.setVisibility(View.VISIBLE);
                    fl_end.setVisibility(View.VISIBLE);
                    fl.setVisibility(View.VISIBLE);
                    holder.b(R.id.btn_count).setVisibility(View.VISIBLE);
                }
            }

            holder.b(R.id.btn_count).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind replaces this listener, so it uses the row last bound to this
                    // holder.
                    KtvInfoFragment.loadCountDialog(fragment, model);
                }
            });
        }
    }
}
