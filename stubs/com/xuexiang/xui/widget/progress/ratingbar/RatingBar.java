// Stand-in for XUI's RatingBar (not served by any registry): a row of stars drawn in code
// (android:numStars, default 5; the rating may be fractional, e.g. 4.5, and is drawn partly filled);
// unless android:isIndicator is true, touching a star sets the rating to it and tells the
// OnRatingChangeListener. Written from our code's calls (setRating, getRating,
// setOnRatingChangeListener, the listener's a(bar, rating)).
package com.xuexiang.xui.widget.progress.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {

    /** 评分改变 */
    public interface OnRatingChangeListener {
        void a(RatingBar ratingBar, float rating);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int filledColor;
    private final int starSize;
    private final int starPadding;
    private final int numStars;
    private final boolean indicator;
    private float rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        filledColor = array.getColor(0, 0xFFF19A1F);
        array.recycle();
        // 属性 id 升序：numStars(0x01010144) < isIndicator(0x01010147)
        array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numStars, android.R.attr.isIndicator});
        numStars = Math.max(1, array.getInt(0, 5));
        indicator = array.getBoolean(1, false);
        array.recycle();
        starSize = dp(20);
        starPadding = dp(4);
    }

    public void setRating(float rating) {
        float value = Math.max(0, Math.min(numStars, rating));
        if (value == this.rating) {
            return;
        }
        this.rating = value;
        invalidate();
        if (listener != null) {
            listener.a(this, value);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numStars);
            int stars = (int) Math.ceil((event.getX() - getPaddingLeft()) / cell);
            setRating(Math.max(1, Math.min(numStars, stars)));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = numStars * starSize + (numStars - 1) * starPadding + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numStars;
        float size = Math.min(cell - starPadding, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < numStars; i++) {
            float left = getPaddingLeft() + i * cell + (cell - size) / 2f;
            // 每颗星是一个圆点（占位），灰色为空，填色为已选
            paint.setColor(0xFFDDDDDD);
            canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, paint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(filledColor);
                canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, paint);
                canvas.restore();
            }
        }
    }


    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
