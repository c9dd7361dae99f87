// Stand-in for PictureSelector's LocalMedia (not served by any registry): one picked item as our code
// reads it. The system picker neither crops nor compresses, so isCut/isCompressed are false and only
// the path is set (a file path for file: URIs, else the URI string).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final int mimeType;

    public LocalMedia(String path, int mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getMimeType() {
        return mimeType;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
