// Stand-in for XUI's XUICommonListItemView (not served by any registry): one row of an
// XUIGroupListView, built in code: an icon, the title, and an accessory at the end (type 1: a
// chevron). Written from our code's calls (setImageDrawable, setOrientation, setAccessoryType).
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XUICommonListItemView extends LinearLayout {

    private final ImageView imageView;
    private final LinearLayout textBox;
    private final TextView titleView;
    private final TextView accessoryView;

    public XUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(52));
        setPadding(dp(16), 0, dp(16), 0);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.rightMargin = dp(12);
        addView(imageView, imageParams);

        textBox = new LinearLayout(context);
        textBox.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF333333);
        textBox.addView(titleView);
        addView(textBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        accessoryView = new TextView(context);
        accessoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        accessoryView.setTextColor(0xFFBBBBBB);
        accessoryView.setVisibility(GONE);
        addView(accessoryView);
    }

    void setText(CharSequence title) {
        titleView.setText(title);
    }

    /** 左侧图标的大小（像素或 LayoutParams 常量） */
    void setImageSize(int width, int height) {
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** 文字排列：0 横排，1 竖排 */
    @Override
    public void setOrientation(int orientation) {
        if (textBox == null) {
            super.setOrientation(orientation);
        } else {
            textBox.setOrientation(orientation == 0 ? HORIZONTAL : VERTICAL);
        }
    }

    /** 右侧附件：0 无，1 箭头 */
    public void setAccessoryType(int type) {
        // Only type 1 shows anything here, a text chevron. In the library, type 2 shows a switch
        // and type 3 a custom view; in this stub both, like any other value, leave the accessory
        // hidden.
        accessoryView.setText(type == 1 ? "\u203A" : "");
        accessoryView.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
