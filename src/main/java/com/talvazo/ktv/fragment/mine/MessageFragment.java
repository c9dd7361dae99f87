/*
 * Shows the user's messages and routes a tap on each one by its fields. The list reloads on every
 * resume, and a successful load resets the unread counter kept in MainActivity. A "清空" title
 * action confirms and then deletes all messages on the server. A pending review message opens a
 * dialog that approves or rejects it through the examine endpoint and then reloads. Other messages
 * open the drink-order list, a venue detail or the sender's photo page.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.adapter.MessageRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "消息中心")
public class MessageFragment extends BaseFragment {
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Built in initViews, which must run before initListeners because that method registers the
     * row click listener on it.
     */
    private MessageRecyclerAdapter adapter;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a(getResources().getColor(R.color.black));
        TitleBar.TextAction textAction = new TitleBar.TextAction("清空") {
            @Override
            public void performAction(View view) {
                KtvUpdateFragment.showYesNoDialog(MessageFragment.this.getActivity(), R.drawable.icon_delete_2022, "确认要清空所有消息吗？", new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int flag) {
                        Map map = new HashMap();
                        map.put("last_token", TokenUtils.getToken());
                        // Only the token is sent, so the request names no specific messages.
                        HttpUtil.get("newapi/v1/ktv/services/user/msg/delete", map, new JsonCallBack<List>() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, List data, int flag) {
                                if (isSuccess) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    mStatefulLayout.showEmpty("您还没有任何消息");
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

    @Override
    protected void initViews() {
        WidgetUtils.a(recyclerView);
        adapter = new MessageRecyclerAdapter(new JsonCallBack() {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object data, int flag) {
                refreshList();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> loadList());
        // No load starts here; onResume does it, so the list is fetched whenever the page becomes
        // visible, including after returning from a page opened by a tap.
        adapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        // Shows the spinner and then loads; the swipe listener calls loadList directly because the
        // swipe gesture already shows the spinner.
        swipeRefreshLayout.setRefreshing(true);
        loadList();
    }

    public void loadList() {
        Map map = new HashMap();
        map.put("last_token", TokenUtils.getToken());

        HttpUtil.get("newapi/v1/ktv/services/user/msg/list", map, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List data, int flag) {
                // A response that arrives after the views were unbound finds the fields null and
                // is dropped.
                if (mStatefulLayout == null) {
                    return;
                }
                if (isSuccess) {
                    // The shared static counter is set to 0 on any successful load, even when the
                    // list is empty.
                    MainActivity.unreadMsgCount = 0;
                    adapter.refresh(data);
                    if (adapter.getCount() == 0) {
                        mStatefulLayout.showEmpty("您还没有任何消息");
                    } else {
                        mStatefulLayout.showContent();
                    }
                } else {
                    mStatefulLayout.showError(msg, view -> refreshList());
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void onItemClick(View view, int position) {
        Map map = adapter.getItem(position);
        // send_user may be absent, which is why the last branch checks it for null.
        Map sendUser = (Map) map.get("send_user");
        String shjg = (String) map.get("sh_jg");

        // The branches are tried in order and the first match wins. A "sh" message goes to the
        // review dialog only while sh_jg is null or empty; a reviewed one falls through to the
        // later checks. A tap that matches no branch does nothing.
        if ("sh".equalsIgnoreCase("" + map.get("msglb")) && (shjg == null || StringUtils.isEmpty(shjg))) {
            showCheckDialog(map);
        } else if ("ktv_user_jsd".equalsIgnoreCase("" + map.get("ywlx"))) {
            openNewPage(JsqFragment.class);
        } else if ("ktvchg".equalsIgnoreCase("" + map.get("msglb")) && map.get("send_ktvid") != null) {
            // The venue id is copied under the key "ktv_id" in this row's map before the map is
            // passed to the detail page.
            map.put("ktv_id", map.get("send_ktvid"));
            KtvInfoFragment.openKtvDetail(this, map);
        } else if (sendUser != null && "1".equals(sendUser.get("mt"))) {
            openPage(Photo2022Fragment.class, "info", sendUser);
        }

    }

    private void showCheckDialog(Map map) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(R.layout.dialog_message_check, true);
        MaterialDialog dialog = builder.build();

        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
        tv_text.setText("" + map.get("msg"));

        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approve sends shjg "1" and the cancel button below sends "2". Either way, the
                // response closes the dialog and reloads whether or not it succeeded, so a failed
                // review shows the message as still pending.
                Map params = new HashMap();
                params.put("last_token", TokenUtils.getToken());
                params.put("msgid", "" + map.get("msgid"));
                params.put("shjg", "1");
                HttpUtil.get("newapi/v1/ktv/services/user/msg/examine", params, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int flag) {
                        dialog.dismiss();
                        MessageFragment.this.refreshList();
                    }

                });
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map params = new HashMap();
                params.put("last_token", TokenUtils.getToken());
                params.put("msgid", "" + map.get("msgid"));
                params.put("shjg", "2");
                HttpUtil.get("newapi/v1/ktv/services/user/msg/examine", params, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int flag) {
                        dialog.dismiss();
                        MessageFragment.this.refreshList();
                    }

                });
            }
        });
        // Sets the dialog window to the full display width and removes the window background, so
        // only the custom layout is drawn.
        Display defaultDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().getDecorView().setBackground(null);


        // Closing the dialog by back or an outside tap sends no request, so the message stays
        // pending and a later tap opens the dialog again.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }
}
