// Stand-in for XUI's ZoomInEnter (not served by any registry): the animation that a SimpleImageBanner
// plays on the indicator dot of the page that becomes selected (the dot zooms in from small).
package com.xuexiang.xui.widget.banner.anim.select;

import android.view.View;

public class ZoomInEnter {

    /** 在 view 上播放：从 0.6 倍放大到原大小 */
    public void playOn(View view) {
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
