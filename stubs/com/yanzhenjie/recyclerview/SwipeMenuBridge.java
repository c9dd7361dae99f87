// Stand-in for SwipeRecyclerView's SwipeMenuBridge (not served by any registry): handed to
// OnItemMenuClickListener: a() closes the menu, b() the direction (-1 right menu, 1 left menu),
// c() the clicked button's index in its menu.
package com.yanzhenjie.recyclerview;

public class SwipeMenuBridge {

    private final Runnable closer;
    private final int direction;
    private final int position;

    SwipeMenuBridge(Runnable closer, int direction, int position) {
        this.closer = closer;
        this.direction = direction;
        this.position = position;
    }

    /** 关闭菜单 */
    public void a() {
        closer.run();
    }

    /** 方向 */
    public int b() {
        return direction;
    }

    /** 菜单项位置 */
    public int c() {
        return position;
    }
}
