// Stand-in for XUI's XUIPopup (not served by any registry): a PopupWindow holding a content view on
// a white rounded panel, shown above (or, without room, below) an anchor view.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class XUIPopup {

    /**
     * 弹出方向：在锚点上方（放不下时在下方）
     */
    public static final int DIRECTION_TOP = 0;
    /**
     * 弹出方向：在锚点下方
     */
    public static final int DIRECTION_BOTTOM = 1;
    /**
     * 动画：从中间放大出现
     */
    public static final int ANIM_GROW_FROM_CENTER = 3;

    protected final Context mContext;
    private final PopupWindow mWindow;
    private final FrameLayout mPanel;
    private int mAnimStyle;
    private int mDirection = DIRECTION_TOP;

    public XUIPopup(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        mPanel = new FrameLayout(context);
        mPanel.setBackground(background);
        mPanel.setElevation(4 * density);
        mWindow = new PopupWindow(mPanel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    /**
     * 内容控件用的布局参数
     */
    public ViewGroup.LayoutParams a(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * 设置内容控件
     */
    public void b(View contentView) {
        mPanel.removeAllViews();
        mPanel.addView(contentView);
    }

    /**
     * 动画样式
     */
    public void a(int animStyle) {
        mAnimStyle = animStyle;
    }

    /**
     * 弹出方向
     */
    public void b(int direction) {
        mDirection = direction;
    }

    /**
     * 在锚点旁显示，水平居中对齐锚点
     */
    public void c(View anchor) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mPanel.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int width = mPanel.getMeasuredWidth();
        int height = mPanel.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + anchor.getWidth() / 2 - width / 2;
        x = Math.max(0, Math.min(x, dm.widthPixels - width));
        int above = location[1] - height;
        int below = location[1] + anchor.getHeight();
        int y = mDirection == DIRECTION_TOP && above >= 0 ? above : below;
        // Only ANIM_GROW_FROM_CENTER picks an animation here, the platform dialog one. Every other
        // value passes -1, the PopupWindow default animation, whereas the library also has styles
        // that grow from the left or right or choose by position.
        mWindow.setAnimationStyle(mAnimStyle == ANIM_GROW_FROM_CENTER ? android.R.style.Animation_Dialog : -1);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 关闭
     */
    public void a() {
        mWindow.dismiss();
    }
}
