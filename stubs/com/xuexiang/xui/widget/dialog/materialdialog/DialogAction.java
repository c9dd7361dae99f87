// Stand-in for XUI's MaterialDialog DialogAction (not served by any registry): which button was pressed.
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
