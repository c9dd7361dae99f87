package com.talvazo.ktv.base;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/**
 * 预览（PreviewBuilder）和轮播用的一张图片：地址和说明文字
 */
public class ImageViewInfo implements IPreviewInfo {

    private final String url;
    private String title;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 设置说明文字
     */
    public void b(String title) {
        this.title = title;
    }
}
