/*
 * Lists the user's orders with pull-to-refresh, a swipe menu for deleting one order and a
 * title-bar action that clears all orders, each backed by token-authenticated order endpoints.
 * refreshOrders shows the spinner and calls loadOrders. The loadOrders callback fills the adapter
 * and switches the stateful layout between content, empty and error, and the error state offers a
 * retry that re-enters refreshOrders. Deleting one order reloads the whole list on success, while
 * clearing all empties the adapter locally without a reload.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.OrderRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "我的订单")
public class OrderFragment extends BaseFragment {
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initViews, and read by the load callback and the delete callback, which looks
     * rows up by the swiped position.
     */
    OrderRecyclerAdapter adapter;

    /**
     * Each row gets a single item added to its right-side menu. The item is given the dp_70 pixel
     * size, MATCH_PARENT, and the order background and delete drawables.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.a(R.drawable.bg_order_btn);
        deleteItem.c(R.drawable.icon_delete);
        deleteItem.d(width);
        deleteItem.b(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.a(deleteItem);
    };
    private OnItemMenuClickListener itemMenuClickListener = (menuBridge, position) -> {
        menuBridge.a();
        int direction = menuBridge.b();
        menuBridge.c();
        // Only a value of -1 from menuBridge.b() opens the delete confirmation, and any other
        // value is ignored.
        if (direction == -1) {
            // The delete request is sent from inside the dialog callback without reading isOk, so
            // when it fires is decided by showYesNoDialog.
            KtvUpdateFragment.showYesNoDialog(getActivity(), R.drawable.icon_delete_2022, "确认要删除当前订单吗？", new JsonCallBack() {
                @Override
                public void onResult(boolean isOk, String msg, Object data, int nodeCode) {
                    Map<String, String> params = new HashMap<>();
                    params.put("last_token", TokenUtils.getToken());
                    // The order number comes from the row at the swiped position. Concatenating
                    // with "" turns a missing value into the text "null".
                    params.put("ddh", "" + adapter.getItem(position).get("ddh"));
                    HttpUtil.get("newapi/v1/ktv/services/user/account/order/delete", params, new JsonCallBack<List>(false) {
                        @Override
                        public void onResult(boolean success, String msg, List data, int code) {
                            if (success) {
                                // On success the whole list is reloaded with the spinner showing,
                                // rather than the row being removed locally.
                                OrderFragment.this.refreshOrders();
                            }
                        }
                    });
                }
            });
        }
    };

    /**
     * Calling setRefreshing(true) in code shows the spinner but does not fire the
     * OnRefreshListener, which is why loadOrders is called directly here.
     */
    final void refreshOrders() {
        swipeRefreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    protected void initData() {
        // A pull gesture shows the spinner on its own, so the listener goes straight to
        // loadOrders.
        swipeRefreshLayout.setOnRefreshListener(this::loadOrders);
        refreshOrders();
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);
        recyclerView.setAdapter(adapter = new OrderRecyclerAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a(getResources().getColor(R.color.black));
        TitleBar.TextAction action = new TitleBar.TextAction("清空") {
            @Override
            public void performAction(View view) {
                KtvUpdateFragment.showYesNoDialog(OrderFragment.this.getActivity(), R.drawable.icon_delete_2022, "确认要清空所有订单吗？", new JsonCallBack() {
                    @Override
                    public void onResult(boolean isOk, String msg, Object data, int nodeCode) {
                        Map<String, String> params = new HashMap<>();
                        params.put("last_token", TokenUtils.getToken());
                        // Uses the same delete endpoint as the swipe action but sends only the
                        // token, with no ddh.
                        HttpUtil.get("newapi/v1/ktv/services/user/account/order/delete", params, new JsonCallBack<List>() {
                            @Override
                            public void onResult(boolean success, String msg, List data, int code) {
                                if (success) {
                                    // On success the list is emptied locally without a reload, and
                                    // the empty state shows the same text that loadOrders uses.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    mStatefulLayout.showEmpty("您还没有任何订单");
                                }
                            }
                        });
                    }
                });
            }
        };
        titleBar.addAction(action);
        TextView clear = (TextView) titleBar.b(action);
        clear.setTextColor(getResources().getColor(R.color.redcolor2022_normal));
        return titleBar;
    }

    public void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        HttpUtil.get("newapi/v1/ktv/services/user/account/order/list", params, new JsonCallBack<List>(false) {
            @Override
            public void onResult(boolean success, String msg, List data, int code) {
                // Once unbind has nulled the views, a late response returns here without touching
                // the adapter, the layout or the spinner.
                if (mStatefulLayout == null) {
                    return;
                }
                if (success) {
                    adapter.refresh(data);
                    // Emptiness is judged from the adapter after refresh, so a successful empty
                    // list shows the empty state instead of an empty content view.
                    if (adapter.getCount() == 0) {
                        mStatefulLayout.showEmpty("您还没有任何订单");
                    } else {
                        mStatefulLayout.showContent();
                    }
                } else {
                    // A failure shows the server's message with a retry that goes through
                    // refreshOrders, so the spinner comes back while reloading.
                    mStatefulLayout.showError(msg, v -> OrderFragment.this.refreshOrders());
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
