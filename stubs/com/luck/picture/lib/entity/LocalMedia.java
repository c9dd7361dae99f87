// Stand-in for PictureSelector's LocalMedia (not served by any registry): one picked item as our code
// reads it. The system picker does not crop, so isCut is false; the path is a file path for file:
// URIs, else the URI string; a compressed copy, when PictureSelector made one, is the compress path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final int mimeType;
    private String compressPath;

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
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
