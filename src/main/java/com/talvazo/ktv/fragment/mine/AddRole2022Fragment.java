/*
 * Lets the user pick one of two roles, tagged "xs" and "mt", optionally choose a KTV and enter a
 * WeChat name, then sends these with the last known location to the role-set endpoint. The
 * selected role is stored as the tag of func_img. initData and the two select branches of
 * onViewClicked set that tag, and the submit branch reads it back. Each select also swaps the
 * highlight views, loads the matching image from the shared ExtendFragment config, and shows or
 * hides wx_view. The chosen KTV id is stored as the tag of et_ktv, and the WeChat tip popup is
 * built once and then reused.
 */
package com.talvazo.ktv.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.ExtendFragment;
import com.talvazo.ktv.fragment.RegisterFragment;
import com.talvazo.ktv.fragment.WebFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.popupwindow.popup.XUIPopup;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "认证申请")
public class AddRole2022Fragment extends BaseFragment {


    /**
     * Shows the picture for the selected role; its tag, "xs" or "mt", is the value sent as roles
     * on submit.
     */
    @BindView(R.id.func_img)
    ImageView func_img;
    @BindView(R.id.head_view)
    View head_view;
    @BindView(R.id.xs_img_bg)
    View xs_img_bg;
    @BindView(R.id.xs_bottom)
    View xs_bottom;
    @BindView(R.id.mt_img_bg)
    View mt_img_bg;
    @BindView(R.id.mt_bottom)
    View mt_bottom;
    /**
     * Visible only while "xs" is selected; this visibility decides whether et_wx's text goes into
     * the request as wx_mc.
     */
    @BindView(R.id.wx_view)
    View wx_view;
    /**
     * Displays the chosen KTV's name, while its tag holds that KTV's id; the tag stays null until
     * a KTV is picked, so no ktv_id is sent before then.
     */
    @BindView(R.id.et_ktv)
    TextView et_ktv;
    @BindView(R.id.et_wx)
    ClearEditText et_wx;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_addrole2022;
    }

    /**
     * initTitleBar pads this view by the status bar height, so it must be bound before the title
     * bar is set up.
     */
    @Override
    public View getHeadView() {
        return head_view;
    }

    @Override
    protected void initData() {
        // Starts in the "xs" state, like the xs_select branch, but leaves wx_view at whatever
        // visibility the layout gives it.
        xs_img_bg.setVisibility(View.VISIBLE);
        xs_bottom.setVisibility(View.VISIBLE);
        mt_img_bg.setVisibility(View.INVISIBLE);
        mt_bottom.setVisibility(View.INVISIBLE);

        func_img.setTag("xs");
        ExtendFragment.fetchConfig(new JsonCallBack() {
            @Override
            public void onSuccess(boolean success, String msg, Object obj, int code) {
                // The image URL is read from the shared ExtendFragment.config only inside the
                // callback, once fetchConfig has reported back, and is passed through
                // HttpUtil.resolveUrl.
                String xs_func_img = (String)ExtendFragment.config.get("xs_func_img");
                ViewUtils.a(AddRole2022Fragment.this.func_img, HttpUtil.resolveUrl(xs_func_img));
            }
        });
    }

    @SingleClick
    @OnClick({R.id.xs_select,R.id.mt_select,R.id.btn_tip,R.id.btn_wx_tip,R.id.ktv_view,R.id.btn_submit})
    public void onViewClicked(final View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                final BDLocation loc = LocationService.getInstance().getLastLocation();
                // Without a last known location, nothing is sent and the user sees no message.
                if(loc == null){
                    return;
                }
                Map map = new HashMap();
                map.put("last_token", TokenUtils.getToken());
                // ktv_id is sent only once a KTV has been picked; the tag is turned into a string,
                // so an id of 12 is sent as "12".
                if(this.et_ktv.getTag() != null && !StringUtils.isEmpty(this.et_ktv.getTag()+"")){
                    map.put("ktv_id", this.et_ktv.getTag() + "");
                }
                // wx_mc is included only for the "xs" role, and an empty field is still sent as an
                // empty string.
                if(wx_view.getVisibility() == View.VISIBLE ){
                    map.put("wx_mc", this.et_wx.getText() + "");
                }
                map.put("roles",this.func_img.getTag()+"");
                map.put("lng", loc.getLongitude()+"");
                map.put("lat", loc.getLatitude()+"");
                HttpUtil.get("newapi/v1/ktv/services/user/role/set", map, new JsonCallBack<List>(false) {
                    @Override
                    public void onSuccess(boolean success, String msg, List obj, int code) {
                        if(success){
                            // On success, the first element of the returned list replaces the
                            // stored user info before the success page opens and this page is
                            // popped.
                            TokenUtils.setUserInfo((Map)obj.get(0));
                            XToastUtils.success("提交成功！");
                            openNewPage(AddRoleSuccessFragment.class);
                            popToBack();
                        }
                    }
                });
                break;
            case R.id.btn_tip:
                // String.valueOf turns a missing ktv_uid into the text "null", which then goes
                // into the help URL.
                String ktv_uid = String.valueOf(TokenUtils.getUserInfo().get("ktv_uid"));
                this.openPage(WebFragment.class,"url", HttpUtil.buildUrl("app/ys/mtxs_help.jsp?ktv_uid="+ktv_uid));
                break;
            case R.id.ktv_view:
                RegisterFragment.showKtvSelector(this, new JsonCallBack(){

                    @Override
                    public void onSuccess(boolean success, String msg, Object obj, int code) {
                        // Non-Map results from the selector are ignored, leaving the earlier
                        // choice in place.
                        if(obj instanceof Map){
                            Map ktv_info = (Map)obj;
                            et_ktv.setText(ktv_info.get("mc")+"");
                            et_ktv.setTag(ktv_info.get("ktv_id"));
                        }
                    }

                });
                break;
            case R.id.btn_wx_tip:
                // showWxTip runs first because it creates wxTipPopup on first use; the next three
                // calls act on that instance, the last one taking the tapped view.
                this.showWxTip();
                wxTipPopup.a(3);
                wxTipPopup.b(0);
                wxTipPopup.c(v);
                break;
            case R.id.xs_select:
                xs_img_bg.setVisibility(View.VISIBLE);
                xs_bottom.setVisibility(View.VISIBLE);
                mt_img_bg.setVisibility(View.INVISIBLE);
                mt_bottom.setVisibility(View.INVISIBLE);
                func_img.setTag("xs");
                ExtendFragment.fetchConfig(new JsonCallBack() {
                    @Override
                    public void onSuccess(boolean success, String msg, Object obj, int code) {
                        String xs_func_img = (String)ExtendFragment.config.get("xs_func_img");
                        ViewUtils.a(func_img, HttpUtil.resolveUrl(xs_func_img));
                    }
                });
                // Selecting "xs" shows the WeChat field again, so its text is sent on the next
                // submit.
                wx_view.setVisibility(View.VISIBLE);
                break;
            case R.id.mt_select:
                xs_img_bg.setVisibility(View.INVISIBLE);
                xs_bottom.setVisibility(View.INVISIBLE);
                mt_img_bg.setVisibility(View.VISIBLE);
                mt_bottom.setVisibility(View.VISIBLE);
                func_img.setTag("mt");
                ExtendFragment.fetchConfig(new JsonCallBack() {
                    @Override
                    public void onSuccess(boolean success, String msg, Object obj, int code) {
                        String mt_func_img = (String)ExtendFragment.config.get("mt_func_img");
                        ViewUtils.a(func_img, HttpUtil.resolveUrl(mt_func_img));
                    }
                });
                // Hiding wx_view drops wx_mc from the request; whatever was typed into et_wx is
                // kept and reappears if "xs" is selected again.
                wx_view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Null until the WeChat tip is first shown; from then on, one popup is reused.
     */
    private XUIPopup wxTipPopup;
    /**
     * 显示微信TIP
     */
    private void showWxTip() {
        if (wxTipPopup == null) {
            wxTipPopup = new XUIPopup(getContext());
            TextView tvMessage = new TextView(getContext());
            // The message is 250dp wide, converted to pixels for this device, and its height wraps
            // the text.
            tvMessage.setLayoutParams(wxTipPopup.a(DensityUtils.dp2px(getContext(), 250), ViewGroup.LayoutParams.WRAP_CONTENT));
            tvMessage.setLineSpacing(DensityUtils.a(10), 1f);
            int padding = DensityUtils.a(10);
            tvMessage.setPadding(padding, padding, padding, padding);
            tvMessage.setText("订房微信号作为订房重要途径，客户可通过添加微信号来联系销售进行订房。不填写，客户也可通过拨打电话进行联系。");
            tvMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_content_text));
            tvMessage.setTypeface(XUI.c());
            wxTipPopup.b(tvMessage);
        }
    }


    /**
     * Makes the title bar transparent with white title text and pushes head_view down by the
     * status bar height, so the header is drawn under the status bar without being covered.
     */
    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        StatusBarUtils.c(getActivity());
        getHeadView().setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);
        titleBar.getBackground().setAlpha(0);
        titleBar.getCenterText().setTextColor(Color.WHITE);
        return titleBar;
    }

}
