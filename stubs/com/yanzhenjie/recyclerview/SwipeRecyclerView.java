// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview, not served by any registry): a
// RecyclerView that adds footer views after the items, loads more when scrolled to its end (while
// loadMoreFinish said there is more) and gives each item swipe menus built by a SwipeMenuCreator,
// whose buttons report to an OnItemMenuClickListener. Written from our fragments' calls.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeRecyclerView extends RecyclerView {

    /** 加载更多回调 */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** 加载更多的 footer 要实现的接口 */
    public interface LoadMoreView {
        void onLoading();

        void onLoadFinish(boolean dataEmpty, boolean hasMore);

        void onLoadError(int errorCode, String errorMessage);

        void onWaitToLoadMore(LoadMoreListener loadMoreListener);
    }

    private static final int FOOTER_TYPE = 0x3f000000;

    private final List<View> footers = new ArrayList<>();
    /** 每个 footer 的 viewType */
    private final Map<View, Integer> footerTypes = new HashMap<>();
    private WrapAdapter wrapAdapter;
    private SwipeMenuCreator menuCreator;
    private OnItemMenuClickListener menuClickListener;
    private LoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private boolean loading;
    private boolean hasMore;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.detach();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            if (!footerTypes.containsKey(view)) {
                footerTypes.put(view, FOOTER_TYPE + footerTypes.size());
            }
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemInserted(wrapAdapter.getItemCount() - 1);
            }
        }
    }

    public void removeFooterView(View view) {
        int index = footers.indexOf(view);
        if (index >= 0) {
            footers.remove(index);
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRemoved(wrapAdapter.inner.getItemCount() + index);
            }
        }
    }

    public void setLoadMoreView(LoadMoreView view) {
        this.loadMoreView = view;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 一次加载结束
     *
     * @param dataEmpty 本次没有数据
     * @param hasMore   还有更多
     */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            loadMoreView.onLoadFinish(dataEmpty, hasMore);
            if (hasMore) {
                loadMoreView.onWaitToLoadMore(this::dispatchLoadMore);
            }
        }
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 最后一项可见即视为滚动到底（布局变化后也会以 0,0 回调）
        if (loadMoreListener == null || !hasMore || loading || wrapAdapter == null) {
            return;
        }
        int count = wrapAdapter.getItemCount();
        if (count == 0) {
            return;
        }
        View last = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(count - 1);
        if (last != null && last.getTop() < getHeight() - getPaddingBottom()) {
            post(this::dispatchLoadMore);
        }
    }

    private void dispatchLoadMore() {
        if (loading || !hasMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        if (loadMoreView != null) {
            loadMoreView.onLoading();
        }
        loadMoreListener.onLoadMore();
    }

    /** 在使用者的 Adapter 外加上 footer 和侧滑菜单 */
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void detach() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            if (position >= count) {
                return footerTypes.get(footers.get(position - count));
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            for (View footer : footers) {
                if (viewType == footerTypes.get(footer)) {
                    if (footer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) footer.getParent()).removeView(footer);
                    }
                    footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    return new ViewHolder(footer) {
                    };
                }
            }
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            if (menuCreator == null) {
                return holder;
            }
            return new MenuHolder(new SwipeMenuLayout(parent.getContext(), holder.itemView), holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= inner.getItemCount()) {
                return;
            }
            if (holder instanceof MenuHolder) {
                MenuHolder menuHolder = (MenuHolder) holder;
                inner.onBindViewHolder(menuHolder.inner, position);
                menuHolder.bindMenus(inner.getItemViewType(position));
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Only GridLayoutManager footers get the full width here, and the user adapter's own
            // onAttachedToRecyclerView is never called; the library's wrapper passes that call on
            // and also makes footers full-span in a StaggeredGridLayoutManager.
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup origin = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position >= inner.getItemCount()) {
                            return grid.getSpanCount();
                        }
                        return origin == null ? 1 : origin.getSpanSize(position);
                    }
                });
            }
        }
    }

    /** 带侧滑菜单的条目 */
    private class MenuHolder extends ViewHolder {

        final ViewHolder inner;
        final SwipeMenuLayout layout;

        MenuHolder(SwipeMenuLayout layout, ViewHolder inner) {
            super(layout);
            this.layout = layout;
            this.inner = inner;
        }

        void bindMenus(int viewType) {
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            menuCreator.onCreateMenu(left, right, viewType);
            layout.scrollTo(0, 0);
            fill(layout.leftMenu, left, 1);
            fill(layout.rightMenu, right, -1);
        }

        private void fill(LinearLayout menuView, SwipeMenu menu, int direction) {
            menuView.removeAllViews();
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(item.context);
                button.setScaleType(ImageView.ScaleType.CENTER);
                if (item.backgroundRes != 0) {
                    button.setBackgroundResource(item.backgroundRes);
                }
                if (item.imageRes != 0) {
                    button.setImageResource(item.imageRes);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width, item.height);
                params.gravity = Gravity.CENTER_VERTICAL;
                button.setLayoutParams(params);
                final int index = i;
                button.setOnClickListener(v -> {
                    if (menuClickListener != null) {
                        SwipeMenuBridge bridge = new SwipeMenuBridge(layout::close, direction, index);
                        menuClickListener.onItemClick(bridge, getAdapterPosition());
                    }
                });
                menuView.addView(button);
            }
        }
    }

    /**
     * 条目内容占满宽度，左菜单在其左侧、右菜单在其右侧；横向拖动条目即露出菜单（松手时按过半与否打开或关上）。
     */
    private static class SwipeMenuLayout extends ViewGroup {

        final View content;
        final LinearLayout leftMenu;
        final LinearLayout rightMenu;
        private final int touchSlop;
        private float downX;
        private float downY;
        private int downScroll;
        private boolean dragging;

        SwipeMenuLayout(Context context, View content) {
            super(context);
            this.content = content;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            leftMenu = new LinearLayout(context);
            rightMenu = new LinearLayout(context);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) lp;
                setPadding(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            addView(content, new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
            addView(leftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(rightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
            int contentHeightSpec;
            int lpHeight = content.getLayoutParams().height;
            if (lpHeight >= 0) {
                contentHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
            } else {
                contentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = content.getMeasuredHeight();
            int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            leftMenu.measure(unspecified, menuHeightSpec);
            rightMenu.measure(unspecified, menuHeightSpec);
            setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getWidth() - getPaddingRight();
            int bottom = top + content.getMeasuredHeight();
            content.layout(left, top, right, bottom);
            leftMenu.layout(left - leftMenu.getMeasuredWidth(), top, left, bottom);
            rightMenu.layout(right, top, right + rightMenu.getMeasuredWidth(), bottom);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // A new touch here leaves any other row's open menu as it is, while the library's
            // SwipeRecyclerView closes the previously opened menu when a different item is
            // touched.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    downScroll = getScrollX();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    downScroll = getScrollX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int x = downScroll + (int) (downX - ev.getX());
                    x = Math.max(-leftMenu.getWidth(), Math.min(rightMenu.getWidth(), x));
                    scrollTo(x, 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int scroll = getScrollX();
                    // The menu snaps open or shut by scrollTo, decided by the half-width rule
                    // alone; the library's SwipeMenuLayout animates this with a scroller and also
                    // opens or closes on a fast fling, which this stub does not track.
                    if (scroll > 0 && scroll > rightMenu.getWidth() / 2) {
                        scrollTo(rightMenu.getWidth(), 0);
                    } else if (scroll < 0 && -scroll > leftMenu.getWidth() / 2) {
                        scrollTo(-leftMenu.getWidth(), 0);
                    } else {
                        scrollTo(0, 0);
                    }
                    dragging = false;
                    return true;
                default:
                    return super.onTouchEvent(ev);
            }
        }
    }
}
