// Stand-in for PictureSelector's PictureMimeType (not served by any registry): the media kinds that
// openGallery takes and LocalMedia.getMimeType reports.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 系统选择器用的 MIME 类型 */
    public static String toIntentType(int mimeType) {
        return mimeType == ofAudio() ? "audio/*" : "image/*";
    }
}
