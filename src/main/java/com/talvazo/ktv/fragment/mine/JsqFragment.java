/*
 * Lists the user's drink orders with pull-to-refresh and an empty, content or error state. Each
 * load asks for the first 20 rows and replaces the adapter's data. A "清空" title action asks for
 * confirmation, then deletes every order on the server and clears the list locally on success.
 * Tapping a row that has photos opens a preview of up to four images. Any callback from the
 * adapter triggers a reload.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.PreviewActivity;
import com.talvazo.ktv.adapter.JsqRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.ImageViewInfo;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "酒水单")
public class JsqFragment extends BaseFragment {
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Assigned in initViews. It must exist before initListeners runs, because that method
     * registers the item click listener on it.
     */
    private JsqRecyclerAdapter adapter;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a(getResources().getColor(R.color.black));
        TitleBar.TextAction textAction = new TitleBar.TextAction("清空") {
            @Override
            public void performAction(View view) {
                // The confirm callback ignores its arguments and sends the delete request whenever
                // it is called.
                KtvUpdateFragment.showYesNoDialog(JsqFragment.this.getActivity(), R.drawable.icon_delete_2022, "确认要清空所有酒水单吗？", new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int flag) {
                        Map map = new HashMap();
                        map.put("last_token", TokenUtils.getToken());
                        // "all" as the ids value asks the server to delete every order, not
                        // selected ones.
                        map.put("ids", "all");
                        HttpUtil.get("newapi/v1/ktv/services/user/jsd/delete", map, new JsonCallBack<List>() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, List data, int flag) {
                                if (isSuccess) {
                                    // The local list is emptied only after the server reports
                                    // success, so the screen never shows an empty list the server
                                    // still holds.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    mStatefulLayout.showEmpty("您还没有任何酒水单");
                                }
                            }
                        });
                    }
                });
            }
        };
        titleBar.addAction(textAction);
        ((TextView) titleBar.b(textAction)).setTextColor(getResources().getColor(R.color.redcolor2022_normal));
        return titleBar;
    }

    private void refreshList() {
        // Shows the spinner and then loads. The swipe listener calls loadList directly because the
        // swipe gesture already shows the spinner.
        swipeRefreshLayout.setRefreshing(true);
        loadList();
    }

    public void loadList() {
        Map map = new HashMap();
        map.put("last_token", TokenUtils.getToken());
        // Only the first page of 20 rows is ever requested; no later pages are fetched.
        map.put("pageIndex", "1");
        map.put("pageSize", "20");

        HttpUtil.get("newapi/v1/ktv/services/user/jsd/list", map, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List data, int flag) {
                // A response that arrives after the views were unbound finds the fields null and
                // is dropped.
                if (mStatefulLayout == null) {
                    return;
                }
                if (isSuccess) {
                    // The data is replaced first, so the empty-or-content choice reflects the new
                    // count.
                    adapter.refresh(data);
                    if (adapter.getCount() == 0) {
                        mStatefulLayout.showEmpty("您还没有任何酒水单");
                    } else {
                        mStatefulLayout.showContent();
                    }
                } else {
                    // The error view shows the server message, and its retry action reloads with
                    // the spinner.
                    mStatefulLayout.showError(msg, view -> refreshList());
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        WidgetUtils.a(recyclerView);
        // Whatever the adapter reports through this callback, the list is reloaded from the
        // server.
        adapter = new JsqRecyclerAdapter(this, new JsonCallBack() {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object data, int flag) {
                refreshList();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(View view, int position) {
        Map map = adapter.getItem(position);
        // The preview opens only when zp1 is present. zp2 to zp4 are each added if non-null, so it
        // shows one to four images; zp3 is still added when zp2 is missing.
        if (map.get("zp1") != null) {
            ArrayList imageInfo = new ArrayList<>();
            // Each photo value is turned into a String and resolved to a full URL before it is
            // wrapped.
            imageInfo.add(new ImageViewInfo(HttpUtil.resolveUrl("" + map.get("zp1"))));

            if (map.get("zp2") != null) {
                imageInfo.add(new ImageViewInfo(HttpUtil.resolveUrl("" + map.get("zp2"))));
            }
            if (map.get("zp3") != null) {
                imageInfo.add(new ImageViewInfo(HttpUtil.resolveUrl("" + map.get("zp3"))));
            }
            if (map.get("zp4") != null) {
                imageInfo.add(new ImageViewInfo(HttpUtil.resolveUrl("" + map.get("zp4"))));
            }
            PreviewBuilder previewBuilder = PreviewBuilder.a(getActivity());
            previewBuilder.a(imageInfo);
            previewBuilder.a(0);
            previewBuilder.b(R.color.colorAccent);
            previewBuilder.a(PreviewBuilder.IndicatorType.Dot);
            previewBuilder.b(PreviewActivity.class);
            previewBuilder.a();
        }
    }

    @Override
    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> loadList());
        // The first load happens here, after the swipe listener is set and before row clicks are
        // wired.
        refreshList();
        adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jsq;
    }
}
