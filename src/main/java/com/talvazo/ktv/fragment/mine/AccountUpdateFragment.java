/*
 * Runs one account edit chosen by the numeric "id" argument, which picks the title, the visible
 * inputs and the HttpUtil request that submit sends. initTitleBar parses type, and initViews,
 * sendCode and submit all branch on it, so it must be set before any of them runs. Types 2, 3 and
 * 4 need an SMS code, and types 3 and 4 also need a new password. Type 3 hides the value box
 * because it works with the phone number already on record. All requests share one callback that
 * returns to the previous page.
 */
package com.talvazo.ktv.fragment.mine;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;

import java.util.Map;

/**
 * 修改帐户的一项，参数 "id"（数字或数字的文字）：1 昵称，2 手机号（短信验证），3 登录密码（短信验证），
 * 4 忘记密码（手机号 + 短信验证，登录页打开），5 微信号（销售），6 绑定微信（实名，用 WithdrawFragment.wxCode）。
 * 成功后返回上一页。
 */
@Page(name = "帐户修改")
public class AccountUpdateFragment extends BaseFragment {

    /**
     * Indexed by type, with slot 0 unused. An id of 3 shows 修改密码, and any id above 6 throws.
     */
    private static final String[] TITLES = {"", "修改昵称", "修改手机号", "修改密码", "找回密码", "修改微信号", "绑定微信"};

    private int type;
    private TextView tv_tip;
    private EditText et_value;
    private EditText et_code;
    private EditText et_password;
    private TextView btn_get_verify_code;
    private CountDownButtonHelper mCountDownHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_update;
    }

    @Override
    protected TitleBar initTitleBar() {
        // The id may be an Integer or a String. The "" + prefix lets parseInt read both, and text
        // that is not a number throws NumberFormatException.
        type = Integer.parseInt("" + getArguments().get("id"));
        TitleBar titleBar = super.initTitleBar();
        titleBar.a(TITLES[type]);
        return titleBar;
    }

    @Override
    protected void initViews() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        et_value = (EditText) findViewById(R.id.et_value);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_get_verify_code = (TextView) findViewById(R.id.btn_get_verify_code);
        // The countdown helper takes the code button and a count of 60. sendCode touches it only
        // after a successful code request.
        mCountDownHelper = new CountDownButtonHelper(btn_get_verify_code, 60);

        // The current user's details prefill the box for nickname, WeChat name and real name, and
        // supply the phone number shown for type 3.
        Map info = TokenUtils.getUserInfo();
        boolean sms = type == 2 || type == 3 || type == 4;
        findViewById(R.id.code_view).setVisibility(sms ? View.VISIBLE : View.GONE);
        et_password.setVisibility(type == 3 || type == 4 ? View.VISIBLE : View.GONE);
        et_value.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        switch (type) {
            case 1:
                et_value.setHint("请输入昵称");
                setValue(info.get("alias"));
                break;
            case 2:
                et_value.setHint("请输入新手机号");
                et_value.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("验证码将发送到您的手机：" + info.get("sjhm"));
                break;
            case 4:
                et_value.setHint("请输入注册的手机号");
                et_value.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 5:
                et_value.setHint("请输入订房微信号");
                setValue(info.get("wx_mc"));
                break;
            case 6:
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("微信授权成功，请填写真实姓名完成实名认证");
                et_value.setHint("请输入真实姓名");
                setValue(info.get("xm"));
                break;
        }
    }

    @Override
    protected void initListeners() {
        btn_get_verify_code.setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /**
     * A null value leaves the box empty, so its hint shows.
     */
    private void setValue(Object value) {
        if (value != null) {
            et_value.setText("" + value);
        }
    }

    /**
     * 发短信验证码：改手机号发到新号（xgsj），改密码发到自己的手机、忘记密码发到输入的手机（wjmm）
     */
    private void sendCode() {
        // Type 3 sends the code to the phone on record; types 2 and 4 send it to the number typed
        // in the box.
        String phone = type == 3 ? "" + TokenUtils.getUserInfo().get("sjhm") : et_value.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            XToastUtils.error("请输入手机号");
            return;
        }
        // Scene xgsj is used for type 2 only; types 3 and 4 both use wjmm.
        HttpUtil.sendSmsCode(phone, type == 2 ? "xgsj" : "wjmm", new JsonCallBack() {
            @Override
            public void onResultData(boolean success, String msg, Object data, int count) {
                if (success) {
                    mCountDownHelper.c();
                }
            }
        });
    }

    private void submit() {
        String value = et_value.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String password = et_password.getText().toString();
        // Checks run in order and stop at the first failure: the value (skipped for type 3), then
        // the code for types 2 to 4, then the password for types 3 and 4. The value check's toast
        // reuses the box hint, for example 请输入昵称 for type 1.
        if (type != 3 && StringUtils.isEmpty(value)) {
            XToastUtils.error(et_value.getHint());
            return;
        }
        if ((type == 2 || type == 3 || type == 4) && StringUtils.isEmpty(code)) {
            XToastUtils.error("请输入验证码");
            return;
        }
        if ((type == 3 || type == 4) && StringUtils.isEmpty(password)) {
            XToastUtils.error("请输入新密码");
            return;
        }
        // 成功时 HttpUtil 已保存用户信息并提示
        JsonCallBack back = new JsonCallBack() {
            @Override
            public void onResultData(boolean success, String msg, Object data, int count) {
                popToBack();
            }
        };
        switch (type) {
            case 1:
                HttpUtil.updateAlias(value, back);
                break;
            case 2:
                HttpUtil.changePhone(value, code, back);
                break;
            case 3:
                HttpUtil.changePassword(code, password, back);
                break;
            case 4:
                HttpUtil.resetPassword(value, code, password, back);
                break;
            case 5:
                HttpUtil.updateWxName(value, back);
                break;
            case 6:
                // Binding needs the code saved by WithdrawFragment. Without it the page stays open
                // and no request is sent.
                if (StringUtils.isEmpty(WithdrawFragment.wxCode)) {
                    XToastUtils.error("微信授权失败，未获取到code！");
                    return;
                }
                HttpUtil.bindWeixin(value, WithdrawFragment.wxCode, back);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The helper is null only if the view is destroyed before initViews ran.
        if (mCountDownHelper != null) {
            mCountDownHelper.b();
        }
        super.onDestroyView();
    }
}
