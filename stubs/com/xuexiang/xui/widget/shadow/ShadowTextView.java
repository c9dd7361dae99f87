// Stand-in for XUI's ShadowTextView (not served by any registry): a TextView that casts a soft shadow
// around its background (elevation with the background's outline). Our code uses it as a TextView
// (text, tag, click, visibility).
package com.xuexiang.xui.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

public class ShadowTextView extends TextView {

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        if (getElevation() == 0) {
            setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    getResources().getDisplayMetrics()));
        }
    }
}
