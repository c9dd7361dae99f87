/*
 * Shows up to two membership plans from the member-items endpoint in two fixed slots, lets the
 * user pick one, and sends a payment request for the picked plan. The picked plan's map moves
 * through view tags: each slot's tag holds its item, a slot click copies that item to the submit
 * button's tag, and submit reads it back. The first entry of the pay response goes to
 * StartUpApp.payByParams. A local broadcast matching WXEntryReceiver.payAction then opens a
 * full-screen success dialog whose icon closes the page. initData registers the receiver and
 * onDestroy unregisters it.
 */
package com.talvazo.ktv.fragment.mine;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.wxapi.WXEntryReceiver;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "VIP缴费2022我放译成")
public class PayVip2022Fragment_bak extends BaseFragment {
    @BindView(R.id.head_view)
    View head_view;
    @BindView(R.id.btn_submit)
    View btn_submit;
    @BindView(R.id.btn_vip2)
    RelativeLayout btn_vip2;
    @BindView(R.id.btn_vip1)
    RelativeLayout btn_vip1;
    @BindView(R.id.jg_2)
    TextView jg_2;
    @BindView(R.id.mc_2)
    TextView mc_2;
    @BindView(R.id.sm_2)
    TextView sm_2;
    @BindView(R.id.jg_1)
    TextView jg_1;
    @BindView(R.id.mc_1)
    TextView mc_1;
    @BindView(R.id.sm_1)
    TextView sm_1;

    /**
     * Kept in a field so onDestroy can unregister the same instance that initData registered.
     */
    private WXEntryReceiver wxReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payvip2022;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public View getHeadView() {
        return head_view;
    }

    @Override
    protected void initData() {
        // Both slots stay hidden until a successful response arrives, so a failed request leaves
        // them hidden.
        btn_vip1.setVisibility(View.INVISIBLE);
        btn_vip2.setVisibility(View.INVISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("last_token", TokenUtils.getToken());
        HttpUtil.get("newapi/v1/ktv/services/account/member/items", params, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean success, String msg, List data, int code) {
                // The binding's unbind sets btn_vip1 to null, so this guard drops a response that
                // arrives after the views were released.
                if (success && btn_vip1 != null) {
                    // Only the first two items are used and any further items are ignored; "mc"
                    // fills the mc text and "fy" fills the jg text.
                    if (data.size() > 0) {
                        Map item = (Map) data.get(0);
                        btn_vip1.setTag(item);
                        mc_1.setText("" + item.get("mc"));
                        jg_1.setText("" + item.get("fy"));
                        sm_1.setVisibility(View.VISIBLE);
                        // An empty "sm" hides sm_1 with INVISIBLE rather than GONE, so the slot
                        // keeps its height and the layout does not shift.
                        if (!StringUtils.isEmpty((String) item.get("sm"))) {
                            sm_1.setText("" + item.get("sm"));
                        } else {
                            sm_1.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (data.size() > 1) {
                        Map item = (Map) data.get(1);
                        btn_vip2.setTag(item);
                        mc_2.setText("" + item.get("mc"));
                        jg_2.setText("" + item.get("fy"));
                        sm_2.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty((String) item.get("sm"))) {
                            sm_2.setText("" + item.get("sm"));
                        } else {
                            sm_2.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Both slots become visible on any success, even with fewer than two items; an
                    // untagged slot copies a null tag to submit, and submit treats that as no
                    // selection.
                    btn_vip1.setVisibility(View.VISIBLE);
                    btn_vip2.setVisibility(View.VISIBLE);
                }
            }
        });
        // resultCode is not read; any matching broadcast shows the dialog, and tapping its icon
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
                // background lets the custom layout fill the screen edge to edge.
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.height = d.getHeight();
                lp.width = d.getWidth();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().getDecorView().setBackground(null);
                dialog.setCancelable(true);
                // Back can close the dialog, but a touch outside it cannot.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxReceiver, new IntentFilter(WXEntryReceiver.payAction));
        // Both slots start enabled, which means neither is selected, since the disabled state
        // marks the chosen slot.
        setLayoutEnabled(btn_vip1, true);
        setLayoutEnabled(btn_vip2, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxReceiver);
        }
    }

    /**
     * SingleClick works alongside the binding's debouncing listener to stop repeat taps from
     * sending duplicate pay requests.
     */
    @SingleClick
    @OnClick({R.id.btn_vip2, R.id.btn_vip1, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_vip2:
                // the selected plan is shown disabled, the other one enabled
                setLayoutEnabled(btn_vip1, true);
                setLayoutEnabled(btn_vip2, false);
                // Copies the slot's item, or null if the slot got no data, to the submit button's
                // tag.
                btn_submit.setTag(btn_vip2.getTag());
                break;
            case R.id.btn_vip1:
                setLayoutEnabled(btn_vip1, false);
                setLayoutEnabled(btn_vip2, true);
                btn_submit.setTag(btn_vip1.getTag());
                break;
            case R.id.btn_submit:
                // Submitting with no selection only shows a toast and sends no request.
                if (btn_submit.getTag() == null) {
                    XToastUtils.toast("请选择购买方案！");
                    return;
                }
                // Values are joined with an empty string, so a missing key is sent as the text
                // "null"; for example, {pzid=7, fy=30} gives ywid "7" and fee "30".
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
                    public void onResultData(boolean success, String msg, List data, int code) {
                        // Only the first element of the response is passed on, and null or empty
                        // data does nothing.
                        if (success) {
                            if (data != null && data.size() > 0) {
                                StartUpApp.payByParams(view.getContext(), (Map) data.get(0));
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
     * Only the layout and its direct children change state, and deeper descendants keep their own.
     */
    private void setLayoutEnabled(RelativeLayout layout, boolean enabled) {
        layout.setEnabled(enabled);
        int count = layout.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                View v = layout.getChildAt(i);
                v.setEnabled(enabled);
            }
        }
    }
}
