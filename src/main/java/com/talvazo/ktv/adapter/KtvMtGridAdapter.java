/*
 * Shows a grid of users built from Map items, in one of two modes fixed at construction. In
 * collect mode each cell has an unfollow button that sends a follow request with optype 0; on
 * success it shows a toast and calls refresh(). In the other mode the cell shows the djsl count
 * instead. Both modes load tximg and faceimg through HttpUtil.resolveUrl and fall back to bundled
 * drawables when a key is absent. Every position uses the same grid item layout.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class KtvMtGridAdapter extends BaseRecyclerAdapter<Map> {

    /**
     * Chosen once in the constructor and never changed, so switching mode needs a new adapter.
     */
    private boolean collectMode = false;

    public KtvMtGridAdapter(boolean collectMode) {
        super();
        this.collectMode = collectMode;
    }

    @Override
    protected void a(@NonNull RecyclerViewHolder holder, int position, final Map item) {
        if (item != null) {
            holder.a(R.id.yhm, ""+item.get("yhm"));

            // Both branches set the visibility of djsl and btn_collect, because cells are reused
            // across items.
            if(collectMode){
                holder.a(R.id.djsl).setVisibility(View.GONE);
                holder.a(R.id.btn_collect).setVisibility(View.VISIBLE);
                holder.a(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request names the cell's ktv_uid and carries optype "0" together
                        // with the current token.
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("last_token",TokenUtils.getToken());
                        paramsMap.put("ktv_uid",""+item.get("ktv_uid"));
                        paramsMap.put("optype","0");

                        HttpUtil.get("newapi/v1/ktv/services/user/follow",paramsMap,new JsonCallBack(){
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int optype) {
                                // Failures are silent, and the cell stays until a response
                                // succeeds.
                                if (isSuccess) {
                                    XToastUtils.toast("取消收藏！");
                                    KtvMtGridAdapter.this.refresh();
                                }
                            }
                        });

                    }
                });
            }else{
                holder.a(R.id.djsl).setVisibility(View.VISIBLE);
                holder.a(R.id.btn_collect).setVisibility(View.GONE);
                holder.a(R.id.djsl, ""+item.get("djsl"));
            }

            // Only a null or missing value takes the fallback; an empty string is still passed to
            // HttpUtil.resolveUrl.
            if(item.get("tximg")!=null){
                ViewUtils.a(((ImageView)holder.a(R.id.tximg))
                        ,HttpUtil.resolveUrl(""+item.get("tximg")));
            }else{
                ((ImageView)holder.a(R.id.tximg)).setImageResource(R.drawable.icon_list_icon1);
            }

            if(item.get("faceimg")!=null){
                ViewUtils.a(((ImageView)holder.a(R.id.faceimg))
                        ,HttpUtil.resolveUrl(""+item.get("faceimg")));
            }else{
                ((ImageView)holder.a(R.id.faceimg)).setImageResource(R.drawable.pic_audio_placeholder);
            }

        }
    }

    @Override
    protected int b(int position) {
        return R.layout.adapter_ktv_mt_grid_item;
    }

    public void refresh(){
    }
}
