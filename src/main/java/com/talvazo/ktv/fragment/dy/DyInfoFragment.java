/*
 * Shows a detail page for one person's record: the opener fetches the record, and the page fills
 * its views from that one map. openDyInfo posts the lookup and opens this fragment with the first
 * result under the "info" argument. initViews reads that argument into info, builds three lists,
 * and calls populateViews. The click handler then sends a follow toggle, opens the photo, comment
 * or review pages, or shows a call dialog. Three tab buttons switch which of the three
 * StatefulLayouts is visible.
 */
package com.talvazo.ktv.fragment.dy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.DyKtvGridAdapter;
import com.talvazo.ktv.adapter.KtvPlAdapter;
import com.talvazo.ktv.adapter.PhotoRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.MineFragment;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "达人详情")
public class DyInfoFragment extends BaseFragment {
    @BindView(R.id.xb)
    ImageView xb;
    @BindView(R.id.yyzt)
    ImageView yyzt;
    @BindView(R.id.btn_list_1)
    TextView btn_list_1;
    @BindView(R.id.btn_list_2)
    TextView btn_list_2;
    @BindView(R.id.btn_list_3)
    TextView btn_list_3;
    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_stateful2)
    StatefulLayout mStatefulLayout2;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.ll_stateful3)
    StatefulLayout mStatefulLayout3;
    @BindView(R.id.recyclerView3)
    RecyclerView recyclerView3;
    @BindView(R.id.fl_role)
    LinearLayout fl_role;
    @BindView(R.id.btn_call)
    RoundButton btn_call;
    /**
     * Its tag holds the optype string, "0" or "1", that the next follow request sends;
     * populateViews sets the first value and each successful request flips it.
     */
    @BindView(R.id.btn_collect)
    ImageView btn_collect;
    @BindView(R.id.head_view)
    View head_view;

    /**
     * Raw record from the "info" argument, read by key throughout and passed whole to the photo,
     * comment-list and call pages.
     */
    private Map info;
    private DyKtvGridAdapter ktvAdapter;
    private PhotoRecyclerAdapter photoAdapter;
    private KtvPlAdapter plAdapter;

    /**
     * Builds a dialog from dialog_dy_call and looks up its buttons and icons after build(), so
     * those ids must exist in that custom layout. Submit sends a call request for map's ktv_uid;
     * only on success does it dismiss and open the dialer. Cancel, the back key or a touch outside
     * only closes the dialog.
     */
    public static void showCallDialog(BaseFragment fragment, Map map) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getContext());
        builder.customView(R.layout.dialog_dy_call, true);
        MaterialDialog dialog = builder.build();

        View btn_submit = dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map params = new HashMap();
                params.put("last_token", TokenUtils.getToken());
                params.put("ktv_uid", "" + map.get("ktv_uid"));
                HttpUtil.get("newapi/v1/ktv/services/user/dy/call", params, new JsonCallBack<List>(false) {
                    @Override
                    public void onResultData(boolean success, String errMsg, List result, int logId) {
                        if (success) {
                            XToastUtils.success("呼叫成功，等待确认！");
                            dialog.dismiss();
                            // ACTION_DIAL fills in the record's sjhm in the dialer without placing
                            // the call, so no call permission is used here.
                            Uri uri = Uri.parse("tel:" + map.get("sjhm"));
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(uri);
                            fragment.getActivity().startActivity(intent);
                        }
                    }
                });
            }
        });
        RadiusImageView my_icon = (RadiusImageView) dialog.findViewById(R.id.my_icon);
        RadiusImageView dy_icon = (RadiusImageView) dialog.findViewById(R.id.dy_icon);
        // The left icon uses the signed-in user's tximg and the right one the passed record's
        // tximg, both through HttpUtil.resolveUrl.
        ViewUtils.a(my_icon, HttpUtil.resolveUrl("" + TokenUtils.getUserInfo().get("tximg")));
        ViewUtils.a(dy_icon, HttpUtil.resolveUrl("" + map.get("tximg")));

        View btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns at once with an error toast when ktv_uid is absent, so no request is made. Otherwise
     * the page opens only on a successful, non-empty result, and only its first element is passed
     * on.
     */
    public static void openDyInfo(BaseFragment fragment, Map map) {
        if (map.get("ktv_uid") == null) {
            XToastUtils.error("未提供参数！");
            return;
        }
        Map params = new HashMap();
        params.put("last_token", TokenUtils.getToken());
        params.put("ktv_uid", "" + map.get("ktv_uid"));
        HttpUtil.get("newapi/v1/ktv/services/user/dy/detailed", params, new JsonCallBack<List>(true) {
            @Override
            public void onResultData(boolean success, String errMsg, List result, int logId) {
                if (success && result != null && result.size() > 0) {
                    fragment.openPage(DyInfoFragment.class, "info", result.get(0));
                } else if (success) {
                    XToastUtils.error("未找到指定的达人息！");
                }
            }
        });
    }

    @Override
    public View getHeadView() {
        return head_view;
    }

    @Override
    protected void initListeners() {
        // ktvAdapter is assigned only in initViews, so this needs initViews to have run first or
        // it throws a NullPointerException.
        ktvAdapter.setOnItemClickListener(this::openKtvInfo);
    }

    private void openKtvInfo(View view, Map map, int pos) {
        KtvInfoFragment.openKtvDetail(this, map);
    }

    @Override
    protected void initViews() {
        // Assumes the "info" argument is a Map, as openDyInfo passes it; a missing argument makes
        // populateViews fail on its first lookup.
        info = (Map) getArguments().get("info");
        WidgetUtils.initGridRecyclerView(recyclerView, 3, 0);
        recyclerView.setAdapter(ktvAdapter = new DyKtvGridAdapter());

        WidgetUtils.initRecyclerView(recyclerView2, 0);
        recyclerView2.setAdapter(photoAdapter = new PhotoRecyclerAdapter(this, false));

        WidgetUtils.initRecyclerView(recyclerView3, 0);
        recyclerView3.setAdapter(plAdapter = new KtvPlAdapter());

        // Must come after the three adapters are built, since populateViews refreshes them and
        // reads their item counts.
        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each list is refreshed only when non-empty, and its empty or content state is then chosen
     * from the adapter count. For example, a missing pl_list leaves plAdapter at zero items, so
     * the comment layout shows its empty message.
     */
    private void populateViews() {
        bindText(info, R.id.yhm, "yhm");
        bindText(info, R.id.hpl, "hpl");
        bindText(info, R.id.feeinfo, "feeinfo");
        bindText(info, R.id.sjhm, "sjhm");
        bindText(info, R.id.dd_zsl, "dd_zsl");
        bindText(info, R.id.gzsl, "gzsl");
        bindText(info, R.id.yyztmc, "yyztmc");
        if ("1".equals(info.get("yyzt"))) {
            yyzt.setImageResource(R.drawable.icon_zt_1);
        } else {
            yyzt.setImageResource(R.drawable.icon_zt_0);
        }
        Map map = (Map) info.get("plcall");
        if (map != null && map.size() > 0) {
            // Same test as the btn_call click: a non-empty plcall map means the button opens the
            // review page instead of the call dialog.
            btn_call.setText("给我评价吧");
        }
        List list = (List) info.get("pl_list");
        if (list != null && list.size() > 0) {
            plAdapter.refresh(list);
        }
        if (plAdapter.getItemCount() == 0) {
            mStatefulLayout3.showEmpty("当前达人没有任何评论！");
        } else {
            mStatefulLayout3.showContent();
        }
        List ktvList = (List) info.get("ktv_list");
        if (ktvList != null && ktvList.size() > 0) {
            ktvAdapter.refresh(ktvList);
        }
        if (ktvAdapter.getItemCount() == 0) {
            mStatefulLayout.showEmpty("当前达人没有关联任何KTV！");
        } else {
            mStatefulLayout.showContent();
        }
        List dtList = (List) info.get("dt_list");
        if (dtList != null && dtList.size() > 0) {
            photoAdapter.refresh(dtList);
        }
        if (photoAdapter.getItemCount() == 0) {
            mStatefulLayout2.showEmpty("当前达人没有任何动态！");
        } else {
            mStatefulLayout2.showContent();
        }
        //tag 保存下一次收藏请求的 optype
        if ("1".equalsIgnoreCase("" + info.get("mylove"))) {
            btn_collect.setTag("0");
            btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
        } else {
            btn_collect.setTag("1");
            btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
        }
        if ("w".equalsIgnoreCase("" + info.get("xb"))) {
            xb.setImageResource(R.drawable.icon_xb_w);
        } else {
            xb.setImageResource(R.drawable.icon_xb_m);
        }
        loadImage(R.id.tximg, HttpUtil.resolveUrl("" + info.get("tximg")));
        List roles = (List) info.get("roles");
        MineFragment.fillRoleViews(this, fl_role, roles, false);
        // Starts on the KTV list, the same visibility that the btn_list_1 click sets.
        mStatefulLayout3.setVisibility(View.GONE);
        mStatefulLayout2.setVisibility(View.GONE);
        mStatefulLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dyinfo;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        // ViewUtils, StatusBarUtils and TitleBar are called here through one-letter methods. The
        // int from StatusBarUtils.a becomes the head view's top padding, and the title bar
        // background alpha is set to 0 so it is fully transparent.
        StatusBarUtils.c(getActivity());
        int top = StatusBarUtils.a((Context) this.getActivity());
        getHeadView().setPadding(0, top, 0, 0);
        titleBar.a("");
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }

    @SingleClick
    @OnClick({R.id.btn_list_3, R.id.btn_list_1, R.id.btn_list_2, R.id.btn_call, R.id.btn_all2, R.id.btn_all3, R.id.btn_collect})
    public void onViewClicked(View view) {
        // @SingleClick wraps this handler, and every case reads info, so the handler relies on
        // populateViews' data already being set.
        switch (view.getId()) {
            case R.id.btn_collect:
                //收藏功能
                Map map = new HashMap();
                map.put("last_token", TokenUtils.getToken());
                map.put("ktv_uid", "" + info.get("ktv_uid"));
                map.put("optype", "" + btn_collect.getTag());
                // The tag is read again inside the callback, not captured before the request. So
                // the flip follows whatever tag the button holds when the reply arrives, and a
                // failed request leaves tag and icon unchanged.
                HttpUtil.get("newapi/v1/ktv/services/user/follow", map, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean success, String errMsg, Object result, int logId) {
                        if (success) {
                            if ("1".equals("" + btn_collect.getTag())) {
                                btn_collect.setTag("0");
                                btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
                                XToastUtils.toast("收藏成功！");
                            } else {
                                btn_collect.setTag("1");
                                btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
                                XToastUtils.toast("取消收藏！");
                            }
                        }
                    }
                });
                break;
            case R.id.btn_all2:
                //打开照片
                openPage(Photo2022Fragment.class, "info", info);
                break;
            case R.id.btn_all3:
                //打开评论列表
                openPage(DyPlListFragment.class, "info", info);
                break;
            case R.id.btn_call:
                //有待评价的呼叫则去评价，否则弹出呼叫对话框
                map = (Map) info.get("plcall");
                if (map != null && map.size() > 0) {
                    btn_call.setText("给我评价吧");
                    // Passes the plcall map, not the whole record, to the review page.
                    openPage(DyPlFragment.class, "info", map);
                } else {
                    showCallDialog(this, info);
                }
                break;
            case R.id.btn_list_1:
                //关联KTV
                btn_list_1.setEnabled(false);
                btn_list_2.setEnabled(true);
                btn_list_3.setEnabled(true);
                btn_list_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                btn_list_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                btn_list_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mStatefulLayout3.setVisibility(View.GONE);
                mStatefulLayout2.setVisibility(View.GONE);
                mStatefulLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_list_2:
                //动态
                btn_list_1.setEnabled(true);
                btn_list_2.setEnabled(false);
                btn_list_3.setEnabled(true);
                btn_list_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                btn_list_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                btn_list_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mStatefulLayout3.setVisibility(View.GONE);
                mStatefulLayout2.setVisibility(View.VISIBLE);
                mStatefulLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_list_3:
                //评论
                btn_list_1.setEnabled(true);
                btn_list_2.setEnabled(true);
                btn_list_3.setEnabled(false);
                btn_list_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                btn_list_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                btn_list_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mStatefulLayout3.setVisibility(View.VISIBLE);
                mStatefulLayout2.setVisibility(View.GONE);
                mStatefulLayout.setVisibility(View.GONE);
                break;
        }
    }
}
