// Stand-in for XUI's OnOptionsSelectListener (not served by any registry): the options picker's
// confirm callback with the chosen index of each column.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * @return true 保持选择器打开，false 关闭
     */
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
