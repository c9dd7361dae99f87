// Stand-in for PictureSelector's PictureConfig (not served by any registry): the constants our code
// uses (request code, single / multiple selection).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
