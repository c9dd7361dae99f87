// Stand-in for XUI's PasswordEditText (not served by any registry): an EditText for a password, hidden
// by default, with a mark at its end that shows/hides the text. Our code uses getText and setText.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

public class PasswordEditText extends EditText {

    private final GradientDrawable eyeMark = new GradientDrawable();
    private boolean visible;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        // 显示/隐藏标记：一个圆点（占位），密文时灰色，明文时蓝色
        eyeMark.setShape(GradientDrawable.OVAL);
        eyeMark.setColor(0xFF999999);
        eyeMark.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eyeMark, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eyeMark.getBounds().width()) {
            visible = !visible;
            int selection = getSelectionEnd();
            setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            setSelection(Math.max(0, Math.min(selection, length())));
            eyeMark.setColor(visible ? 0xFF299EE3 : 0xFF999999);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
