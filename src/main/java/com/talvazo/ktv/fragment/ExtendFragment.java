/*
 * Shows a promotion page whose texts and images come from a remote config, and sends its buttons
 * to sharing pages or a help dialog. initData asks fetchConfig for the config, which is requested
 * once and then kept in the static config field. Every later caller, including the help dialog in
 * onViewClicked, reads that same cached map without another request. The "hb" entry of the map
 * feeds the title, three step tiles, the background image and the dialog.
 */
package com.talvazo.ktv.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.extend.QrcodeFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(anim = CoreAnim.none, name = "推广")
public class ExtendFragment extends BaseFragment {

    /**
     * Shared by every instance for the life of the process. Null means no fetch has succeeded yet;
     * it is only set from the first element of a non-empty response.
     */
    public static Map config = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_extend;
    }


    @Override
    protected void initViews() {
        StatusBarUtils.a(this.getActivity(), false);
    }

    @Override
    protected void initData() {
        fetchConfig(new JsonCallBack<Map>() {
            @Override
            public void onResultData(boolean status, String msg, Map data, int code) {
                // Reads the static cache rather than the callback argument; both hold the same
                // map, because fetchConfig only calls back once config is set.
                Map hb = (Map) config.get("hb");
                if (hb != null) {
                    bindText(hb, R.id.title, "title");
                    ((TextView)findViewById(R.id.btn_tip)).setText("查看" + hb.get("fx_help_title"));
                    // Only the first three steps are bound, one per fixed slot. Further entries
                    // are walked but ignored, and with fewer entries the unused slots keep what
                    // the layout shows: for a list of two, the third icon and text stay untouched.
                    List steps = (List)hb.get("fx_step");
                    for (int i = 0; i < steps.size(); i++) {
                        Map step = (Map) steps.get(i);
                        if(0 == i) {
                            loadImage(R.id.step_1_icon, HttpUtil.buildUrl("" + step.get("img")));
                            bindText(step, R.id.step_1_text, "title");
                        }
                        if(1 == i) {
                            loadImage(R.id.step_2_icon, HttpUtil.buildUrl("" + step.get("img")));
                            bindText(step, R.id.step_2_text, "title");
                        }
                        if(2 == i) {
                            loadImage(R.id.step_3_icon, HttpUtil.buildUrl("" + step.get("img")));
                            bindText(step, R.id.step_3_text, "title");
                        }
                    }
                    loadImage(R.id.bjimg, HttpUtil.buildUrl("" + hb.get("bjimg")));
                }
            }
        });
    }

    /**
     * With a cached map it calls back at once; otherwise it sends the request with the current
     * token. On a false status, a null or an empty list it only shows an error toast and never
     * calls back, so the caller's views stay as laid out and config stays null for the next
     * attempt.
     */
    public static void fetchConfig(JsonCallBack callBack) {
        if(null == config) {
            Map<String, String> params = new HashMap<>();
            params.put("last_token", TokenUtils.getToken());
            HttpUtil.get(" newapi/v1/ktv/services/user/other/config", params, new JsonCallBack<List>() {
                @Override
                public void onResultData(boolean status, String msg, List data, int code) {
                    if(status && data != null && data.size() > 0) {
                        config = (Map) data.get(0);
                        callBack.onResultData(true, "",config,1);
                    }else {
                        XToastUtils.error("获取配置内容失败！");
                    }
                }
            });
        }else {
            callBack.onResultData(true, "",config,1);
        }
    }

    /**
     * 点击事件
     *
     * @param v 点击的控件
     */
    @SingleClick
    @OnClick({R.id.btn_extend_qq, R.id.btn_extend_wx, R.id.btn_extend_qr, R.id.btn_tip})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_extend_qq:
                XToastUtils.info("正在开发");
                break;
            case R.id.btn_extend_wx:
                // Both share buttons open the same QR page and differ only in the value passed
                // under "key".
                openPage(QrcodeFragment.class, "key", "weixin");
                break;
            case R.id.btn_extend_qr:
                openPage(QrcodeFragment.class, "key", "mdm");
                break;
            case R.id.btn_tip: {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());
                builder.customView(R.layout.dialog_extend_tip, true);
                MaterialDialog dialog = builder.build();
                // Without a cached config or its help entry, the dialog still opens and shows the
                // layout's own content.
                if (config != null && config.get("hb") != null) {
                    Map hb = (Map) config.get("hb");
                    ((TextView) dialog.findViewById(R.id.title)).setText("" + hb.get("fx_help_title"));
                    ((TextView) dialog.findViewById(R.id.text)).setText("" + hb.get("fx_help"));
                    ViewUtils.a((ImageView) dialog.findViewById(R.id.icon), HttpUtil.buildUrl("" + hb.get("fx_help_logo")));
                }
                dialog.show();
            }
            break;
            default:
                break;
        }
    }
}
