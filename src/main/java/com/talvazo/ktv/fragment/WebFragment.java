package com.talvazo.ktv.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.index.KtvPlFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.google.gson.Gson;
import com.just.agentweb.action.PermissionInterceptor;
import com.just.agentweb.core.AgentWeb;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.net.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@Page(name = "网页浏览器")
public class WebFragment extends BaseFragment {

    /**
     * Created in initViews; the lifecycle overrides and loadUrl dereference it, so they must not
     * run before initViews.
     */
    protected AgentWeb agentWeb;
    public static final String TAG = WebFragment.class.getSimpleName();

    @BindView(R.id.head_view)
    View head_view;
    @BindView(R.id.web_view)
    View web_view;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;

    /**
     * Returns false for every URL and action, so no page permission request is intercepted; each
     * request is only logged.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {

        /**
         * @return true 该Url对应页面请求权限进行拦截 ， false 表示不拦截。
         */
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            Log.i(TAG, "mUrl:" + url + "  permission:" + JsonUtil.a(permissions) + " action:" + action);
            return false;
        }
    };


    @Override
    public View getHeadView() {
        return head_view;
    }

    /**
     * Only logs load progress and passes received titles to the default handler.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i(TAG, "onProgressChanged:" + newProgress + "  view:" + view);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

    };

    protected WebViewClient mWebViewClient = new WebViewClient() {

        // Start time in milliseconds per URL, written in onPageStarted and read in onPageFinished;
        // a URL that finishes with no recorded start logs nothing.
        private HashMap<String, Long> timer = new HashMap<>();

        @Override
        public void onPageFinished(WebView view, String mUrl) {
            super.onPageFinished(view, mUrl);

            // For a page started at 1000 ms and finished at 1350 ms, this logs a used time of 350.
            Long startTime = timer.get(mUrl);
            if (startTime != null) {
                long overTime = System.currentTimeMillis();
                Log.i(TAG, "  page mUrl:" + mUrl + "  used time:" + (overTime - startTime));

            }
        }

        @Override
        public void onPageStarted(WebView view, String mUrl, Bitmap favicon) {
            Log.i(TAG, "mUrl:" + mUrl + " onPageStarted  target:" + getUrl());
            timer.put(mUrl, System.currentTimeMillis());


        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // WebResourceRequest.getUrl exists only from API 21, so on older devices this callback
            // never reaches the error display. The check matches .jsp anywhere after the first
            // character, and the reported code is 0 because no status is read from the response.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (url.indexOf(".jsp") > 0) {
                    showLoadError("" + 0);
                }

            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Forwards to the String overload so both callback versions share one routing path.
            return shouldOverrideUrlLoading(view, "" + request.getUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Uses the same .jsp filter as the HTTP-error path, but this callback carries a
            // numeric errorCode that is shown to the user; failingUrl is null-checked first.
            if (failingUrl != null && failingUrl.indexOf(".jsp") > 0) {
                showLoadError("" + errorCode);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.i(TAG, "view:" + new Gson().toJson(view.getHitTestResult()));
            Log.i(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            if (url.startsWith("ktv://")) {
                final Map<String, String> params = parseUrlParams(url);
                if (url.contains("share.mdm")) {
                    // The user id from the stored user info is appended to the backend page path,
                    // which opens as a new WebFragment page.
                    String uid = String.valueOf(TokenUtils.getUserInfo().get("ktv_uid"));
                    openPage(WebFragment.class, "url", HttpUtil.buildUrl("app/ys/hongbao_mdm.jsp?ktv_uid=" + uid));
                } else if (url.contains("share.weixin")) {
                    // 分享至微信关注
                    ExtendFragment.fetchConfig(new JsonCallBack() {
                        @Override
                        public void onResultData(boolean success, String msg, Object data, int code) {
                            // Runs once the config fetch completes, whatever its success flag;
                            // with no weixin entry in ExtendFragment.config nothing is shared. The
                            // share link carries the user id and l=weixin.
                            final Map wx = (Map) ExtendFragment.config.get("weixin");
                            String shareurl = HttpUtil.resolveUrl("app/ys/tj.jsp?" + "i=" + TokenUtils.getUserInfo().get("ktv_uid") + "&l=weixin");
                            if (wx != null) {
                                // With a logo, the image is downloaded first and used as the
                                // thumbnail. A failed download still shares, with a null
                                // thumbnail, as does a config without a logo.
                                if (wx.get("logo") != null) {
                                    OkHttpUtils.get().url(HttpUtil.resolveUrl(wx.get("logo") + "")).build().execute(new BitmapCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            StartUpApp.shareWebpage(getActivity(), shareurl, wx.get("title") + "", wx.get("description") + "", null, url.contains("share.weixin.pyq") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
                                        }

                                        @Override
                                        public void onResponse(Bitmap bitmap, int id) {
                                            StartUpApp.shareWebpage(getActivity(), shareurl, wx.get("title") + "", wx.get("description") + "", bitmap, url.contains("share.weixin.pyq") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
                                        }
                                    });
                                } else {
                                    StartUpApp.shareWebpage(getActivity(), shareurl, wx.get("title") + "", wx.get("description") + "", null, url.contains("share.weixin.pyq") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
                                }
                            }
                        }
                    });
                } else if (url.contains("page.back")) {
                    popToBack();
                } else if (url.contains("show.ktvmx")) {
                    KtvInfoFragment.openKtvDetail(WebFragment.this, params);
                } else if (url.contains("pay.vip")) {
                    // Builds the VIP order request: pzid from the link becomes ywid and fy becomes
                    // fee, while paytype 2 and fee_ye 0 are fixed. The first map in the returned
                    // list goes to StartUpApp.payByParams; a failure or an empty list does
                    // nothing.
                    Map<String, String> payData = new HashMap<>();
                    payData.put("last_token", TokenUtils.getToken());
                    payData.put("ywlx", "ktv_vipxf");
                    payData.put("ywid", "" + params.get("pzid"));
                    payData.put("fee", "" + params.get("fy"));
                    payData.put("paytype", "2");
                    payData.put("fee_ye", "0");
                    HttpUtil.get("newapi/v1/ktv/services/user/account/online/pay", payData, new JsonCallBack<List>(true) {
                        @Override
                        public void onResultData(boolean success, String msg, List data, int code) {
                            if (success && data != null && data.size() > 0) {
                                // 购买成功，开启支付
                                StartUpApp.payByParams(view.getContext(), (Map) data.get(0));
                            }
                        }
                    });
                } else if (url.contains("show.selectlabs")) {
                    // Hands the labs value back through a static field on KtvPlFragment before
                    // leaving this page; a link without labs stores null.
                    KtvPlFragment.pendingLabelText = params.get("labs");
                    popToBack();
                }


                return true;
            } else if (url.startsWith("https://") || url.startsWith("http://")) {
                // Inside MainActivity each http(s) link opens as a new WebFragment page; in any
                // other host activity it replaces the current page through loadUrl. Any other
                // scheme returns false and is left to the WebView.
                if (getActivity() instanceof MainActivity) {
                    openPage(WebFragment.class, "url", url);
                } else {
                    loadUrl(url);
                }
                return true;
            }
            return false;
        }
    };

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> param = new HashMap<>();
        if (StringUtils.isEmpty(url)) {
            return param;
        }
        int query = url.indexOf("?");
        if (query > 0) {
            url = url.substring(query + 1);
        }
        String[] args = url.split("&");
        for (int i = 0; i < args.length; i++) {
            String[] paramValue = args[i].split("=");
            if (paramValue.length == 2) {
                param.put(paramValue[0].trim(), paramValue[1].trim());
            }
        }
        return param;
    }


    /**
     * Replaces the page with the stateful layout's error view; its retry reloads getUrl(), the
     * fragment's starting URL, not the URL that failed.
     */
    private void showLoadError(String code) {
        mStatefulLayout.showError("页面加载失败[" + code + "]，请检查网络！", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl(getUrl());
            }
        });
    }

    @Override
    protected void initViews() {
        StatusBarUtils.a(getActivity(), false);
        // web_view must be a LinearLayout in fragment_web, since it is cast here to host the
        // AgentWeb WebView, which fills its parent.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) web_view, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor(mPermissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Loading through loadUrl gives backend pages the user parameter map, which go() does not
        // supply, and resets the stateful layout to content.
        agentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        loadUrl(getUrl());
    }

    @Override
    public void onDestroyView() {
        // Forwarded to AgentWeb before the fragment's own teardown.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected TitleBar initTitleBar() {

        // Keeps the base title bar but clears its text and makes its background fully transparent,
        // and pads the head view's top by a value from StatusBarUtils.
        TitleBar titleBar = super.initTitleBar();
        StatusBarUtils.c(getActivity());
        getHeadView().setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);
        titleBar.a("");
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }


    /**
     * A missing bundle or key falls back to the backend hongbao.jsp page built by
     * HttpUtil.buildUrl.
     */
    public String getUrl() {
        Bundle arguments = getArguments();
        String url = null;
        if (arguments != null) {
            url = arguments.getString("url");
        }
        if (url == null) {
            url = HttpUtil.buildUrl("app/ys/hongbao.jsp");
        }
        return url;
    }

    /**
     * Resets the stateful layout to content, then loads the URL. The prefix test compares against
     * HttpUtil.buildUrl(""), so login_type, ver and ktv_uid are added only for URLs under that
     * base, and any other host gets an empty map.
     */
    private void loadUrl(String url) {
        mStatefulLayout.showContent();
        Map<String, String> data = new HashMap<>();
        // 用户信息只发给后端自己的页面
        if (url.startsWith(HttpUtil.buildUrl(""))) {
            data.put("login_type", HttpUtil.loginType);
            data.put("ver", HttpUtil.appVersion);
            data.put("ktv_uid", "" + TokenUtils.getUserInfo().get("ktv_uid"));
        }
        agentWeb.getUrlLoader().loadUrl(url, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

}
