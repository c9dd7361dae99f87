/*
 * Drives a login screen with four modes (home, SMS continue-login, password login and WeChat
 * first-login phone binding) by toggling view visibility, and records the current mode only as the
 * title text, which handleBackAction and the login button compare against. WeChat sign-in sends an
 * auth request through StartUpApp.wxApi. The auth code comes back by local broadcast to the
 * receiver registered in initViews, which asks the server whether that WeChat account already has
 * a token. Every successful password, SMS or token-bearing WeChat response goes through
 * handleLoginResult, which either opens the registration page or completes login and starts
 * MainActivity. The privacy checkbox state is persisted in SettingSPUtils and gates the WeChat and
 * phone buttons.
 */
package com.talvazo.ktv.fragment;

import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.mine.AccountUpdateFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.SettingSPUtils;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.wxapi.WXEntryReceiver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.edittext.PasswordEditText;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State that must stay consistent across mode switches is the title text, bindPhone and the
 * et_role tag; all bound view fields are assigned by LoginFragment_ViewBinding.
 */
@Page(anim = CoreAnim.none)
public class LoginFragment extends BaseFragment {


    @BindView(R.id.logo)
    View logo;
    @BindView(R.id.et_phone)
    ClearEditText et_phone;
    @BindView(R.id.et_verify_code)
    ClearEditText et_verify_code;
    @BindView(R.id.et_password)
    PasswordEditText et_password;
    @BindView(R.id.btn_get_verify_code)
    TextView btn_get_verify_code;
    @BindView(R.id.protocol_view)
    View protocol_view;
    @BindView(R.id.phone_view)
    View phone_view;
    @BindView(R.id.verify_code_view)
    View verify_code_view;
    @BindView(R.id.password_view)
    View password_view;
    @BindView(R.id.cb_protocol)
    SmoothCheckBox cb_Protocol;
    @BindView(R.id.btn_login)
    View btn_login;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_pwd)
    TextView btn_pwd;
    @BindView(R.id.tv_forget_password)
    TextView tv_forget_password;
    @BindView(R.id.tip_login)
    TextView tip_login;
    @BindView(R.id.btn_wxlogin)
    View btn_wxlogin;
    @BindView(R.id.btn_login_sjhm)
    View btn_login_sjhm;
    @BindView(R.id.et_role)
    TextView et_role;
    @BindView(R.id.role_view)
    View role_view;
    /**
     * Created in initViews over btn_get_verify_code with 60; requestVerifyCode uses it after the
     * SMS request succeeds.
     */
    private CountDownButtonHelper mCountDownHelper;
    private TitleBar titleBar;
    // WeChat auth code kept while the first login binds a phone number
    private String bindPhone = "";
    /**
     * Registered for WXEntryReceiver.tokenAction in initViews and unregistered in onDestroy; the
     * null check there covers a fragment destroyed before initViews ran.
     */
    private WXEntryReceiver wxReceiver;
    /**
     * Built on the first role_view click from the server's KTV_YHLX list and then reused, so later
     * clicks never fetch the list again.
     */
    private MaterialDialog roleDialog;

    @Override
    protected TitleBar initTitleBar() {
        // Back presses on the title bar go to handleBackAction rather than straight out of the
        // page, so inner modes step back to the previous mode first.
        titleBar = super.initTitleBar();
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.a("");
        titleBar.a(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackAction();
            }
        });
        return titleBar;
    }

    /**
     * Title text is the mode marker. Password login and bind-phone step back to SMS
     * continue-login, and continue-login steps back to home. Only the home screen, whose title
     * matches none of these strings, pops the page. Any title string changed in a show method must
     * be matched here and in onViewClicked.
     */
    private void handleBackAction() {
        if ("密码登录".equals(title.getText())) {
            showContinueLogin();
        } else if ("首次登录需绑定手机".equals(title.getText())) {
            showContinueLogin();
        } else if ("登录后继续操作".equals(title.getText())) {
            showLoginHome();
        } else {
            popToBack();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews() {
        // data is the WeChat auth code. Only a first record whose last_token is present and passes
        // StringUtils.isEmpty logs in directly. A failed request, a null or empty list, or a missing
        // token all open bind-phone mode, which keeps the code for the SMS login.
        wxReceiver = new WXEntryReceiver(new WXEntryReceiver.WXBroadCallback() {
            @Override
            public void onResult(String data) {
                Map<String, String> params = new HashMap<>();
                params.put("code", data);
                HttpUtil.get(" newapi/v1/ktv/services/user/login/weixin", params, new JsonCallBack<List<Map>>() {
                    @Override
                    public void onResultData(boolean success, String msg, List<Map> object, int code) {
                        if (success) {
                            if (object != null && object.size() > 0) {
                                Map user = object.get(0);
                                if (user.containsKey("last_token") && !StringUtils.isEmpty("" + user.get("last_token"))) {
                                    handleLoginResult(object);
                                } else {
                                    showBindPhoneView(data);
                                }
                            } else {
                                showBindPhoneView(data);
                            }
                        } else {
                            showBindPhoneView(data);
                        }
                    }
                });
            }
        });
        // The receiver lives from view setup until onDestroy, so a WeChat result broadcast after
        // destruction is not handled by this fragment.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxReceiver, new IntentFilter(WXEntryReceiver.tokenAction));
        // The listener rewrites the button text from the second count it receives, e.g. at 42 the
        // button reads 42秒后可重新获取, and in the no-argument callback it reads 重新获取验证码.
        mCountDownHelper = new CountDownButtonHelper(btn_get_verify_code, 60);
        mCountDownHelper.a(new CountDownButtonHelper.OnCountDownListener() {
            @Override
            public void a(int lastSecond) {
                btn_get_verify_code.setText(lastSecond + "秒后可重新获取");
            }

            @Override
            public void a() {
                btn_get_verify_code.setText("重新获取验证码");
            }
        });
        // Start in home mode, which also clears bindPhone, the role tag and the verify code field.
        showLoginHome();
        SettingSPUtils settings = SettingSPUtils.getInstance();
        // Each checkbox change is saved to settings and passed to ViewUtils.a with btn_login, so
        // the agreement survives restarts; the two lines after apply the saved value on startup.
        cb_Protocol.setOnCheckedChangeListener((checkBox, isChecked) -> {
            settings.setIsAgreePrivacy(isChecked);
            ViewUtils.a(btn_login, isChecked);
        });
        ViewUtils.a(btn_login, settings.isAgreePrivacy());
        cb_Protocol.setChecked(settings.isAgreePrivacy());
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
        // Nothing in this class shows role_view again, so et_role keeps a null tag and SMS login
        // sends an empty role.
        role_view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxReceiver);
        }
    }

    @SingleClick
    @OnClick({R.id.btn_get_verify_code, R.id.tv_user_protocol, R.id.tv_privacy_protocol, R.id.btn_login,
            R.id.btn_pwd, R.id.tv_forget_password, R.id.btn_wxlogin, R.id.btn_login_sjhm, R.id.role_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                requestVerifyCode();
                break;
            case R.id.tv_user_protocol:
                Utils.openWebPage(getContext(), HttpUtil.buildUrl("app/ybg/ybg-privite-user.jsp?type=1&h=1&app=ktv"));
                break;
            case R.id.tv_privacy_protocol:
                Utils.openWebPage(getContext(), HttpUtil.buildUrl("app/ybg/ybg-privite.jsp?type=1&h=1&app=ktv"));
                break;
            case R.id.btn_login:
                // The action depends on the mode read from the title. Password mode sends phone
                // and password, while continue-login and bind-phone send phone and SMS code. In
                // home mode btn_login is hidden. A failed response changes nothing on screen here.
                if ("密码登录".equals(title.getText())) {
                    HttpUtil.login("" + et_phone.getText(), "" + et_password.getText(), new JsonCallBack<List>() {
                        @Override
                        public void onResultData(boolean success, String msg, List object, int code) {
                            if (success) {
                                handleLoginResult(object);
                            }
                        }
                    });
                } else if ("登录后继续操作".equals(title.getText()) || "首次登录需绑定手机".equals(title.getText())) {
                    // role is the dictionary code the role dialog stored as et_role's tag, or
                    // empty when none was chosen.
                    String role = "";
                    if (et_role.getTag() != null) {
                        role = "" + et_role.getTag();
                    }
                    // Only bind-phone mode forwards the stored WeChat code with the phone and SMS
                    // code; continue-login sends an empty string in its place.
                    String bindPhoneStr = "";
                    if ("首次登录需绑定手机".equals(title.getText())) {
                        bindPhoneStr = bindPhone;
                    }
                    HttpUtil.loginBySms("" + et_phone.getText(), "" + et_verify_code.getText(), role, bindPhoneStr, new JsonCallBack<List>() {
                        @Override
                        public void onResultData(boolean success, String msg, List object, int code) {
                            if (success) {
                                handleLoginResult(object);
                            }
                        }
                    });
                }

                break;
            case R.id.btn_pwd:
                showPasswordLogin();
                break;
            case R.id.tv_forget_password:
                openPage(AccountUpdateFragment.class, "id", 4);
                break;
            case R.id.btn_wxlogin:
                // Both external login entries require the protocol checkbox and stop with a toast
                // when it is unchecked.
                if (!cb_Protocol.isChecked()) {
                    XToastUtils.error("请您先阅读并同意《用户协议》和《隐私政策》！");
                    return;
                }
                // Scope is snsapi_userinfo and state is the current time in milliseconds; the
                // resulting auth code arrives later through wxReceiver, not as a return value
                // here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = String.valueOf(System.currentTimeMillis());
                StartUpApp.wxApi.sendReq(req);
                break;
            case R.id.btn_login_sjhm:
                if (!cb_Protocol.isChecked()) {
                    XToastUtils.error("请您先阅读并同意《用户协议》和《隐私政策》！");
                    return;
                }
                showContinueLogin();
                break;
            case R.id.role_view:
                showRoleDialog();
                break;
        }
    }

    /**
     * Each map in the response adds its name to the dialog list and name to code in roleMap, and
     * entries that are not maps are skipped. For {name A, code 1} and {name B, code 2}, picking B
     * sets et_role's text to B and its tag to 2. A repeated name appears twice in the list but
     * maps to the later code.
     */
    private void showRoleDialog() {
        if (roleDialog == null) {
            HttpUtil.getDictList("KTV_YHLX", new JsonCallBack<List>() {
                @Override
                public void onResultData(boolean success, String msg, List object, int code) {
                    List roleNames = new ArrayList();
                    Map roleMap = new HashMap();
                    for (Object o : object) {
                        if (o instanceof Map) {
                            Map role = (Map) o;
                            roleNames.add(role.get("name") + "");
                            roleMap.put(role.get("name") + "", role.get("code") + "");
                        }
                    }
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
                    dialog.d("选择身份");
                    dialog.a(roleNames);
                    dialog.a(new MaterialDialog.ListCallback() {
                        @Override
                        public void a(MaterialDialog dialog, View view, int which, CharSequence text) {
                            et_role.setText(text);
                            et_role.setTag(roleMap.get(text));
                        }
                    });
                    // Kept so the next click shows this dialog again without a new request.
                    roleDialog = dialog.build();
                    roleDialog.show();
                }
            });
        } else {
            roleDialog.show();
        }

    }

    /**
     * Only the first record is used, and a null or empty list leaves the screen unchanged. The
     * screen is reset to continue-login first, which also clears bindPhone. A yhzt of 3 opens
     * Register2022Fragment and saves the login info while this page stays. Otherwise the page is
     * popped and MainActivity started only when TokenUtils.handleLoginSuccess returns true.
     */
    private void handleLoginResult(List object) {
        if (object != null && object.size() > 0) {
            Map userInfo = (Map) object.get(0);
            showContinueLogin();
            if ("3".equals(userInfo.get("yhzt"))) {
                openNewPage(Register2022Fragment.class);
                TokenUtils.saveLoginInfo(userInfo);
            } else if (TokenUtils.handleLoginSuccess(userInfo)) {
                popToBack();
                ActivityUtils.startActivity(MainActivity.class);
            }
        }

    }

    /**
     * Reached only from the WeChat callback when no usable token came back. It stores the auth
     * code in bindPhone and switches to phone plus SMS code entry under the title that
     * handleBackAction and btn_login treat as bind mode.
     */
    private void showBindPhoneView(String code) {
        logo.setVisibility(View.GONE);
        phone_view.setVisibility(View.VISIBLE);
        btn_login_sjhm.setVisibility(View.GONE);
        btn_wxlogin.setVisibility(View.GONE);
        bindPhone = code;
        title.setText("首次登录需绑定手机");
        title.setVisibility(View.VISIBLE);
        tip_login.setText("");
        tv_forget_password.setVisibility(View.GONE);
        btn_pwd.setVisibility(View.GONE);
        verify_code_view.setVisibility(View.VISIBLE);
        password_view.setVisibility(View.GONE);
        titleBar.a(true);
        btn_wxlogin.setVisibility(View.GONE);
        protocol_view.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the logo, the phone and WeChat buttons and the protocol row. bindPhone, the role
     * tag and the verify code are cleared so a later SMS login sends no stale WeChat code.
     */
    private void showLoginHome() {
        logo.setVisibility(View.VISIBLE);
        btn_login_sjhm.setVisibility(View.VISIBLE);
        btn_wxlogin.setVisibility(View.VISIBLE);
        phone_view.setVisibility(View.GONE);
        et_role.setTag(null);
        bindPhone = "";
        et_verify_code.setText("");
        protocol_view.setVisibility(View.VISIBLE);
        // This title is hidden but still set; because it matches no mode string, back from here
        // pops the page.
        title.setText("寻找隐藏的色彩");
        title.setVisibility(View.GONE);
        tip_login.setText("首次登录会自动创建帐号，且代表同意");
        tv_forget_password.setVisibility(View.GONE);
        btn_pwd.setVisibility(View.GONE);
        verify_code_view.setVisibility(View.GONE);
        password_view.setVisibility(View.GONE);
        titleBar.a(false);
        btn_login.setVisibility(View.GONE);

    }

    /**
     * Clears the password field but not bindPhone, which is read only in bind mode; back from here
     * goes through showContinueLogin, which clears it.
     */
    private void showPasswordLogin() {
        logo.setVisibility(View.GONE);
        phone_view.setVisibility(View.VISIBLE);
        btn_login_sjhm.setVisibility(View.GONE);
        btn_wxlogin.setVisibility(View.GONE);
        et_password.setText("");
        titleBar.a(true);
        protocol_view.setVisibility(View.GONE);
        title.setText("密码登录");
        title.setVisibility(View.VISIBLE);
        tip_login.setText("我已阅读并同意");
        tv_forget_password.setVisibility(View.VISIBLE);
        btn_pwd.setVisibility(View.GONE);
        verify_code_view.setVisibility(View.GONE);
        password_view.setVisibility(View.VISIBLE);
        btn_wxlogin.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);
    }

    /**
     * SMS login mode, also the screen every successful login resets to. It clears bindPhone, the
     * role tag and the verify code, and shows btn_pwd as the switch to password mode.
     */
    private void showContinueLogin() {
        logo.setVisibility(View.GONE);
        btn_login_sjhm.setVisibility(View.GONE);
        btn_wxlogin.setVisibility(View.GONE);
        phone_view.setVisibility(View.VISIBLE);
        et_role.setTag(null);
        bindPhone = "";
        et_verify_code.setText("");
        protocol_view.setVisibility(View.GONE);
        title.setText("登录后继续操作");
        title.setVisibility(View.VISIBLE);
        tip_login.setText("首次登录会自动创建帐号，且代表同意");
        tv_forget_password.setVisibility(View.GONE);
        btn_pwd.setVisibility(View.VISIBLE);
        verify_code_view.setVisibility(View.VISIBLE);
        password_view.setVisibility(View.GONE);
        titleBar.a(true);
        btn_wxlogin.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);

    }

    /**
     * mCountDownHelper is null only if initViews never ran; its b() is called before the
     * superclass tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (mCountDownHelper != null) {
            mCountDownHelper.b();
        }
        super.onDestroyView();
    }

    /**
     * Sends the phone text with type dl. The helper's c() runs only on success, so a failed
     * request leaves the button as it was for another try.
     */
    private void requestVerifyCode() {
        HttpUtil.sendSmsCode("" + et_phone.getText(), "dl", new JsonCallBack() {
            @Override
            public void onResultData(boolean success, String msg, Object object, int code) {
                if (success) {
                    mCountDownHelper.c();
                }
            }
        });

    }

}
