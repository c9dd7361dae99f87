// Stand-in for XUI's StatefulLayout (not served by any registry): a vertical layout around its content
// (the children from the layout file) that shows either that content, or an empty message, or an error
// message with a retry button, built in code. Written from our code's calls (showContent, showEmpty,
// showError).
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatefulLayout extends LinearLayout {

    private LinearLayout stateView;
    private TextView messageView;
    private Button retryButton;

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 显示内容 */
    public void showContent() {
        setContentVisible(true);
    }

    /** 显示空数据提示 */
    public void showEmpty(String message) {
        showState(message, null);
    }

    /** 显示错误提示和“重试”按钮 */
    public void showError(String message, View.OnClickListener retryListener) {
        showState(message, retryListener);
    }

    private void showState(String message, View.OnClickListener retryListener) {
        ensureStateView();
        messageView.setText(message);
        retryButton.setOnClickListener(retryListener);
        retryButton.setVisibility(retryListener == null ? GONE : VISIBLE);
        setContentVisible(false);
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
        if (stateView != null) {
            stateView.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        int pad = dp(24);
        stateView.setPadding(pad, pad, pad, pad);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(0xFF999999);
        stateView.addView(messageView);

        retryButton = new Button(context);
        retryButton.setText("重试");
        retryButton.setAllCaps(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(16);
        stateView.addView(retryButton, params);

        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
