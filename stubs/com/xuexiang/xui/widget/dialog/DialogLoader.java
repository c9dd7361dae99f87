// Stand-in for XUI's DialogLoader (not served by any registry): shows a confirm dialog with two
// buttons (an AlertDialog).
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoader {

    private static final DialogLoader INSTANCE = new DialogLoader();

    private DialogLoader() {
    }

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 确认对话框：内容、确定按钮与回调、取消按钮与回调
     */
    public Dialog showConfirmDialog(Context context, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        // The real XUI DialogLoader hands this call to a replaceable dialog strategy, which shows
        // a MaterialDialog by default. This stub has no such strategy and always builds and shows
        // a platform AlertDialog with only a message and two buttons.
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(submitText, submitListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
