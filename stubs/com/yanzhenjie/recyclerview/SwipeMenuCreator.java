// Stand-in for SwipeRecyclerView's SwipeMenuCreator (not served by any registry): fills the left and
// right swipe menus of an item; SwipeRecyclerView calls it for every bound item.
package com.yanzhenjie.recyclerview;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
