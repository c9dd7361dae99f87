// Stand-in for XUI's BannerItem (not served by any registry): one page of a SimpleImageBanner, an image
// address (http(s) URL, content:// URI or file path) and a caption. Our code hands the banner a list of
// them (its own image-info class is one).
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {

    public String imgUrl;
    public String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
