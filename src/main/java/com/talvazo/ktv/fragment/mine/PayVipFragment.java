/*
 * Lists membership plans from the member-items endpoint in a RecyclerView, lets the user check
 * one, and sends a payment request for it. The selection is held in two places: as a "checked"
 * flag in the adapter's item maps and as the submit button's tag, which onViewClicked reads. The
 * first entry of the pay response goes to StartUpApp.payByParams. A local broadcast matching
 * WXEntryReceiver.payAction opens a full-screen success dialog whose icon closes the page.
 * initData creates the adapter that initListeners uses, so initData must run first.
 */
package com.talvazo.ktv.fragment.mine;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.adapter.PayVipRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.wxapi.WXEntryReceiver;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "VIP缴费")
public class PayVipFragment extends BaseFragment {
    @BindView(R.id.btn_submit)
    View btn_submit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initData and null before it runs.
     */
    private PayVipRecyclerAdapter adapter;
    private WXEntryReceiver wxReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payvip;
    }

    @Override
    protected void initListeners() {
        // Dereferences adapter, so it throws if called before initData has created it.
        adapter.setOnItemClickListener((itemView, position) -> selectItem(itemView, position));
    }

    @Override
    protected void initData() {
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new PayVipRecyclerAdapter());
        Map<String, String> params = new HashMap<String, String>();
        params.put("last_token", TokenUtils.getToken());
        HttpUtil.get("newapi/v1/ktv/services/account/member/items", params, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean success, String msg, List data, int code) {
                if (success) {
                    // On failure the adapter keeps whatever it held before, which is empty on
                    // first load.
                    adapter.refresh(data);
                }
            }
        });
        // resultCode is ignored; any matching broadcast shows the dialog, and tapping its icon
        // dismisses it and pops this page.
        wxReceiver = new WXEntryReceiver(new WXEntryReceiver.WXBroadCallback() {
            @Override
            public void onResult(String resultCode) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                builder.customView(R.layout.dialog_payvip_success, true);
                MaterialDialog dialog = builder.build();
                dialog.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        popToBack();
                    }
                });
                // Setting the window size to the display's pixel size and removing the decor
                // background makes the dialog fill the screen.
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.height = d.getHeight();
                lp.width = d.getWidth();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().getDecorView().setBackground(null);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxReceiver, new IntentFilter(WXEntryReceiver.payAction));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // wxReceiver is null only if initData never ran, and then there is nothing to unregister.
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxReceiver);
        }
    }

    @SingleClick
    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The tag is null until selectItem runs, so submitting before any tap only shows a
                // toast.
                if (btn_submit.getTag() == null) {
                    XToastUtils.toast("请选择购买方案！");
                    return;
                }
                // Values are joined with an empty string, so for example {pzid=7, fy=30} gives
                // ywid "7" and fee "30", and a missing key is sent as "null".
                Map item = (Map) btn_submit.getTag();
                Map<String, String> params = new HashMap<String, String>();
                params.put("last_token", TokenUtils.getToken());
                params.put("ywlx", "ktv_vipxf");
                params.put("ywid", "" + item.get("pzid"));
                params.put("fee", "" + item.get("fy"));
                params.put("paytype", "2");
                params.put("fee_ye", "0");
                HttpUtil.get("newapi/v1/ktv/services/user/account/online/pay", params, new JsonCallBack<List>(true) {
                    @Override
                    public void onResultData(boolean success, String msg, List items, int code) {
                        // Only the first element of the response is passed on, and null or empty
                        // items does nothing.
                        if (success) {
                            if (items != null && items.size() > 0) {
                                StartUpApp.payByParams(view.getContext(), (Map) items.get(0));
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        StatusBarUtils.c(getActivity());
        rootView.setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);
        titleBar.a("");
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }

    /**
     * Resets every item's "checked" to "0" and then sets the tapped one to "1", so at most one row
     * is checked; for example, tapping position 2 after position 0 leaves only item 2 at "1".
     * index must be within the adapter's data, and notifyDataSetChanged redraws all rows so the
     * old mark disappears.
     */
    private void selectItem(View view, int index) {
        List<Map> items = adapter.getData();
        for (Map item : items) {
            item.put("checked", "0");
        }
        Map item = items.get(index);
        btn_submit.setTag(item);
        item.put("checked", "1");
        adapter.notifyDataSetChanged();
    }
}
