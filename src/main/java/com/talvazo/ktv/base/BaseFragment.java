/*
 * Base for XPage pages that wraps each layout in a vertical root and adds a default title bar. It
 * also offers helpers that find views, set text, load images and open pages in new activities. The
 * root is built in onCreateView and the title bar is settled in onViewCreated, which then runs the
 * subclass hooks. Bindings are released in onDestroyView. findViewById and all the helpers go
 * through rootView, so they only work after onCreateView.
 */
package com.talvazo.ktv.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类。页面的视图是一个竖向的 rootView：上面是标题栏，下面是 getLayoutId 的布局；
 * 透明的标题栏则放进页面自己的头部（没有头部的页面，标题栏用头部的颜色）。
 * 视图建好后先用 ButterKnife 绑定，再依次调用 initTitleBar、initViews、initData、initListeners。
 */
public abstract class BaseFragment extends XPageFragment {

    /**
     * 整个页面的视图（标题栏 + 布局）
     */
    protected View rootView;
    /**
     * Holds what initTitleBar returned, and may be null; getHeadView returns it unless a subclass
     * overrides that method.
     */
    private TitleBar titleBar;
    private Unbinder unbinder;

    /**
     * @return 页面布局的资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected void initViews() {
    }

    /**
     * 加载数据
     */
    protected void initData() {
    }

    /**
     * 设置监听
     */
    protected void initListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View content = inflater.inflate(getLayoutId(), root, false);
        // Height 0 with weight 1 lets the content fill whatever height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;
        // Binding runs before initTitleBar adds the bar, so the bar is not among the bound views;
        // the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = initTitleBar();
        // Only a bar still directly in rootView with a fully transparent background is moved or
        // recoloured. A null bar, a bar placed elsewhere by a subclass, or an opaque bar is left
        // as it is.
        if (titleBar != null && titleBar.getParent() == rootView && titleBar.getBackground() != null
                && titleBar.getBackground().getAlpha() == 0) {
            // getHeadView defaults to the title bar itself, so pages that do not override it
            // always take the recolouring branch.
            if (getHeadView() != titleBar && getHeadView() instanceof ViewGroup) {
                // 透明的标题栏放进页面自己的头部（getHeadView），透出头部
                ((ViewGroup) rootView).removeView(titleBar);
                ((ViewGroup) getHeadView()).addView(titleBar, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // 没有页面头部可透出：标题栏用头部的颜色
                titleBar.setBackground(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
            }
        }
        // The hooks run after the title bar is settled, so initViews sees the bar in its final
        // parent.
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onDestroyView() {
        // unbind throws if called twice, so the field is cleared after use and a second
        // onDestroyView skips it.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * 建标题栏并放在页面顶部：标题为 @Page 的 name，左侧返回上一页。
     * 子类可调 super 后再修改，返回 null 则不要标题栏（不调 super）。
     */
    protected TitleBar initTitleBar() {
        // rootView must already exist, because the bar is inserted at index 0 of it, above the
        // content.
        TitleBar bar = new TitleBar(getContext());
        Page page = getClass().getAnnotation(Page.class);
        // A page without @Page gets an empty title.
        bar.a(page != null ? page.name() : "");
        bar.a(v -> popToBack());
        ((ViewGroup) rootView).addView(bar, 0, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /**
     * @return 页面顶部的视图（子类有自己的头部时返回它），默认为标题栏
     */
    public View getHeadView() {
        return titleBar;
    }

    /**
     * @return 整个页面的视图
     */
    public View getContentView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setViewText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * 把 map 中 key 的值显示到文本控件上，没有值时显示空
     */
    public void bindText(Map map, int id, String key) {
        Object value = map.get(key);
        // Null shows as empty text; any other value goes through toString, so a Double 2 shows as
        // 2.0.
        setViewText(id, value == null ? "" : value.toString());
    }

    /**
     * 把网络图片加载到图片控件上
     */
    public void loadImage(int id, String url) {
        ViewUtils.a((ImageView) findViewById(id), url);
    }

    /**
     * 在新的 Activity 中打开页面
     */
    public void openNewPage(Class<? extends XPageFragment> clazz) {
        CoreSwitchBean bean = new CoreSwitchBean(clazz);
        bean.a(true, BaseActivity.class);
        openPage(bean);
    }

    public void openNewPage(Class<? extends XPageFragment> clazz, String key, Object value) {
        // The single key and value become the page's arguments through toBundle.
        CoreSwitchBean bean = new CoreSwitchBean(clazz, toBundle(key, value));
        bean.a(true, BaseActivity.class);
        openPage(bean);
    }
}
