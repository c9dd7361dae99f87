/*
 * Shows one model's profile page: it reads a user map from the fragment arguments and fills in the
 * name, the avatar and a collect toggle. It also shows the current user's balance and lists the
 * model's photos in a three-column grid with pull-to-refresh. Balance and photo reloads are
 * chained, with loadBalance running first and its callback calling refreshData; this happens on
 * startup, after a photo payment, and when a WXEntryReceiver pay broadcast arrives. Clicks on the
 * collect and pay buttons go to SingleClickAspectJ's around advice, which may proceed through
 * ViewClickClosure into handleViewClicked. Views can be nulled by unbind before a network response
 * returns, so callbacks check them first.
 */
package com.talvazo.ktv.fragment.index;

import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.PreviewActivity;
import com.talvazo.ktv.adapter.PhotoGridAdapter;
import com.talvazo.ktv.adapter.PhotoRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.ImageViewInfo;
import com.talvazo.ktv.fragment.PreviewFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.wxapi.WXEntryReceiver;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Page(name = "模特主页")
public class KtvMtFragment extends BaseFragment {

    @BindView(R.id.ll_stateful)
    StatefulLayout mStatefulLayout;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.zje_ye)
    TextView zje_ye;
    @BindView(R.id.btn_collect)
    ImageView btn_collect;

    private PhotoGridAdapter photoAdapter;
    /**
     * The model's data from the "info" argument; the keys read here are yhm, tximg, mylove and
     * ktv_uid.
     */
    private Map info;
    /**
     * Registered in initViews for WXEntryReceiver.payAction and unregistered in onDestroy.
     */
    private WXEntryReceiver wxReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvmt;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // getArguments() must carry a Map under "info"; without it, this line or the info.get
        // calls below throw.
        info = (Map) getArguments().get("info");
        WidgetUtils.initGridRecyclerView(recyclerView, 3, 0);
        photoAdapter = new PhotoGridAdapter(false);
        recyclerView.setAdapter(photoAdapter);
        // A missing yhm shows as the text "null" because of the string concatenation.
        setViewText(R.id.yhm, info.get("yhm") + "");
        if (info.get("tximg") != null) {
            loadImage(R.id.tximg, HttpUtil.resolveUrl(info.get("tximg") + ""));
        }
        // The tag holds the optype to send on the next collect click, not the current state. When
        // mylove is "1" (already collected), the tag becomes "0" with the collected icon; any
        // other value, including a missing one, gives tag "1".
        if ("1".equalsIgnoreCase(info.get("mylove") + "")) {
            btn_collect.setTag("0");
            btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
        } else {
            btn_collect.setTag("1");
            btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
        }
        // Any result delivered through the broadcast reloads the balance and then the photos;
        // errStr is not inspected.
        wxReceiver = new WXEntryReceiver(new WXEntryReceiver.WXBroadCallback() {
            @Override
            public void onResult(String errStr) {
                loadBalance(new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object o, int status) {
                        refreshData();
                    }
                });
            }
        });
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxReceiver, new IntentFilter(WXEntryReceiver.payAction));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        // The swipe gesture already shows the spinner, so it calls loadImages directly instead of
        // going through refreshData.
        swipeRefreshLayout.setOnRefreshListener(this::loadImages);
        // The first photo load waits for the user-info request, since photos are fetched only from
        // this callback.
        loadBalance(new JsonCallBack() {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object o, int status) {
                refreshData();
            }
        });
        // 点击照片查看大图
        photoAdapter.setEditClickListener((view, item, position) -> showPreview((Map) item, position));
        // After a photo payment, the balance and the photo list are reloaded whatever outcome
        // requestPhotoPayment reports, because isSuccess is ignored.
        photoAdapter.setPayClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object userInfo, int position) {
                PhotoRecyclerAdapter.requestPhotoPayment(KtvMtFragment.this, (Map) userInfo, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object o, int status) {
                        //刷新数据
                        loadBalance(new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object o, int status) {
                                refreshData();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Turns the spinner on before fetching; loadImages turns it off again when the response
     * arrives.
     */
    private void refreshData() {
        //刷新数据
        swipeRefreshLayout.setRefreshing(true);
        loadImages();
    }

    /**
     * Built once at class load by initJoinPoints and used to make the join point for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Looked up reflectively on the first click and reused for every later click.
     */
    private static Annotation clickAnnotation;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("KtvMtFragment.java", KtvMtFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution", 
        factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.index.KtvMtFragment", "android.view.View", "view", "", "void"), 438);
    }

    /**
     * 点击事件经 SingleClickAspectJ 切面防重复点击后再处理
     */
    @SingleClick
    @OnClick({R.id.btn_collect, R.id.btn_pay})
    public void onViewClicked(View view) {
      try {
        // A fresh join point per click carries this fragment and the clicked view.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
        // The order (fragment, view, join point) must match the indices ViewClickClosure.run reads
        // from its state.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = view;
        args[2] = joinPoint;
        ProceedingJoinPoint proceedingJoinPoint = new ViewClickClosure(args).linkClosureAndJoinPoint(69648);
        Annotation annotation = clickAnnotation;
        if (annotation == null) {
          clickAnnotation = annotation = KtvMtFragment.class.getDeclaredMethod("onViewClicked", View.class).getAnnotation(SingleClick.class);
        }
        // handleViewClicked runs only if the aspect proceeds through the closure, so a click the
        // aspect suppresses never reaches it.
        aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick)annotation);
      } catch (Throwable throwable) {
        // Any throwable from the reflection, the aspect or the handler is rethrown unchanged,
        // whether checked or not.
        throw rethrowUnchecked(throwable);
      }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a("");
        return titleBar;
    }

    /**
     * 载入用户相册
     */
    public void loadImages() {
        Map map = new HashMap();
        map.put("last_token", TokenUtils.getToken());
        map.put("ktv_uid", info.get("ktv_uid") + "");
        map.put("role", "mt");
        // Requests this model's photos by ktv_uid, with the caller's token and role "mt"; the
        // response body is read as a List.
        HttpUtil.get("newapi/v1/ktv/services/user/image/list", map, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List o, int status) {
                // A null field means the binding's unbind already ran, so the response is dropped
                // without touching any view.
                if (mStatefulLayout == null) {
                    return;
                }
                if (isSuccess) {
                    photoAdapter.refresh(o);
                    // An empty list shows the empty state instead of a blank grid; a failure shows
                    // msg with a retry that goes through refreshData.
                    if (photoAdapter.getItemCount() == 0) {
                        mStatefulLayout.showEmpty("本模特没有任何照片");
                    } else {
                        mStatefulLayout.showContent();
                    }
                } else {
                    mStatefulLayout.showError(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                }
                // Clears the spinner started by refreshData or by the swipe gesture, on both
                // success and failure.
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 加载账户
     */
    private void loadBalance(JsonCallBack callback) {
        HttpUtil.getUserInfo(new JsonCallBack(true) {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object o, int status) {
                // 视图已解绑时不再更新
                if (zje_ye == null) {
                    return;
                }
                // 设置余额
                zje_ye.setText("¥" + TokenUtils.getUserInfo().get("zje_ye"));
                if (callback != null) {
                    // The chained callback runs only while the view is still bound, and it
                    // receives true regardless of isSuccess.
                    callback.onResultData(true, msg, o, status);
                }
            }
        });
    }

    /**
     * 查看大图
     *
     * @param imageInfo 数据
     * @param index     位置
     */
    private void showPreview(Map imageInfo, int index) {
        // Preview settings are passed through PreviewFragment's static fields before the builder
        // calls below: isOwner is false, and the result callback does nothing.
        PreviewFragment.imageInfo = imageInfo;
        PreviewFragment.isOwner = false;
        PreviewFragment.resultCallback = new JsonCallBack() {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object o, int status) {
            }
        };
        PreviewBuilder builder = PreviewBuilder.a(getActivity());
        // The builder gets a single ImageViewInfo, built from the tapped item's tp_max URL, plus
        // the item's grid position.
        builder.a(new ImageViewInfo(HttpUtil.resolveUrl(imageInfo.get("tp_max") + "")));
        builder.a(index);
        builder.b(false);
        builder.a(true);
        builder.b(R.color.colorAccent);
        builder.a(PreviewBuilder.IndicatorType.Dot);
        builder.b(PreviewActivity.class);
        builder.a(PreviewFragment.class);
        builder.a();
    }

    static final void handleViewClicked(KtvMtFragment fragment, View view, JoinPoint point) {
      // Ids other than btn_collect and btn_pay fall to the default and do nothing.
      switch (view.getId()) {
        default: return;
        case R.id.btn_collect:{
            Map map = new HashMap();
            map.put("last_token", TokenUtils.getToken());
            map.put("ktv_uid", fragment.info.get("ktv_uid") + "");
            // Sends the tag as optype. For example, tag "1" requests a collect; on success the tag
            // becomes "0" with the collected icon, so the next click sends "0" to cancel.
            map.put("optype", fragment.btn_collect.getTag() + "");
            HttpUtil.get("newapi/v1/ktv/services/user/follow", map, new JsonCallBack() {
                @Override
                public void onResultData(boolean isSuccess, String msg, Object o, int status) {
                    // On failure the tag and icon stay unchanged, so the next click repeats the
                    // same optype.
                    if (isSuccess) {
                        String tag = fragment.btn_collect.getTag()+"";
                        if("1".equals(tag)){
                            fragment.btn_collect.setTag("0");
                            fragment.btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
                            XToastUtils.toast("收藏成功！");
                        }else{
                            fragment.btn_collect.setTag("1");
                            fragment.btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
                            XToastUtils.toast("取消收藏！");
                        }
                    }
                }
            });
            break;
        }
        case R.id.btn_pay:
            // Hands off to PhotoRecyclerAdapter.loadRechargeOptions with a callback that does
            // nothing.
            PhotoRecyclerAdapter.loadRechargeOptions(fragment, new JsonCallBack() {
                @Override
                public void onResultData(boolean isSuccess, String msg, Object o, int status) {
                }
            });
            return;

      }
    }

    /**
     * The cast to type parameter T is unchecked, so the original throwable is thrown as is; the
     * RuntimeException return type only lets callers write throw, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
