// Stand-in for XUI's IPreviewInfo (not served by any registry): an image that the preview can show,
// known by its address (http(s) URL, content:// URI or file path).
package com.xuexiang.xui.widget.imageview.preview.enitity;

public interface IPreviewInfo {
    String getUrl();
}
