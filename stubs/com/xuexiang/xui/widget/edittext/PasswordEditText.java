// Stand-in for XUI's PasswordEditText (not served by any registry): an EditText for a password, hidden
// by default, with a mark at its end that shows/hides the text. Our code uses getText and setText.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

public class PasswordEditText extends EditText {

    private final EyeMark eyeMark;
    private boolean visible;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        eyeMark = new EyeMark(size);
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
            eyeMark.open = visible;
            eyeMark.invalidateSelf();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** 代码画的眼睛：明文时睁开，密文时画一道斜线 */
    private static class EyeMark extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        boolean open;

        EyeMark(int size) {
            this.size = size;
            paint.setColor(0xFF999999);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 12f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX(), cy = b.exactCenterY(), w = b.width();
            canvas.drawOval(b.left + w * 0.1f, cy - w * 0.25f, b.right - w * 0.1f, cy + w * 0.25f, paint);
            canvas.drawCircle(cx, cy, w * 0.12f, paint);
            if (!open) {
                canvas.drawLine(b.left + w * 0.15f, b.bottom - w * 0.15f, b.right - w * 0.15f, b.top + w * 0.15f, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
