// Stand-in for XUI's InputInfo (not served by any registry): the settings of a dialog's input field.
package com.xuexiang.xui.widget.dialog.strategy;

public class InputInfo {

    private final int mInputType;
    private final String mHint;
    private boolean mAllowEmptyInput;

    public InputInfo(int inputType, String hint) {
        mInputType = inputType;
        mHint = hint;
    }

    /**
     * 是否允许空输入
     */
    public InputInfo a(boolean allowEmptyInput) {
        mAllowEmptyInput = allowEmptyInput;
        return this;
    }

    /**
     * 提示文字
     */
    public String a() {
        return mHint;
    }

    /**
     * 输入类型(InputType)
     */
    public int b() {
        return mInputType;
    }

    /**
     * 预填文字（本类不设预填，输入框从空开始）
     */
    public String c() {
        return null;
    }

    /**
     * 是否允许空输入
     */
    public boolean d() {
        return mAllowEmptyInput;
    }
}
