/*
 * Keeps the URL in the inherited imgUrl, so the banner and getUrl for the preview read the same
 * field.
 */
package com.talvazo.ktv.base;

import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/**
 * 一张图片：用于大图预览（PreviewBuilder），也是轮播（SimpleImageBanner）的一页
 */
public class ImageViewInfo extends BannerItem implements IPreviewInfo {

    public ImageViewInfo(String url) {
        this.imgUrl = url;
    }

    @Override
    public String getUrl() {
        return imgUrl;
    }

    /**
     * 设置说明文字（轮播的标题）
     */
    public void b(String title) {
        this.title = title;
    }
}
