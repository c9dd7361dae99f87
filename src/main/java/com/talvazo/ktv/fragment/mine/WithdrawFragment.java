/*
 * Shows a withdrawal screen with a three-column grid of amount options loaded from the server, a
 * zje_ye label and a submit button. Each resume reloads the options. A tap on an option stores its
 * fee in the submit button's tag. A submit click passes through the SingleClickAspectJ advice
 * before submitWithdraw sends the fee and any tmpddh value, then reloads. A withdrawal needs
 * WeChat bound and a non-empty xm value; otherwise a dialog starts WeChat authorization, whose
 * code comes back through a local broadcast and opens AccountUpdateFragment.
 */
package com.talvazo.ktv.fragment.mine;

import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.adapter.WithdrawGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.wxapi.WXEntryReceiver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.common.StringUtils;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@Page(name = "提现")
public class WithdrawFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.zje_ye)
    TextView zje_ye;
    /**
     * Its tag holds the selected item's fee, and "" means nothing is chosen; submitWithdraw reads
     * it to decide whether to send a request.
     */
    @BindView(R.id.btn_submit)
    View btn_submit;


    private WithdrawGridAdapter adapter;

    /**
     * Delivers the WeChat authorization code; it is registered in initViews and unregistered in
     * onDestroy.
     */
    private WXEntryReceiver wxReceiver;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a(getResources().getColor(R.color.black));
        titleBar.addAction(new TitleBar.TextAction("提现记录") {
            @Override
            public void performAction(View view) {
                openNewPage(WidthdrawLogFragment.class);
            }
        });
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
       return R.layout.fragment_widthdraw;
    }

    @Override
    protected void initViews() {
        WidgetUtils.initGridRecyclerView(recyclerView,3,0);
        recyclerView.setAdapter(adapter=new WithdrawGridAdapter());
        adapter.setOnItemClickListener((view, item, position) -> {
            selectItem(item,position);
        });
        // Starts with no amount selected, so a submit before any tap shows the choose-amount
        // error.
        btn_submit.setTag("");
        wxReceiver = new WXEntryReceiver(new WXEntryReceiver.WXBroadCallback() {
            @Override
            public void onResult(String code) {
                // Stored in the static wxCode even when empty, before the check below decides what
                // to do with it.
                wxCode = code;
                if (!StringUtils.isEmpty(code)) {
                    openNewPage(AccountUpdateFragment.class, "id", 6);
                } else {
                    XToastUtils.error("微信授权失败，未获取到code！");
                }
            }
        });
        // Listens only for the tokenAction broadcast, and onDestroy must undo this registration or
        // the receiver would outlive the fragment.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxReceiver, new IntentFilter(WXEntryReceiver.tokenAction));

        // Its result is ignored here, because the dialog alone handles the unbound case and
        // submitWithdraw checks again before sending.
        checkRealNameBound();
    }

    /**
     * Holds the tmp map from the last successful load; it is null when the response has none or
     * while a load is pending.
     */
    private Map tmpParams = null;


    /**
     * Returns true only when weixin_bind is not "0" and xm is non-empty; otherwise it shows a
     * dialog and returns false. Yes sends a WeChat SendAuth request and No closes the page.
     */
    private boolean checkRealNameBound() {
        //未绑定微信或未实名认证
        if ("0".equals(TokenUtils.getUserInfo().get("weixin_bind")) ||
                StringUtils.isEmpty((String) TokenUtils.getUserInfo().get("xm"))) {
            DialogLoader.getInstance().showConfirmDialog(getActivity(),
                    "您还未绑定微信或实名认证，不能提现，是否马上绑定实名认证？", "是",
                    (di, which) -> {
                        di.dismiss();
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // Each request gets a fresh millisecond timestamp as its state.
                        req.state = String.valueOf(System.currentTimeMillis());
                        StartUpApp.wxApi.sendReq(req);
                    },
                    "否",
                    (di, which) -> {
                        di.dismiss();
                        popToBack();
                    });
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // wxReceiver is null only if initViews never ran.
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance and options after returning from another
        // page, such as the log or account update.
        loadWithdrawItems();
    }

    final void loadWithdrawItems() {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        // Cleared before the request, so a tmpddh from an earlier load is not sent if this load
        // fails.
        tmpParams = null;
        HttpUtil.get("newapi/v1/ktv/services/account/tixian/items", params, new JsonCallBack<List>(true) {
            @Override
            public void onItemsLoaded(boolean result, String message, List items, int code, Map data) {
                // unbind sets zje_ye to null, so this check skips the update when the response
                // arrives after the views were released.
                if (result && zje_ye != null) {
                    zje_ye.setText("" + data.get("zje_ye"));
                    adapter.refresh(items);
                    // The tag is reset along with the new list, so an old fee is not submitted
                    // against new items.
                    btn_submit.setTag("");
                    tmpParams = (Map) data.get("tmp");
                    if (tmpParams != null && tmpParams.containsKey("tmpddh")) {
                    }

                }
            }

            @Override
            public void onResultData(boolean result, String message, List list, int code) {

            }
        });
    }

    /**
     * Keeps a single selection: every item is marked "0", then the tapped one "1", and its fee
     * goes into the submit tag. Tapping an item with fee 100 after one with fee 50 leaves only the
     * second checked and the tag at 100.
     */
    private void selectItem(Map item, int index) {
        for (Map map : adapter.getData()) {
            map.put("checked", "0");
        }
        btn_submit.setTag(item.get("fee"));
        item.put("checked", "1");
        adapter.notifyDataSetChanged();
    }

    /**
     * Read on the first click and reused for later ones.
     */
    private static Annotation singleClickAnnotation;//单击注解变量
    private static JoinPoint.StaticPart joinPointStaticPart;
    public static String wxCode = "";

    static {
        // Runs at class load, so joinPointStaticPart exists before the first click builds a join
        // point from it.
        initJoinPointStaticParts();
    }

    /**
     * This only routes the click through SingleClickAspectJ. The submit logic is in
     * submitWithdraw, reached through AjcClosure1.
     */
    @OnClick({R.id.btn_submit})
    @SingleClick()
    public void onViewClicked(View view) {
        try {
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                // Reflection finds the SingleClick annotation on this method, and the aspect
                // receives it with the closure.
                annotation = WithdrawFragment.class.getDeclaredMethod("onViewClicked", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The closure carries this, the view and the join point in that order. The aspect
            // decides whether to proceed, and proceeding runs AjcClosure1.run, which calls
            // submitWithdraw.
            SingleClickAspectJ.aspectOf().aroundJoinPoint(new AjcClosure1(new Object[]{this, view, Factory.makeJP(joinPointStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648), (SingleClick) annotation);
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves this method unchanged.
            throw sneakyThrow(th);
        }
    }


    /**
     * Checks in order that the click came from btn_submit, that checkRealNameBound passes and that
     * a fee is selected. It then sends last_token, the fee and, if the last load provided one,
     * tmpddh. On success it shows a toast and reloads, which clears the selection.
     */
    static final void submitWithdraw(WithdrawFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.btn_submit) {
            if (!fragment.checkRealNameBound()) return;
            if (fragment.btn_submit.getTag() != null && !"".equals(fragment.btn_submit.getTag())) {
                Map<String, String> params = new HashMap<>();
                params.put("last_token", TokenUtils.getToken());
                // A tag of 100 is sent as the string "100".
                params.put("fee", "" + fragment.btn_submit.getTag());
                if (fragment.tmpParams != null && fragment.tmpParams.containsKey("tmpddh"))
                    params.put("tmpddh", "" + fragment.tmpParams.get("tmpddh"));

                HttpUtil.get("newapi/v1/ktv/services/user/account/tixian",
                        params, new JsonCallBack<List>(false) {
                            @Override
                            public void onResultData(boolean result, String message, List list, int code) {
                                if (result) {
                                    XToastUtils.success("提交成功！");
                                    fragment.loadWithdrawItems();
                                }
                            }
                        });
            } else {
                XToastUtils.error("请选择提现金额！！");
            }
        }
    }


    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("WithdrawFragment.java", WithdrawFragment.class);
        // This signature describes the join point handed to the aspect, so it must match the
        // public void onViewClicked(View) declared above.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.mine.WithdrawFragment", "android.view.View", "view", "", "void"), 230);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(th); the method
        // never returns.
        throw (T) thrown;
    }

    /**
     * Leads from the aspect's proceed back to submitWithdraw.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Uses the state array from the constructor, not the args parameter; indices 0 to 2
            // must match the order built in onViewClicked.
            Object[] state = this.state;
            WithdrawFragment.submitWithdraw((WithdrawFragment) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
