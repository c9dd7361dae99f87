/*
 * Runs the account settings screen. It shows the avatar, the name fields and the role tags from
 * TokenUtils.getUserInfo(), and its rows open AccountUpdateFragment with a numeric id. Every bound
 * click goes through onViewClicked, which wraps handleClick in an AjcClosure1 and hands it to the
 * SingleClick aspect, so handleClick runs only when that advice proceeds. Avatar picks leave
 * through the picture selector and come back in onActivityResult, which uploads the file. A WeChat
 * authorization started by btn5 returns through a local broadcast receiver, which initData
 * registers and onDestroy removes.
 */
package com.talvazo.ktv.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.Mine2022Fragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.wxapi.WXEntryReceiver;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Also a View.OnClickListener, whose onClick passes the clicked view's tag straight through as the
 * AccountUpdateFragment id.
 */
@Page(name = "帐户设置")
public class AccountSet2022Fragment extends BaseFragment implements View.OnClickListener {
    // 供 @SingleClick 切面使用的 onViewClicked 连接点
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Null until the first click, which looks it up by reflection; later clicks reuse the cached
     * annotation.
     */
    private static Annotation singleClickAnnotation;

    @BindView(R.id.icon)
    RadiusImageView icon;

    @BindView(R.id.fl_role)
    LinearLayout fl_role;

    @BindView(R.id.btn4)
    View btn4;

    @BindView(R.id.tv_wx_mc)
    TextView tv_wx_mc;
    @BindView(R.id.tv_yhm)
    TextView tv_yhm;
    @BindView(R.id.tv_sjhm)
    TextView tv_sjhm;

    /**
     * Given to the picker as its preselection and cleared before each pick; onActivityResult
     * replaces it with the picker's result list and uses only its first entry.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    static {
        // Runs once when the class loads, so clickJoinPoint is set before any onViewClicked call
        // passes it to Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AccountSet2022Fragment.java", AccountSet2022Fragment.class);
        // Describes the execution of public void onViewClicked(View view) in this class; the
        // aspect sees this description through the join point built per click.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.mine.AccountSet2022Fragment",
                        "android.view.View", "view", "", "void"), 146);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_set_2022;
    }


    @Override
    protected void initData() {
        // Receives the code from the WeChat authorization that btn5 starts. The code is stored in
        // WithdrawFragment.wxCode before it is checked, so an empty code still overwrites any
        // earlier value.
        wxReceiver = new WXEntryReceiver(new WXEntryReceiver.WXBroadCallback() {
            @Override
            public void onResult(String code) {
                WithdrawFragment.wxCode = code;
                if (!StringUtils.isEmpty(code)) {
                    // Only a non-empty code leads on, opening the update page with id 6.
                    openPage(AccountUpdateFragment.class,"id",6);
                } else {
                    XToastUtils.error("微信授权失败，未获取到code！");
                }
            }
        });
        // Registered only with the local broadcast manager under WXEntryReceiver.tokenAction, so
        // only in-process broadcasts reach it; onDestroy must unregister the same instance.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxReceiver, new IntentFilter(WXEntryReceiver.tokenAction));

        // The roles entry is cast to a raw List and drawn as tags into fl_role.
        Mine2022Fragment.renderRoleTags(this,fl_role, (List) TokenUtils.getUserInfo().get("roles"),true);

        // The btn4 row shows only for users holding the "xs" role; handleClick maps it to id 5.
        if (TokenUtils.hasRole("xs")) {
            btn4.setVisibility(View.VISIBLE);
        } else {
            btn4.setVisibility(View.GONE);
        }

        // Fills the views from the cached user info at once; onResume fills them again after a
        // fresh fetch.
        refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = selectedMedia.get(0);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                String path;
                int mimeType = media.getMimeType();
                // Picks the last stage the image went through. For example, cut and not compressed
                // uses the cut path; compressed, with or without a cut, uses the compress path;
                // neither uses the original path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                // An audio item only gets a placeholder image and is never uploaded.
                if (mimeType == PictureMimeType.ofAudio())
                    icon.setImageResource(R.drawable.pic_audio_placeholder);
                else {
                    // The callback ignores isSuccess and message and just redraws the avatar from
                    // the current tximg value.
                    HttpUtil.uploadAvatar(new File(path), new JsonCallBack() {
                        @Override
                        public void onResponse(boolean isSuccess, String message, Object data, int totalCount) {
                            ViewUtils.a(icon, HttpUtil.resolveUrl("" + TokenUtils.getUserInfo().get("tximg")));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag becomes the page id unchanged, so a view tagged 3 opens AccountUpdateFragment
        // with id 3.
        openPage(AccountUpdateFragment.class,"id",view.getTag());
    }

    /**
     * Stays null until initData runs, which is why onDestroy checks it before unregistering.
     */
    private WXEntryReceiver wxReceiver;

    /**
     * The DebouncingOnClickListener in the view binding calls this first; the SingleClick aspect
     * is a second filter before handleClick.
     */
    @SingleClick
    @OnClick(value = {R.id.icon, R.id.btn_icon, R.id.btn1, R.id.btn2,R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn9, R.id.btn10})
    public void onViewClicked(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order fragment, view, join point must match the indexes read in
            // AjcClosure1.run.
            Object[] closureArgs = {this, view, point};
            // Links the closure to the join point, so proceeding on it runs AjcClosure1.run and
            // from there handleClick with the three values above.
            ProceedingJoinPoint proceedingPoint = new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = AccountSet2022Fragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The around advice decides whether to proceed; if it does not, the click does
            // nothing.
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones from reflection or proceed included, without
            // wrapping it; sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static, so the closure can call it with the fragment passed in explicitly; it dispatches on
     * the clicked view's id.
     */
    static final void handleClick(AccountSet2022Fragment fragment, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.btn_icon:
            case R.id.icon:
                // Cleared so the picker opens with nothing preselected, and limited to one image
                // so onActivityResult can read index 0.
                fragment.selectedMedia.clear();
                // Single-image picker; CHOOSE_REQUEST is handled in onActivityResult.
                Utils.getPictureSelector(fragment).selectionMedia(fragment.selectedMedia)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;

            // btn1 to btn3 map to ids 1 to 3, while btn4 maps to id 5, the same id the older
            // screen gives its "xs" row.
            case R.id.btn1:
                fragment.openPage(AccountUpdateFragment.class, "id", 1);
                break;
            case R.id.btn2:
                fragment.openPage(AccountUpdateFragment.class, "id", 2);
                break;
            case R.id.btn3:
                fragment.openPage(AccountUpdateFragment.class, "id", 3);
                break;
            case R.id.btn4:
                fragment.openPage(AccountUpdateFragment.class, "id", 5);
                break;
            case R.id.btn5:
                // The state is the current time in milliseconds; the answer comes back through
                // wxReceiver, not through this method.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = String.valueOf(System.currentTimeMillis());
                StartUpApp.wxApi.sendReq(req);
                break;
            case R.id.btn6:
                // The value is turned into a string first, so a missing yhzt becomes "null" and
                // goes to AddRoleSuccessFragment; only "1" (in any case) opens
                // AddRole2022Fragment.
                if(!"1".equalsIgnoreCase(""+ TokenUtils.getUserInfo().get("yhzt"))){
                    fragment.openNewPage(AddRoleSuccessFragment.class);
                }else{
                    fragment.openNewPage(AddRole2022Fragment.class);
                }
                break;
            case R.id.btn9:
                // Passes 0 as the icon and hands a LogoutCallBack for this fragment to the dialog.
                KtvUpdateFragment.showYesNoDialog(fragment.getActivity(), 0, "退出登录？", new LogoutCallBack(fragment));
                break;

            case R.id.btn10:
                // Uses the delete icon and the cancellation warning, with a CancelAccountCallBack
                // for this fragment.
                KtvUpdateFragment.showYesNoDialog(fragment.getActivity(), R.drawable.icon_delete_2022, "您好！我们在此善意的提醒，您正在进行注销账号操作，注销后，您将无法在以此账号登录及使用APP。", new CancelAccountCallBack(fragment));
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when initData never ran, because no receiver was registered then.
        if(wxReceiver!=null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        HttpUtil.getUserInfo(new JsonCallBack(false) {
            @Override
            public void onResponse(boolean isSuccess, String message, Object data, int totalCount) {
                // tv_yhm is cleared when the bindings are unbound, so a response that arrives
                // after that skips the refresh instead of touching views that are gone.
                if (tv_yhm != null) {
                    refreshUserInfo();
                }
            }
        });
    }

    /**
     * Reads TokenUtils.getUserInfo() again for each key. The avatar is always redrawn from tximg.
     */
    public void refreshUserInfo() {
        ViewUtils.a(icon, HttpUtil.resolveUrl("" + TokenUtils.getUserInfo().get("tximg")));
        // A missing key leaves the text that was there before; a present one is turned into a
        // string by concatenation.
        if (TokenUtils.getUserInfo().get("wx_mc") != null) {
            tv_wx_mc.setText("" + TokenUtils.getUserInfo().get("wx_mc"));
        }
        if (TokenUtils.getUserInfo().get("yhm") != null) {
            tv_yhm.setText("" + TokenUtils.getUserInfo().get("yhm"));
        }
        if (TokenUtils.getUserInfo().get("sjhm") != null) {
            tv_sjhm.setText("" + TokenUtils.getUserInfo().get("sjhm"));
        }
    }

    /**
     * Casting to the generic T lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the fragment, view and join point in its state array, in that order, for the deferred
     * call to handleClick.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // Ignores args and reads the state array set at construction: index 0 is the fragment,
            // 1 the view and 2 the join point.
            Object[] state = this.state;
            AccountSet2022Fragment.handleClick((AccountSet2022Fragment) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
