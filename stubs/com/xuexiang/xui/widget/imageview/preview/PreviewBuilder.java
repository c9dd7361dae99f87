// Stand-in for XUI's PreviewBuilder (not served by any registry): collects the images and options of
// an image preview and starts the given activity with them in the Intent (keys below).
package com.xuexiang.xui.widget.imageview.preview;

import android.app.Activity;
import android.content.Intent;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;
import com.xuexiang.xui.widget.imageview.preview.ui.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public final class PreviewBuilder {

    /** ArrayList&lt;String&gt;：各图片的地址 */
    public static final String KEY_IMAGE_URLS = "com.xuexiang.xui.preview.IMAGE_URLS";
    /** int：先显示的位置 */
    public static final String KEY_POSITION = "com.xuexiang.xui.preview.POSITION";
    /** String：IndicatorType 的名字 */
    public static final String KEY_INDICATOR_TYPE = "com.xuexiang.xui.preview.INDICATOR_TYPE";
    /** int：指示器的颜色资源，0 为未设 */
    public static final String KEY_INDICATOR_COLOR = "com.xuexiang.xui.preview.INDICATOR_COLOR";
    /** boolean：是否显示指示器（默认 true） */
    public static final String KEY_SHOW_INDICATOR = "com.xuexiang.xui.preview.SHOW_INDICATOR";
    /** boolean：是否全屏（隐藏状态栏，默认 false） */
    public static final String KEY_FULLSCREEN = "com.xuexiang.xui.preview.FULLSCREEN";
    /** Class（Serializable）：每张图用的 BasePhotoFragment 子类，未设时为 null */
    public static final String KEY_FRAGMENT_CLASS = "com.xuexiang.xui.preview.FRAGMENT_CLASS";

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity mActivity;
    private final Intent mIntent = new Intent();
    private Class<? extends Activity> mActivityClass;

    private PreviewBuilder(Activity activity) {
        mActivity = activity;
    }

    public static PreviewBuilder a(Activity activity) {
        return new PreviewBuilder(activity);
    }

    /**
     * 图片列表
     */
    public PreviewBuilder a(List<? extends IPreviewInfo> images) {
        // Only each image's getUrl() string goes into the Intent here. The library passes the
        // IPreviewInfo objects themselves.
        ArrayList<String> urls = new ArrayList<>();
        for (IPreviewInfo info : images) {
            urls.add(info.getUrl());
        }
        mIntent.putStringArrayListExtra(KEY_IMAGE_URLS, urls);
        return this;
    }

    /**
     * 只有一张图
     */
    public PreviewBuilder a(IPreviewInfo image) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(image.getUrl());
        mIntent.putStringArrayListExtra(KEY_IMAGE_URLS, urls);
        return this;
    }

    /**
     * 先显示的位置
     */
    public PreviewBuilder a(int position) {
        mIntent.putExtra(KEY_POSITION, position);
        return this;
    }

    /**
     * 指示器颜色（颜色资源）
     */
    public PreviewBuilder b(int colorRes) {
        mIntent.putExtra(KEY_INDICATOR_COLOR, colorRes);
        return this;
    }

    /**
     * 指示器样式
     */
    public PreviewBuilder a(IndicatorType type) {
        mIntent.putExtra(KEY_INDICATOR_TYPE, type.name());
        return this;
    }

    /**
     * 是否显示指示器
     */
    public PreviewBuilder b(boolean showIndicator) {
        mIntent.putExtra(KEY_SHOW_INDICATOR, showIndicator);
        return this;
    }

    /**
     * 是否全屏
     */
    public PreviewBuilder a(boolean fullscreen) {
        mIntent.putExtra(KEY_FULLSCREEN, fullscreen);
        return this;
    }

    /**
     * 显示预览的界面
     */
    public PreviewBuilder b(Class<? extends Activity> activityClass) {
        mActivityClass = activityClass;
        return this;
    }

    /**
     * 每张图用的页面（BasePhotoFragment 的子类）
     */
    public PreviewBuilder a(Class<? extends BasePhotoFragment> fragmentClass) {
        mIntent.putExtra(KEY_FRAGMENT_CLASS, fragmentClass);
        return this;
    }

    /**
     * 打开预览界面
     */
    public void a() {
        // If b(Class) was never called, mActivityClass is still null here and no default screen is
        // chosen. The library falls back to its own preview activity.
        mIntent.setClass(mActivity, mActivityClass);
        mActivity.startActivity(mIntent);
    }
}
