// Stand-in for XUI's OptionsPickerBuilder (not served by any registry): collects the title, the
// initial selection and the listener of an OptionsPickerView.
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mTitle;
    private int mOption1;
    private int mOption2;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * 标题
     */
    public OptionsPickerBuilder a(String title) {
        mTitle = title;
        return this;
    }

    /**
     * 初始选中的位置（第一列、第二列）
     */
    public OptionsPickerBuilder a(int option1, int option2) {
        mOption1 = option1;
        mOption2 = option2;
        return this;
    }

    public OptionsPickerView a() {
        return new OptionsPickerView(mContext, mTitle, mOption1, mOption2, mListener);
    }
}
