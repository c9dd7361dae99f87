/*
 * Shows a profile form whose sections depend on the stored user type. The user picks a sex and an
 * avatar, and the form is submitted to the server with the avatar file. For "mt" users, location
 * permission is requested on start; KtvLocationListener then opens a bottom sheet of KTVs, and the
 * chosen item reaches et_ktv through ktvCallBack. Clicks and the location request each build a
 * join point and a closure and hand them to an aspect, which may call handleViewClick or
 * requestLocation through AjcClosure3 or AjcClosure1.
 */
package com.talvazo.ktv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.IndexRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xaop.annotation.Permission;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.PermissionAspectJ;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@Page(name = "完善资料(老版)")
public class RegisterFragment extends BaseFragment {

    /**
     * Static descriptions for the location and onViewClicked executions are set once by the static
     * initializer. The annotation fields cache each method's annotation after its first reflective
     * lookup.
     */
    private static JoinPoint.StaticPart locationJoinPoint = null;
    private static Annotation locationAnnotation;
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private static Annotation clickAnnotation;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sex_left_btn)
    View sex_left_btn;
    @BindView(R.id.sex_right_btn)
    View sex_right_btn;
    @BindView(R.id.icon)
    RadiusImageView icon;
    @BindView(R.id.ktv_view)
    View ktv_view;
    @BindView(R.id.wx_view)
    View wx_view;
    @BindView(R.id.et_yhm)
    ClearEditText et_yhm;
    @BindView(R.id.et_wx)
    ClearEditText et_wx;
    @BindView(R.id.et_ktv)
    TextView et_ktv;

    /**
     * Defaults to "w", matching initViews, which disables the left sex button to mark it as the
     * chosen one.
     */
    private String sex = "w";
    /**
     * Set from the picture selector result; when null or empty, no avatar file is sent on submit.
     */
    private String avatarPath;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static parts that location and onViewClicked attach to every join point they
     * create.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RegisterFragment.java", RegisterFragment.class);
        locationJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "location", "com.talvazo.ktv.fragment.RegisterFragment", "", "", "", "void"), 247);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.RegisterFragment", "android.view.View",
                "view", "", "void"), 260);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    private void popBack() {
        popToBack();
    }

    /**
     * Called from initViews for "mt" users, and from a KTV row click when no fix is stored.
     * Whether requestLocation runs is decided inside PermissionAspectJ.aroundJoinPoint.
     */
    @Permission(value = {"android.permission-group.LOCATION"})
    public void location() {
        // The body (requestLocation) runs through the permission aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(locationJoinPoint, this, this);
            PermissionAspectJ aspect = PermissionAspectJ.aspectOf();
            Object[] args = {this, joinPoint};
            // The array order (fragment, then join point) matches the state indexes that
            // AjcClosure1.run reads.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = locationAnnotation;
            // The Permission annotation is looked up by reflection on the first call only; later
            // calls reuse locationAnnotation.
            if (annotation == null) {
                annotation = RegisterFragment.class.getDeclaredMethod("location").getAnnotation(Permission.class);
                locationAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * When a fix arrives, KtvLocationListener stores it and opens the KTV selector.
     */
    static final void requestLocation(RegisterFragment fragment, JoinPoint joinPoint) {
        LocationService.start(new KtvLocationListener(fragment));
    }

    @Override
    protected void initViews() {
        // A missing yhlx becomes the text "null", which falls to the last branch and keeps both
        // optional rows hidden.
        String yhlx = TokenUtils.getUserInfo().get("yhlx") + "";
        wx_view.setVisibility(View.GONE);
        ktv_view.setVisibility(View.GONE);
        // For "mt" the KTV row is shown and location starts at once. For "xs" both the KTV row and
        // wx_view are shown, but no location is requested until the KTV row is clicked.
        if ("mt".equalsIgnoreCase(yhlx)) {
            title.setText("模特注册");
            ktv_view.setVisibility(View.VISIBLE);
            location();
        } else if ("xs".equalsIgnoreCase(yhlx)) {
            title.setText("销售注册");
            ktv_view.setVisibility(View.VISIBLE);
            wx_view.setVisibility(View.VISIBLE);
        } else {
            title.setText("资料填写");
        }
        sex_left_btn.setEnabled(false);
        sex_right_btn.setEnabled(true);
        // The avatar is loaded through HttpUtil.resolveUrl only when the user info holds a tximg
        // value.
        if (TokenUtils.getUserInfo().get("tximg") != null) {
            ViewUtils.a(icon, HttpUtil.resolveUrl(TokenUtils.getUserInfo().get("tximg") + ""));
        }
    }

    /**
     * Passed to the picture selector as its preselection and replaced by the selector's result.
     * handleViewClick clears it before each new pick.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful CHOOSE_REQUEST result is handled, and only the first selected item
        // sets avatarPath.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = selectedMedia.get(0);
                    // A cropped path is used when the image is cut but not compressed; any
                    // compressed image uses the compressed path; otherwise the original path is
                    // used. For example, cut=true with compressed=true takes getCompressPath.
                    if (media.isCut() && !media.isCompressed()) {
                        avatarPath = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        avatarPath = media.getCompressPath();
                    } else {
                        avatarPath = media.getPath();
                    }
                    ViewUtils.a(icon, avatarPath);
                    break;
            }
        }
    }

    /**
     * Every click bound in RegisterFragment_ViewBinding arrives here. SingleClickAspectJ decides
     * whether handleViewClick runs for that click.
     */
    @SingleClick
    @OnClick
    public void onViewClicked(View view) {
        // The body (handleViewClick) runs through the single-click aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The order (fragment, view, join point) matches the state indexes that
            // AjcClosure3.run reads.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                annotation = RegisterFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                clickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Called through AjcClosure3, so fields are reached through fragment. View
     * ids without a case do nothing.
     */
    static final void handleViewClick(RegisterFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.sex_left_btn:
                // The two sex buttons act as a toggle in which the disabled one is the choice:
                // left gives "w", right gives "m".
                fragment.sex_left_btn.setEnabled(false);
                fragment.sex_right_btn.setEnabled(true);
                fragment.sex = "w";
                break;
            case R.id.sex_right_btn:
                fragment.sex_left_btn.setEnabled(true);
                fragment.sex_right_btn.setEnabled(false);
                fragment.sex = "m";
                break;
            case R.id.tx_view:
                //头像选择
                fragment.selectedMedia.clear();
                Utils.getPictureSelector(fragment)
                        .selectionMedia(fragment.selectedMedia)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.ktv_view:
                // With no stored fix, a toast is shown and location is requested, and
                // KtvLocationListener opens the selector once a fix arrives. Otherwise the
                // selector opens at once.
                if (LocationService.getInstance().getLocation() == null) {
                    XToastUtils.toast("正在获取当前位置，请稍候...");
                    fragment.location();
                } else {
                    showKtvSelector(fragment, fragment.ktvCallBack);
                }
                break;
            case R.id.btn_submit:
                // ktv_id is sent only after a KTV has been picked, because ktvCallBack is the only
                // code here that sets et_ktv's tag.
                Map map = new HashMap();
                map.put("last_token", TokenUtils.getUserInfo().get("last_token") + "");
                map.put("alias", fragment.et_yhm.getText() + "");
                map.put("xb", fragment.sex + "");
                map.put("wxh", fragment.et_wx.getText() + "");
                if (fragment.et_ktv.getTag() != null) {
                    map.put("ktv_id", fragment.et_ktv.getTag() + "");
                }

                // The same map is given to RegisterSaveCallBack, which reads its "tx" entry after
                // a successful save.
                Map<String, File> fileMap = new HashMap<>();
                if (!StringUtils.isEmpty(fragment.avatarPath)) {
                    fileMap.put("tx", new File(fragment.avatarPath));
                }
                //头像参数名 "tx" 对应头像文件
                HttpUtil.sendRequest("newapi/v1/ktv/services/user/save/baseinfo", map, fileMap,
                        new RegisterSaveCallBack(fragment, fileMap), false);

                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        // Makes the background transparent and passes the title bar a lambda that calls popBack.
        TitleBar titleBar = super.initTitleBar();
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.a("");
        titleBar.a(v -> popBack());
        return titleBar;
    }


    /**
     * Takes the item chosen in the selector, shows its "mc" value in et_ktv and keeps its "ktv_id"
     * as the tag that submit reads. Data that is not a Map is ignored.
     */
    JsonCallBack ktvCallBack = new JsonCallBack() {
        @Override
        public void onResultData(boolean success, String msg, Object data, int code) {
            if (data instanceof Map) {
                Map map = (Map) data;
                et_ktv.setText(map.get("mc") + "");
                et_ktv.setTag(map.get("ktv_id"));
            }
        }
    };


    /**
     * Builds and shows a bottom sheet listing KTVs for the stored fix. Typing reruns the query
     * through KtvSearchWatcher. Tapping a row passes that row's map to callBack as a success with
     * code 1, then closes the sheet.
     */
    public static void showKtvSelector(BaseFragment baseFragment, JsonCallBack callBack) {

        // Read once here, so every search made from this sheet uses this fix.
        BDLocation bdLocation = LocationService.getInstance().getLocation();

        final BottomSheetDialog dialog = new BottomSheetDialog(baseFragment.getContext());

        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.dialog_selectktv, null);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        titleBar.c(R.drawable.icon_back_btn);
        titleBar.a(v -> dialog.dismiss());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        WidgetUtils.initRecyclerView(recyclerView, 0);
        IndexRecyclerAdapter adapter = new IndexRecyclerAdapter(baseFragment);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void a(View view, int position) {
                Map item = adapter.getItem(position);
                // A null item or a null callBack still closes the sheet.
                if (item != null && callBack != null) {
                    callBack.onResultData(true, "", item, 1);
                }
                dialog.dismiss();
            }
        });

        EditText searchEdit = (EditText) view.findViewById(R.id.et_search);
        TextWatcher textWatcher = new KtvSearchWatcher(bdLocation, searchEdit, adapter);
        searchEdit.addTextChangedListener(textWatcher);
        // Called once directly so the first query runs before any typing.
        textWatcher.afterTextChanged(searchEdit.getText());

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        WidgetUtils.transparentBottomSheetDialogBackground(dialog);

    }

    /**
     * Casts the Throwable to the inferred type parameter, so checked exceptions escape without a
     * throws clause. The RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Closure handed to PermissionAspectJ. When run, it calls requestLocation with state[0] and
     * state[1] and ignores params.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] params) {
            RegisterFragment.requestLocation(((RegisterFragment)this.state[0]), (JoinPoint) this.state[1]);
            return null;
        }
    }

    /**
     * Closure handed to SingleClickAspectJ. When run, it calls handleViewClick with state[0] as
     * the fragment, state[1] as the clicked view and state[2] as the join point.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] params) {
            RegisterFragment.handleViewClick(((RegisterFragment)this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
            return null;
        }
    }
}
