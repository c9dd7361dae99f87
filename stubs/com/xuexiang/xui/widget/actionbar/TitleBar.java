// Stand-in for XUI's TitleBar (not served by any registry): a bar with a back button on the left, a
// centred title and text/image actions on the right, built in code, written from our pages' calls
// (title, text colour, left click/visibility/image, actions and the view of an action). Its bar has
// the theme's colour, or white when a page gives it dark text.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TitleBar extends FrameLayout {

    /** 右侧的一个动作 */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /** 文字动作 */
    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /** 图片动作 */
    public abstract static class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }

    private final TextView leftText;
    private final TextView centerText;
    private final LinearLayout rightLayout;
    private final GradientDrawable backArrow = new GradientDrawable();
    private final Map<Action, View> actionViews = new HashMap<>();
    private int textColor = 0xFFFFFFFF;
    /** 默认的栏背景（主题色） */
    private Drawable defaultBackground;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            defaultBackground = new ColorDrawable(themePrimaryColor(context));
            setBackground(defaultBackground);
        }

        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(dp(12), 0, dp(12), 0);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 返回标记：一个圆点（占位），与文字同色
        backArrow.setShape(GradientDrawable.OVAL);
        backArrow.setSize(dp(12), dp(12));
        leftText.setCompoundDrawablesWithIntrinsicBounds(backArrow, null, null, null);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        centerText.setSingleLine(true);
        centerText.setEllipsize(TextUtils.TruncateAt.END);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        centerParams.leftMargin = centerParams.rightMargin = dp(72);
        addView(centerText, centerParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        applyTextColor();
    }

    /** 标题 */
    public TitleBar a(CharSequence title) {
        centerText.setText(title);
        return this;
    }

    /** 左侧、标题和动作的文字颜色；页面给深色文字时，还是默认颜色的栏换成白色（浅色的栏） */
    public TitleBar a(int color) {
        textColor = color;
        if (getBackground() == defaultBackground && Color.luminance(color) < 0.5f) {
            setBackground(new ColorDrawable(Color.WHITE));
        }
        applyTextColor();
        return this;
    }

    /** 左侧（返回）点击 */
    public TitleBar a(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }

    /** 显示/隐藏左侧（返回） */
    public TitleBar a(boolean visible) {
        leftText.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** 左侧图片 */
    public TitleBar c(int resId) {
        Drawable drawable = resId == 0 ? null : getContext().getDrawable(resId);
        leftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /** 在右侧加一个动作，返回它的 View */
    public View addAction(Action action) {
        View view;
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setScaleType(ImageView.ScaleType.CENTER);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(textColor);
            view = text;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(action::performAction);
        rightLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        actionViews.put(action, view);
        return view;
    }

    /** 某个动作的 View */
    public View b(Action action) {
        return actionViews.get(action);
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getCenterText() {
        return centerText;
    }

    private void applyTextColor() {
        leftText.setTextColor(textColor);
        centerText.setTextColor(textColor);
        backArrow.setColor(textColor);
        for (View view : actionViews.values()) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
        }
    }

    private int themePrimaryColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int color = array.getColor(0, 0xFF299EE3);
        array.recycle();
        return color;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
