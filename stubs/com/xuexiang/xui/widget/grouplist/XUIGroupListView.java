// Stand-in for XUI's XUIGroupListView (not served by any registry): a vertical list of sections of
// rows (XUICommonListItemView) with dividers; a Section collects rows with their click listeners and
// is added to the list. Written from our code's calls (newSection, createItemView, Section's
// setLeftIconSize, addItemView, addTo).
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XUIGroupListView extends LinearLayout {

    /** 一组行 */
    public static class Section {
        private final Context context;
        private final List<XUICommonListItemView> items = new ArrayList<>();
        private int iconWidth = LayoutParams.WRAP_CONTENT;
        private int iconHeight = LayoutParams.WRAP_CONTENT;

        Section(Context context) {
            this.context = context;
        }

        /** 行左侧图标的宽高 */
        public Section setLeftIconSize(int width, int height) {
            iconWidth = width;
            iconHeight = height;
            return this;
        }

        /** 加一行，点击交给 listener */
        public Section addItemView(XUICommonListItemView itemView, View.OnClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
            items.add(itemView);
            return this;
        }

        /** 把这一组加到列表的末尾 */
        public void addTo(XUIGroupListView groupListView) {
            int gap = dp(10);
            if (groupListView.getChildCount() > 0) {
                View space = new View(context);
                groupListView.addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, gap));
            }
            for (int i = 0; i < items.size(); i++) {
                XUICommonListItemView item = items.get(i);
                item.setImageSize(iconWidth, iconHeight);
                item.setBackgroundColor(0xFFFFFFFF);
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0xFFEEEEEE);
                    groupListView.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }
                groupListView.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    /** 建一行，标题为 title */
    public XUICommonListItemView createItemView(CharSequence title) {
        XUICommonListItemView item = new XUICommonListItemView(getContext(), null);
        item.setText(title);
        return item;
    }
}
