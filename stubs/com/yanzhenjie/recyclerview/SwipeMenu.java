// Stand-in for SwipeRecyclerView's SwipeMenu (not served by any registry): the buttons of one side of
// an item's swipe menu, filled by a SwipeMenuCreator (a(item) adds a button).
package com.yanzhenjie.recyclerview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    /** 添加菜单项 */
    public void a(SwipeMenuItem item) {
        items.add(item);
    }
}
