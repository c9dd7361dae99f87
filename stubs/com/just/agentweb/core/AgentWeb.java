// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): the builder chain that
// WebFragment calls, handing on to a real android.webkit.WebView added into the given parent, with a
// progress indicator above it, the caller's WebViewClient / WebChromeClient, a PermissionInterceptor
// asked before a page gets a permission, unknown URL schemes held back and an error view shown when
// the main frame fails to load.
package com.just.agentweb.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.just.agentweb.action.PermissionInterceptor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AgentWeb {

    /** 安全检查级别：STRICT_CHECK 会移除系统遗留的 JS 接口 */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private static final List<String> KNOWN_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript");

    private final WebView webView;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;
    private final UrlLoader urlLoader;

    /**
     * The fragment is ignored in this stub; the context comes from the parent passed to
     * setAgentWebParent. AgentWeb's own builder keeps the fragment it is given.
     */
    public static Builder with(Fragment fragment) {
        return new Builder();
    }

    private AgentWeb(Builder builder) {
        Context context = builder.parent.getContext();
        webView = new WebView(context);
        applySettings(webView, builder.securityType);

        FrameLayout container = new FrameLayout(context);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ProgressBar indicator = null;
        if (builder.indicatorHeightDp > 0) {
            indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (builder.indicatorColor != -1) {
                indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            }
            int height = (int) (builder.indicatorHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
            container.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            indicator.setVisibility(View.GONE);
        }

        View errorView = null;
        // With no error layout set, this stub adds no error view, so a failed main frame shows
        // nothing. AgentWeb falls back to an error page of its own.
        if (builder.errorLayout != 0) {
            errorView = LayoutInflater.from(context).inflate(builder.errorLayout, container, false);
            errorView.setVisibility(View.GONE);
            container.addView(errorView);
            View reload = builder.errorClickId == -1 ? errorView : errorView.findViewById(builder.errorClickId);
            if (reload != null) {
                final View shownError = errorView;
                reload.setOnClickListener(v -> {
                    shownError.setVisibility(View.GONE);
                    webView.reload();
                });
            }
        }

        webView.setWebViewClient(new ClientWrapper(builder.webViewClient, errorView, builder.interceptUnknownUrl));
        webView.setWebChromeClient(new ChromeWrapper(context, builder.webChromeClient, indicator, builder.permissionInterceptor));
        builder.parent.addView(container, builder.index, builder.layoutParams);

        webCreator = new WebCreator();
        webLifeCycle = new WebLifeCycle();
        urlLoader = new UrlLoader();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void applySettings(WebView webView, SecurityType securityType) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (securityType == SecurityType.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.stopLoading();
            View container = (View) webView.getParent();
            if (container != null && container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            webView.destroy();
        }
    }

    public class UrlLoader {
        public void loadUrl(String url, Map<String, String> headers) {
            webView.loadUrl(url, headers);
        }
    }

    /** 构建参数，按 WebFragment 的调用顺序 */
    public static class Builder {
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private int errorLayout;
        private int errorClickId = -1;
        private boolean interceptUnknownUrl;
        private AgentWeb agentWeb;

        Builder() {
        }

        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * 顶部进度条
         *
         * @param color    颜色，-1 为默认颜色
         * @param heightDp 高度（dp）
         */
        public Builder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        /**
         * 主页面加载失败时显示的布局
         *
         * @param layoutRes 布局
         * @param clickId   点击重新加载的 View id，-1 为整个布局
         */
        public Builder setMainFrameErrorView(int layoutRes, int clickId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickId;
            return this;
        }

        /** 不在 WebView 中打开未知协议的链接 */
        public Builder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public Builder createAgentWeb() {
            if (parent == null) {
                throw new IllegalStateException("setAgentWebParent first");
            }
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            agentWeb = new AgentWeb(this);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    /** 把回调交给调用者的 WebViewClient，并处理错误页与未知协议 */
    private static class ClientWrapper extends WebViewClient {
        private final WebViewClient delegate;
        private final View errorView;
        private final boolean interceptUnknownUrl;
        private boolean mainFrameError;

        ClientWrapper(WebViewClient delegate, View errorView, boolean interceptUnknownUrl) {
            this.delegate = delegate == null ? new WebViewClient() : delegate;
            this.errorView = errorView;
            this.interceptUnknownUrl = interceptUnknownUrl;
        }

        private boolean unknown(String url) {
            if (!interceptUnknownUrl || url == null) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            return scheme != null && !KNOWN_SCHEMES.contains(scheme.toLowerCase());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return delegate.shouldOverrideUrlLoading(view, request) || unknown(String.valueOf(request.getUrl()));
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return delegate.shouldOverrideUrlLoading(view, url) || unknown(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return delegate.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainFrameError = false;
            delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (errorView != null) {
                errorView.setVisibility(mainFrameError ? View.VISIBLE : View.GONE);
            }
            delegate.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                mainFrameError = true;
            }
            delegate.onReceivedError(view, request, error);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mainFrameError = true;
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            delegate.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /** 把回调交给调用者的 WebChromeClient，并更新进度条、经 PermissionInterceptor 处理权限请求 */
    private static class ChromeWrapper extends WebChromeClient {
        private final Context context;
        private final WebChromeClient delegate;
        private final ProgressBar indicator;
        private final PermissionInterceptor interceptor;

        ChromeWrapper(Context context, WebChromeClient delegate, ProgressBar indicator, PermissionInterceptor interceptor) {
            this.context = context;
            this.delegate = delegate == null ? new WebChromeClient() : delegate;
            this.indicator = indicator;
            this.interceptor = interceptor;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
            delegate.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            delegate.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            boolean intercepted = interceptor != null && interceptor.intercept(origin, permissions, "Location");
            boolean granted = !intercepted && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            callback.invoke(origin, granted, false);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            String[] resources = request.getResources();
            if (interceptor != null && interceptor.intercept(String.valueOf(request.getOrigin()), resources, "PermissionRequest")) {
                request.deny();
            } else {
                request.grant(resources);
            }
        }
    }
}
