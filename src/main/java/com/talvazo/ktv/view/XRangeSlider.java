/*
 * Custom view that draws a track, the accent-colored span between two thumbs, and each thumb's
 * value above it. On ACTION_DOWN, a touch picks a thumb, and every move maps the finger's x to a
 * value through toValue and feeds it to setMin or setMax. Their clamping keeps RANGE_MIN ≤ min ≤
 * max ≤ RANGE_MAX. toX and toValue share the same track ends, inset by padding plus the thumb
 * radius, so thumbs never draw past the edges.
 */
package com.talvazo.ktv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 范围滑块（费用筛选）：在 0～5000 之间用两个滑块选一段，getMin/getMax 为选中的下限和上限，
 * 滑块上方显示各自的值。
 */
public class XRangeSlider extends View {

    private static final int RANGE_MIN = 0;
    private static final int RANGE_MAX = 5000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private int min = RANGE_MIN;
    private int max = RANGE_MAX;
    /** 正在拖动的滑块：0 无，1 下限，2 上限 */
    private int dragging;

    public XRangeSlider(Context context) {
        this(context, null);
    }

    public XRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = dp(10);
        // The theme's colorAccent colors the selected span and both thumbs; the literal is used
        // when the theme does not define it.
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = array.getColor(0, 0xFFFF4081);
        array.recycle();
        trackPaint.setColor(0xFFDDDDDD);
        trackPaint.setStrokeWidth(dp(3));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint.setColor(accent);
        selectedPaint.setStrokeWidth(dp(3));
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(accent);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /**
     * 设置选中的下限（限制在范围内且不超过上限）
     */
    public void setMin(int value) {
        // The value is clamped to max first, then to the floor. With max 3000, setMin(4000) gives
        // 3000 and setMin(-5) gives 0.
        min = Math.max(RANGE_MIN, Math.min(value, max));
        invalidate();
    }

    /**
     * 设置选中的上限（限制在范围内且不低于下限）
     */
    public void setMax(int value) {
        // With min 1000, setMax(500) gives 1000 and setMax(9000) gives 5000.
        max = Math.min(RANGE_MAX, Math.max(value, min));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one label line, an 8 dp allowance and a full thumb diameter, plus
        // vertical padding; the width takes what the parent offers.
        int height = (int) (textPaint.getTextSize() + dp(8) + thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs through the thumb centers, one radius above the bottom padding, so a
        // thumb's lower edge rests on the padding.
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float minX = toX(min);
        float maxX = toX(max);
        canvas.drawLine(left, cy, right, cy, trackPaint);
        canvas.drawLine(minX, cy, maxX, cy, selectedPaint);
        canvas.drawCircle(minX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, thumbRadius, thumbPaint);
        // Labels sit 4 dp above the thumb tops, with y as the text baseline.
        float textY = cy - thumbRadius - dp(4);
        drawLabel(canvas, min, minX, textY);
        drawLabel(canvas, max, maxX, textY);
    }

    /** 滑块上方的值，以滑块为中心，整段文字留在控件里 */
    private void drawLabel(Canvas canvas, int value, float x, float y) {
        String text = String.valueOf(value);
        float half = textPaint.measureText(text) / 2;
        // The label center is clamped so half its width stays inside the padding; near either end
        // the label shifts inward instead of being clipped.
        canvas.drawText(text, Math.max(getPaddingLeft() + half, Math.min(x, getWidth() - getPaddingRight() - half)), y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时选离得近的滑块；两个重合时往右拖动上限，往左拖动下限
                float x = event.getX();
                float toMin = Math.abs(x - toX(min));
                float toMax = Math.abs(x - toX(max));
                // On equal distance, a touch left of the lower thumb picks the lower thumb and any
                // other touch picks the upper. With overlapping thumbs this lets a drag left move
                // min and a drag right move max.
                dragging = toMin < toMax || (toMin == toMax && x < toX(min)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The chosen thumb jumps to the touch point at once, so a tap alone moves it.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragging makes moveTo ignore moves until the next ACTION_DOWN picks a
                // thumb.
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int value = toValue(x);
        if (dragging == 1) {
            setMin(value);
        } else if (dragging == 2) {
            setMax(value);
        }
    }

    private float toX(int value) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // The mapping is linear. With left 20, right 1020 and value 2500, x = 20 + 1000 × 2500 /
        // 5000 = 520.
        return left + (right - left) * (value - RANGE_MIN) / (RANGE_MAX - RANGE_MIN);
    }

    private int toValue(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // Before layout the width is 0, so right can be at or left of left. Returning RANGE_MIN
        // avoids dividing by zero or by a negative span.
        if (right <= left) {
            return RANGE_MIN;
        }
        // Clamping the ratio to 0–1 pins a finger dragged past either end at 0 or 5000. On the
        // track above, x = 520 gives ratio 0.5, which rounds to 2500.
        float ratio = Math.max(0, Math.min(1, (x - left) / (right - left)));
        return Math.round(RANGE_MIN + ratio * (RANGE_MAX - RANGE_MIN));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
