/*
 * Shows up to 200 members, fetched as one page from the server, in a recycler view with an
 * alphabetic index bar. The bar is visible only while the list has entries. loadMembers fills the
 * adapter that initViews creates, so that adapter must exist before any load. The first load comes
 * from initData, and the refresh button reloads through the same reload path. Each successful
 * response replaces the adapter's contents, and a failed one leaves the list as it was. The title
 * bar is made transparent over a top padding equal to the status-bar height.
 */
package com.talvazo.ktv.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.MtAdminAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "模特管理")
public class MtAdminFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    IndexFastScrollRecyclerView recyclerView;
    /**
     * Created in initViews and refilled as a whole by each successful loadMembers response.
     */
    private MtAdminAdapter adapter;
    private void reload() {
        loadMembers();
    }
    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(adapter = new MtAdminAdapter());
        recyclerView.setIndexBarTextColor(R.color.tip_color);
        recyclerView.setIndexTextSize(14);
        // A zero transparency value and a hidden, zero-width stroke remove the bar's background
        // styling, leaving just the index letters.
        recyclerView.setIndexBarTransparentValue((float) 0);
        recyclerView.setIndexBarStrokeWidth(0);
        recyclerView.setIndexBarStrokeVisibility(false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtadmin;
    }

    @OnClick(value = {R.id.btn_list_1})
    @SingleClick
    public void onViewClicked(View view) {
        // Only the refresh button is wired to this handler, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_list_1:
                reload();
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        // 设置字体颜色
        titleBar.getCenterText().setTextColor(Color.WHITE);
        StatusBarUtils.c(getActivity());
        // 向 ContentView 增加一个顶部 padding 值，该值刚好为状态栏高度
        rootView.setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);
        // 设置背景透明
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }

    public void loadMembers() {
        Map<String, String> params = new HashMap<>();
        // A single request asks for page 1 with size 200, and no further page is ever requested,
        // so entries past the 200th are not fetched.
        params.put("last_token", TokenUtils.getToken());
        params.put("pageIndex", "1");
        params.put("pageSize", "200");
        HttpUtil.get("newapi/v1/ktv/services/user/yq/list", params, new JsonCallBack<List>(false) {
            @Override
            public void onResult(boolean success, String msg, List data, int code) {
                // On failure the current list and index bar are left unchanged and no message is
                // shown; nothing is touched once the view is gone.
                if (success && recyclerView != null) {
                    adapter.refresh(data);
                    // data.size() is read without a null check, so a successful response must
                    // carry a list, even an empty one, which hides the bar.
                    if (data.size() > 0) {
                        recyclerView.setIndexBarVisibility(true);
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                    }
                }
            }
        });
    }

}
