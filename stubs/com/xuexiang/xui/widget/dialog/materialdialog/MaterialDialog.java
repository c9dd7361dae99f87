// Stand-in for XUI's MaterialDialog (not served by any registry): a dialog built in code from its
// Builder: title, content, a custom layout, an input field, a list of items and two buttons.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog {

    private EditText mInput;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(4 * density);
        root.setBackground(background);

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(builder.titleColor);
            title.setPadding(padding, padding, padding, padding / 2);
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(15);
            content.setTextColor(0xFF666666);
            content.setPadding(padding, builder.title == null ? padding : 0, padding, padding / 2);
            root.addView(content);
        }
        if (builder.customViewRes != 0) {
            View custom;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                LayoutInflater.from(context).inflate(builder.customViewRes, scrollView, true);
                custom = scrollView;
            } else {
                custom = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
            }
            root.addView(custom);
        }
        if (builder.inputCallback != null) {
            mInput = new EditText(context);
            mInput.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                mInput.setText(builder.inputPrefill);
            }
            if (builder.inputType != -1) {
                mInput.setInputType(builder.inputType);
            }
            if (builder.inputMaxLength > 0) {
                mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.inputMaxLength)});
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, padding / 2, padding, padding / 2);
            root.addView(mInput, lp);
        }
        if (builder.items != null) {
            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<CharSequence>(context, 0, builder.items) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                    item.setText(getItem(position));
                    item.setTextSize(16);
                    item.setTextColor(0xFF333333);
                    item.setMinHeight((int) (48 * density));
                    item.setGravity(Gravity.CENTER_VERTICAL);
                    item.setPadding(padding, 0, padding, 0);
                    return item;
                }
            });
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.listCallback != null) {
                    builder.listCallback.a(this, view, position, builder.items.get(position));
                }
                dismiss();
            });
            root.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(padding / 3, 0, padding / 3, padding / 3);
            if (builder.negativeText != null) {
                buttons.addView(button(context, builder.negativeText, v -> {
                    // As with the positive button, a set onNegative callback here stops the stub's
                    // dismiss. XUI's MaterialDialog, with its default autoDismiss, still closes
                    // the dialog after the callback.
                    if (builder.onNegative != null) {
                        builder.onNegative.a(this, DialogAction.NEGATIVE);
                    } else {
                        dismiss();
                    }
                }));
            }
            if (builder.positiveText != null) {
                TextView positive = button(context, builder.positiveText, v -> {
                    if (builder.inputCallback != null) {
                        builder.inputCallback.a(this, mInput.getText());
                    }
                    // With onPositive set, this stub keeps the dialog open unless the callback
                    // dismisses it. XUI's MaterialDialog has autoDismiss on by default, so it
                    // closes the dialog after running the callback.
                    if (builder.onPositive != null) {
                        builder.onPositive.a(this, DialogAction.POSITIVE);
                    } else {
                        dismiss();
                    }
                });
                buttons.addView(positive);
                if (mInput != null) {
                    // 输入不合要求（空或短于最小长度）时确定按钮不可用
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            int length = s.length();
                            positive.setEnabled((builder.allowEmptyInput || length > 0)
                                    && length >= builder.inputMinLength);
                        }
                    };
                    mInput.addTextChangedListener(watcher);
                    watcher.afterTextChanged(mInput.getText());
                }
            }
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setContentView(root);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView button(Context context, CharSequence text, View.OnClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(0xFF299EE3);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth((int) (64 * density));
        button.setMinHeight((int) (40 * density));
        button.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * 输入框（用了 Builder 的输入时才有）
     */
    public EditText e() {
        return mInput;
    }

    public interface SingleButtonCallback {
        void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallback {
        void a(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface InputCallback {
        void a(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int titleColor = 0xFF333333;
        private CharSequence content;
        private int backgroundColor = Color.WHITE;
        private int customViewRes;
        private boolean wrapInScrollView;
        private List<CharSequence> items;
        private ListCallback listCallback;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private boolean allowEmptyInput = true;
        private InputCallback inputCallback;
        private int inputType = -1;
        private int inputMinLength;
        private int inputMaxLength;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 标题
         */
        public Builder d(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 标题颜色（颜色资源）
         */
        public Builder e(int colorRes) {
            this.titleColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * 内容文字
         */
        public Builder a(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * 背景颜色（颜色资源）
         */
        public Builder b(int colorRes) {
            this.backgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * 自定义布局，可放在可滚动的容器里
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        /**
         * 列表条目（按 String.valueOf 显示）
         */
        public Builder a(Collection<?> collection) {
            List<CharSequence> list = new ArrayList<>();
            for (Object o : collection) {
                list.add(String.valueOf(o));
            }
            this.items = list;
            return this;
        }

        /**
         * 点击列表条目：回调后关闭对话框
         */
        public Builder a(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        /**
         * 输入类型(InputType)
         */
        public Builder c(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /**
         * 输入框：提示、预填、是否允许空输入；按确定时先回调输入内容
         */
        public Builder a(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        /**
         * 输入长度范围
         */
        public Builder a(int minLength, int maxLength) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            return this;
        }

        /**
         * 确定按钮文字
         */
        public Builder c(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 取消按钮文字
         */
        public Builder b(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * 确定按钮回调；有回调时由回调决定是否关闭，没有时按下即关闭
         */
        public Builder b(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /**
         * 取消按钮回调；有回调时由回调决定是否关闭，没有时按下即关闭
         */
        public Builder a(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * 返回键能否关闭
         */
        public Builder b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 点外面能否关闭
         */
        public Builder a(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
