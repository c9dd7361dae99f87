// Stand-in for SwipeRecyclerView's OnItemMenuClickListener (not served by any registry): told when a
// swipe menu button is clicked, with the bridge (menu, direction, button) and the item's position.
package com.yanzhenjie.recyclerview;

public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
