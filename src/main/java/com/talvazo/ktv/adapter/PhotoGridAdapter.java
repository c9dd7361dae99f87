/*
 * Binds photo grid cells from row maps, choosing for each row between a blank cell, a cover badge,
 * a price label and a paid label, and wiring delete, pricing and pay taps. The editMode flag is
 * read at bind time and splits photo rows into an owner view, with a close button and a pricing
 * tap, and a viewer view, where priced unpaid photos take a pay tap. The delete callback edits the
 * adapter's own data list and can add a blank trailing map before dropping the photo. setEditMode
 * does not refresh cells by itself.
 */
package com.talvazo.ktv.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class PhotoGridAdapter extends BaseRecyclerAdapter<Map> {

    /**
     * Read on each bind, so cells only change mode when they are bound again.
     */
    private boolean editMode = false;
    /**
     * Set only through the constructor; when false, a free photo with faceflag "1" gets no star
     * icon or cover text in either mode.
     */
    private boolean faceCoverEnabled = false;

    public PhotoGridAdapter(boolean faceCoverEnabled) {
        this.faceCoverEnabled = faceCoverEnabled;
    }

    public boolean getEditMode(){
        return this.editMode;
    }

    public void setPayClickListener(RecyclerViewHolder.OnItemClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * Called with the cell view, row map and bound position when a viewer taps the label of a
     * priced, unpaid photo; a null listener makes that tap do nothing.
     */
    private RecyclerViewHolder.OnItemClickListener payClickListener;
    /**
     * Called the same way when, in edit mode, the label of a photo whose faceflag is not "1" is
     * tapped.
     */
    private RecyclerViewHolder.OnItemClickListener editClickListener;

    public void setEditClickListener(RecyclerViewHolder.OnItemClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setEditMode(boolean editMode){
        this.editMode=editMode;
    }

    @Override
    protected int b(int viewType) {
        return R.layout.adapter_photo_grid_item;
    }

    @Override
    protected void a(@NonNull final RecyclerViewHolder holder, final int position, final Map map) {
        // Visibilities are reset first because cells are recycled; the branches below turn on only
        // what this row needs.
        if (map != null) {
            holder.a(R.id.bg_jg).setVisibility(View.GONE);
            holder.a(R.id.tp_min).setVisibility(View.VISIBLE);
            holder.a(R.id.close_btn).setVisibility(View.GONE);
            TextView text_jg = (TextView)holder.a(R.id.text_jg);
            // A map without tp_max is a placeholder: its image, label and close button stay hidden
            // and it gets no listeners. The delete callback below adds such an empty map.
            if (map.get("tp_max") == null) {
                holder.a(R.id.tp_min).setVisibility(View.GONE);
            } else {
                // sfje is the price, and a missing value counts as free. For example, "2.5" parses
                // to 2.5 and takes the priced branch, while "0" takes the free one.
                double sfje = 0;
                if(map.get("sfje")!=null)
                    sfje = Double.parseDouble(""+map.get("sfje"));
                // Owner view: the close button and label area are shown for every photo. The label
                // becomes a cover badge, the 单张付费 prompt or the red price.
                if(this.editMode){
                    holder.a(R.id.close_btn).setVisibility(View.VISIBLE);
                    holder.a(R.id.bg_jg).setVisibility(View.VISIBLE);
                    holder.a(R.id.icon_jg,R.drawable.icon_photo_3);
                    holder.a(R.id.bg_jg).setVisibility(View.VISIBLE);
                    if(sfje <= 0){
                        // A free cover photo gets the orange 封面照片 badge only when
                        // faceCoverEnabled. Other free photos show the 单张付费 prompt.
                        if("1".equals(map.get("faceflag"))) {
                            if(faceCoverEnabled) {
                                holder.a(R.id.bg_jg).setVisibility(View.VISIBLE);
                                holder.a(R.id.icon_jg,R.drawable.icon_ratingbar_filled);
                                text_jg.setText(Html.fromHtml(" <font color='#f19a1f'>封面照片</font>"));
                            }
                        }else{
                            holder.a(R.id.icon_jg,R.drawable.icon_photo_2);
                            text_jg.setText("单张付费");
                        }
                    }else{
                        holder.a(R.id.icon_jg,R.drawable.icon_photo_3);
                        text_jg.setText(Html.fromHtml(" <font color='#FF2828'> "+map.get("sfje")+"元  </font>"));
                    }
                }else{
                    // Viewer view: a free photo shows the label only as a cover badge. A priced
                    // one shows 已付费 once pay_date is set, and otherwise the raw price, so sfje "3"
                    // shows "  3元  ".
                    if(sfje <= 0){
                        if("1".equals(map.get("faceflag"))) {
                            if(faceCoverEnabled) {
                                holder.a(R.id.bg_jg).setVisibility(View.VISIBLE);
                                holder.a(R.id.icon_jg,R.drawable.icon_ratingbar_filled);
                                text_jg.setText(Html.fromHtml(" <font color='#f19a1f'>封面照片</font>"));
                            }
                        }
                    }else{
                        holder.a(R.id.bg_jg).setVisibility(View.VISIBLE);
                        holder.a(R.id.icon_jg,R.drawable.icon_photo_2);
                        if(map.get("pay_date") != null){
                            holder.a(R.id.text_jg,"  已付费 ");
                        }else{
                            holder.a(R.id.text_jg,"  "+map.get("sfje")+"元  ");
                        }
                    }
                }
                ViewUtils.a((ImageView) holder.a(R.id.tp_min), HttpUtil.resolveUrl(""+map.get("tp_max")));
                // A recycled cell keeps no earlier row's pricing or pay click.
                holder.a(R.id.bg_jg).setOnClickListener(null);
                if(this.editMode){
                    holder.a(R.id.close_btn).setOnClickListener(new View.OnClickListener() {//删除
                        @Override
                        public void onClick(View v) {
                            Map params = new HashMap();
                            params.put("last_token", TokenUtils.getToken());
                            params.put("ids", ""+map.get("imgid"));

                            // On success, if the grid holds at least nine items and the last one
                            // is a photo, an empty map is appended before this one is removed. For
                            // example, nine photos become eight photos plus a blank cell. A failed
                            // delete changes nothing.
                            HttpUtil.get("newapi/v1/ktv/services/user/myimage/delete", params, new JsonCallBack() {
                                @Override
                                public void onResultData(boolean success, String msg, Object obj, int code) {
                                    if(success) {
                                        if(getItemCount()>=9&&getData().get(getData().size()-1).get("tp_max")!=null){
                                            getData().add(new HashMap());
                                        }
                                        getData().remove(map);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                    // Cover photos get no pricing tap, so their label never reaches
                    // editClickListener.
                    if(!"1".equals(map.get("faceflag"))) {
                        holder.a(R.id.bg_jg).setOnClickListener(new View.OnClickListener() {//标价
                            @Override
                            public void onClick(View v) {
                                if (editClickListener != null) {
                                    editClickListener.onItemClick(holder.itemView, map, position);
                                }
                            }
                        });
                    }
                }else if(sfje > 0 && (map.get("pay_date") == null)) {
                    holder.a(R.id.bg_jg).setOnClickListener(new View.OnClickListener() {//付款
                        @Override
                        public void onClick(View v) {
                            if (payClickListener != null) {
                                payClickListener.onItemClick(holder.itemView, map, position);
                            }
                        }
                    });
                }
            }
        }
    }
}
