// Stand-in for XPage's CoreAnim (not served by any registry): how a page comes in and goes out.
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    /** 无动画 */
    none,
    /** 淡入淡出 */
    fade
}
