// Stand-in for XUI's RoundButton (not served by any registry): a Button whose background is a
// rounded shape with fully rounded ends, in the colour that the layout's android:background gives
// (default the theme's accent; a drawable background is kept as it is), sized by its text without a
// Button's minimum size. Our code sets its text and visibility.
package com.xuexiang.xui.widget.button.roundbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

public class RoundButton extends Button {

    private GradientDrawable shape;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        TypedValue value = array.peekValue(0);
        boolean isColor = value != null && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        int color = isColor ? value.data : 0;
        array.recycle();
        if (value == null) {
            TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            color = theme.getColor(0, 0xFF299EE3);
            theme.recycle();
        }
        if (value == null || isColor) {
            shape = new GradientDrawable();
            shape.setColor(color);
            setBackground(shape);
        }
        setGravity(Gravity.CENTER);
        setAllCaps(false);
        // 标签大小随文字：不留 Button 的最小宽高
        setMinWidth(0);
        setMinimumWidth(0);
        setMinHeight(0);
        setMinimumHeight(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shape != null) {
            shape.setCornerRadius(h / 2f);
        }
    }
}
