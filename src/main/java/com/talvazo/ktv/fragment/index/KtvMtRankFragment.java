/*
 * Requests the top ten models of one KTV in rank order and splits them. Entries 0 to 2 fill three
 * fixed header slots, and the rest go to the list adapter. The four TOP_ arrays are parallel, so
 * index i names the container, avatar, name and income views of slot i. Header slots and list rows
 * both open the same model page with that model's map.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.KtvMtRankAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模特排行：KTV（参数 "info" 的 ktv_id）的模特按照片收入排行，前三名在上方，第四名起在列表中。
 */
@Page(name = "模特排行")
public class KtvMtRankFragment extends BaseFragment {

    /**
     * Keep these arrays the same length and order: the loop bound comes from TOP_VIEWS alone and
     * indexes the other three.
     */
    private static final int[] TOP_VIEWS = {R.id.top1, R.id.top2, R.id.top3};
    private static final int[] TOP_TXIMG = {R.id.tximg1, R.id.tximg2, R.id.tximg3};
    private static final int[] TOP_YHM = {R.id.yhm1, R.id.yhm2, R.id.yhm3};
    private static final int[] TOP_ZPSR = {R.id.zje_zpsr1, R.id.zje_zpsr2, R.id.zje_zpsr3};

    private Map args;
    private KtvMtRankAdapter rankAdapter;
    private TextView tv_empty;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvmtrank;
    }

    @Override
    protected void initViews() {
        // Only ktv_id is read from this map, when the request is built.
        args = (Map) getArguments().get("info");
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(rankAdapter = new KtvMtRankAdapter());
    }

    @Override
    protected void initListeners() {
        // 点模特打开其主页，与全部模特相同
        rankAdapter.setOnItemClickListener((view, position) -> openPage(Photo2022Fragment.class, "info", rankAdapter.getItem(position)));
    }

    @Override
    protected void initData() {
        // 排行前十名：前三名在上方，其余七名在列表中
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        params.put("ktv_id", "" + args.get("ktv_id"));
        params.put("role", "mt");
        params.put("optype", "rank");
        params.put("pageIndex", "1");
        params.put("pageSize", "10");
        HttpUtil.get("newapi/v1/ktv/services/ktv/user/list", params, new JsonCallBack<List<Map>>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List<Map> data, int totalCount) {
                // On failure the server message replaces the empty text, and the header slots and
                // list keep what they showed before.
                if (!isSuccess) {
                    tv_empty.setText(msg);
                    tv_empty.setVisibility(View.VISIBLE);
                    return;
                }
                // A null list counts as zero models.
                int size = data == null ? 0 : data.size();
                tv_empty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                for (int i = 0; i < TOP_VIEWS.length; i++) {
                    View top = findViewById(TOP_VIEWS[i]);
                    if (i >= size) {
                        // INVISIBLE keeps the slot's space, unlike GONE. With two models the first
                        // two slots stay where they are and the third is blank.
                        top.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    Map mt = data.get(i);
                    top.setVisibility(View.VISIBLE);
                    // mt is a new local on each pass, so each slot's click opens its own model.
                    top.setOnClickListener(v -> openPage(Photo2022Fragment.class, "info", mt));
                    bindText(mt, TOP_YHM[i], "yhm");
                    setViewText(TOP_ZPSR[i], "¥" + mt.get("zje_zpsr"));
                    // With no tximg the avatar view keeps whatever image it already has.
                    if (mt.get("tximg") != null) {
                        loadImage(TOP_TXIMG[i], HttpUtil.resolveUrl("" + mt.get("tximg")));
                    }
                }
                // subList(3, size) is a view backed by data. With ten models the list shows
                // entries 3 to 9, which is seven rows; with three or fewer it gets an empty list.
                rankAdapter.refresh(size > 3 ? data.subList(3, size) : new ArrayList<>());
            }
        });
    }
}
