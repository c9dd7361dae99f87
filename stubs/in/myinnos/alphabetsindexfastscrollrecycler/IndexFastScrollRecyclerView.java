// Stand-in for IndexFastScrollRecyclerView (in.myinnos.alphabetsindexfastscrollrecycler, not served by
// any registry): a RecyclerView that draws an index bar at its right edge from its adapter's
// SectionIndexer sections and, when the bar is touched, scrolls to the touched section. Setters as
// MtAdminFragment calls them.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private boolean barVisible = true;
    private boolean strokeVisible = true;
    private float barAlpha = 0.6f;
    private Object[] sections;
    private boolean touchingBar;
    /** 数据变化时（在重新绑定之前）重新取分组 */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateSections();
        }
    };

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The XML attributes only reach RecyclerView here; the library also reads its own index-bar
     * attributes, such as text size, colours, width and margin, from them, which this stub
     * ignores.
     */
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barPaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateSections();
    }

    private void updateSections() {
        sections = getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
        invalidate();
    }

    /** 索引文字颜色（颜色资源） */
    public void setIndexBarTextColor(int colorRes) {
        textPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** 索引文字大小（sp） */
    public void setIndexTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    /** 索引条背景不透明度（0～1） */
    public void setIndexBarTransparentValue(float alpha) {
        barAlpha = alpha;
        invalidate();
    }

    /** 索引条边框宽度（dp） */
    public void setIndexBarStrokeWidth(int width) {
        strokePaint.setStrokeWidth(dp(width));
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    public void setIndexBarVisibility(boolean visible) {
        barVisible = visible;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!barVisible || sections == null || sections.length == 0) {
            return;
        }
        float margin = dp(4);
        float maxText = 0;
        for (Object section : sections) {
            maxText = Math.max(maxText, textPaint.measureText(String.valueOf(section)));
        }
        float barWidth = Math.max(dp(20), maxText + dp(8));
        barRect.set(getWidth() - margin - barWidth, margin, getWidth() - margin, getHeight() - margin);
        barPaint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, barAlpha))));
        float radius = dp(5);
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        if (strokeVisible && strokePaint.getStrokeWidth() > 0) {
            canvas.drawRoundRect(barRect, radius, radius, strokePaint);
        }
        float cell = (barRect.height() - 2 * margin) / sections.length;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < sections.length; i++) {
            float centerY = barRect.top + margin + cell * i + cell / 2;
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            // Touching the bar only scrolls the list; the library also draws a large preview of
            // the touched section in the middle of the view, controlled by setPreviewVisibility,
            // which this stub neither draws nor offers.
            case MotionEvent.ACTION_DOWN:
                if (inBar(e)) {
                    touchingBar = true;
                    scrollToSection(e.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingBar) {
                    scrollToSection(e.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchingBar) {
                    touchingBar = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean inBar(MotionEvent e) {
        return barVisible && sections != null && sections.length > 0 && barRect.contains(e.getX(), e.getY());
    }

    private void scrollToSection(float y) {
        float margin = dp(4);
        float cell = (barRect.height() - 2 * margin) / sections.length;
        int index = (int) ((y - barRect.top - margin) / cell);
        index = Math.max(0, Math.min(sections.length - 1, index));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(index);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
