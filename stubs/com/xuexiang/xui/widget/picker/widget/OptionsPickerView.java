// Stand-in for XUI's OptionsPickerView (not served by any registry): a dialog with one NumberPicker
// per column, a title, and cancel/confirm buttons; confirm hands the chosen indexes to the listener.
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerView {

    private final Dialog mDialog;
    private final LinearLayout mColumns;
    private final NumberPicker[] mPickers = new NumberPicker[2];
    private final int[] mSelected;

    public OptionsPickerView(Context context, String title, int option1, int option2, OnOptionsSelectListener listener) {
        mSelected = new int[]{option1, option2};
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        TextView cancel = barText(context, "取消");
        TextView titleView = barText(context, title == null ? "" : title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView confirm = barText(context, "确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        mColumns = new LinearLayout(context);
        mColumns.setPadding(padding, 0, padding, padding);
        root.addView(mColumns);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> mDialog.dismiss());
        confirm.setOnClickListener(v -> {
            int o1 = mPickers[0] != null ? mPickers[0].getValue() : 0;
            int o2 = mPickers[1] != null ? mPickers[1].getValue() : 0;
            mSelected[0] = o1;
            mSelected[1] = o2;
            // options3 is always 0 here, since this stub builds at most two columns. The library's
            // picker can show a third column and reports its index.
            if (listener == null || !listener.onOptionsSelect(v, o1, o2, 0)) {
                mDialog.dismiss();
            }
        });
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * 两列各自的选项（按 String.valueOf 显示）
     */
    public void a(Object[] options1Items, Object[] options2Items) {
        mColumns.removeAllViews();
        Object[][] columns = {options1Items, options2Items};
        for (int i = 0; i < columns.length; i++) {
            String[] labels = new String[columns[i].length];
            for (int j = 0; j < labels.length; j++) {
                labels[j] = String.valueOf(columns[i][j]);
            }
            NumberPicker picker = new NumberPicker(mColumns.getContext());
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setWrapSelectorWheel(false);
            picker.setValue(Math.min(mSelected[i], labels.length - 1));
            mPickers[i] = picker;
            mColumns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * 显示，停在上次确定（或初始）的位置
     */
    public void j() {
        for (int i = 0; i < mPickers.length; i++) {
            if (mPickers[i] != null) {
                mPickers[i].setValue(Math.min(mSelected[i], mPickers[i].getMaxValue()));
            }
        }
        mDialog.show();
    }
}
