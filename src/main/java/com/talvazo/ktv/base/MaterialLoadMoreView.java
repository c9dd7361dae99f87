/*
 * Footer that SwipeRecyclerView drives through the LoadMoreView callbacks, switching between a
 * spinner and a line of tip text. It stays hidden until the first callback arrives. Clicks reach
 * the listener saved by onWaitToLoadMore only while the spinner is hidden, so a tap cannot start a
 * second load while one is shown as running.
 */
package com.talvazo.ktv.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 列表底部的“加载更多”：加载中显示进度圈，还有更多时点击加载，没有更多或出错时显示提示
 */
public class MaterialLoadMoreView extends LinearLayout implements SwipeRecyclerView.LoadMoreView, View.OnClickListener {

    private final ProgressBar progressBar;
    private final TextView tipView;
    /**
     * Set only by onWaitToLoadMore, so taps before that call do nothing.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener;

    public MaterialLoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The 48dp minimum keeps the footer tall enough to tap even with one short line of text.
        setMinimumHeight(dp(48));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(dp(24), dp(24)));
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(8);
        addView(tipView, params);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        tipView.setText("正在加载…");
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // While more data is available the footer hides; at the end it says "no data" for an empty
        // list and "no more data" otherwise.
        if (!hasMore) {
            setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            tipView.setText(dataEmpty ? "暂时没有数据" : "没有更多数据了");
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // The spinner is hidden here, so a tap on the error text can retry through onClick.
        tipView.setText(errorMessage);
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        tipView.setText("点我加载更多");
    }

    @Override
    public void onClick(View v) {
        // 加载出错或等待时，点击再加载
        if (loadMoreListener != null && progressBar.getVisibility() != VISIBLE) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 24dp at density 2.0 gives 48
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
