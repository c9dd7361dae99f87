/*
 * Lets the user build a post from up to three picked images, a text, chosen tags, an optional fee
 * and an optional KTV, then uploads it with the last known location. The image list in
 * photoAdapter is shared by handlePhotoClick, which opens the picker, onActivityResult, which adds
 * the picked paths, and the title bar's submit action, which turns each path into an upload file.
 * The chosen fee and KTV id live only in the tags of et_jg and et_ktv, set by the fee sheet or KTV
 * selector and cleared through a shared confirm dialog. Submit reads those tags and sends fee and
 * ktv_id only when they are set.
 */
package com.talvazo.ktv.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.FlowPhotoTagAdapter;
import com.talvazo.ktv.adapter.PhotoAddGridAdapter;
import com.talvazo.ktv.adapter.SetFeeGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.ExtendFragment;
import com.talvazo.ktv.fragment.RegisterFragment;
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
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Page(name = "提交动态")
public class PhotoAddFragment extends BaseFragment {
    @BindView(R.id.recycler_img)
    RecyclerView recycler_img;
    @BindView(R.id.et_text)
    MultiLineEditText et_text;
    @BindView(R.id.et_jg)
    TextView et_jg;
    @BindView(R.id.et_ktv)
    TextView et_ktv;
    @BindView(R.id.ft_labs)
    FlowTagLayout ft_labs;

    private PhotoAddGridAdapter photoAdapter;
    // 设置最大照片上传数量
    private int maxPhotoCount = 3;
    /**
     * Handed to the picker as its current selection, then replaced by the picker's result in
     * onActivityResult.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Built only after the fee list loads and then reused, so the highlighted amount survives
     * between openings.
     */
    BottomSheetDialog feeDialog;

    /**
     * On the first call it fetches the allowed amounts with the login token, and the sheet is
     * built and shown only when that request succeeds. On failure the field stays null, so the
     * next call fetches again.
     */
    private void showFeeDialog() {
        if (feeDialog == null) {
            Map<String, String> map = new HashMap<>();
            map.put("last_token", TokenUtils.getToken());
            HttpUtil.get("newapi/v1/ktv/services/account/feeset/items", map, new JsonCallBack<List>(true) {
                @Override
                public void onResultData(boolean isSuccess, String msg, List obj, int stateCode) {
                    if (isSuccess) {
                        feeDialog = new BottomSheetDialog(getContext());
                        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photo_set_fee, null);
                        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
                        WidgetUtils.initGridRecyclerView(recyclerView, 3, 0);
                        List<Map> datas = new ArrayList<>();
                        // Each returned amount becomes one grid item: an amount of 5 gives code 5
                        // and name "5元".
                        for (Object code : obj) {
                            Map data = new HashMap();
                            data.put("code", code);
                            data.put("name", code + "元");
                            datas.add(data);
                        }
                        dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                feeDialog.dismiss();
                            }
                        });
                        View submitBtn = dialogView.findViewById(R.id.btn_submit);
                        submitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The submit button's tag holds the code of the highlighted
                                // amount, and null means no amount is chosen.
                                if (submitBtn.getTag() == null) {
                                    XToastUtils.error("请选择设置金额");
                                    return;
                                }
                                // The code goes into et_jg's tag because that tag is what submit
                                // later sends as "fee".
                                et_jg.setTag(submitBtn.getTag());
                                et_jg.setText(submitBtn.getTag() + "元");
                                feeDialog.dismiss();
                            }
                        });

                        SetFeeGridAdapter adapter = new SetFeeGridAdapter();
                        recyclerView.setAdapter(adapter);
                        adapter.refresh(datas);
                        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
                            @Override
                            public void onItemClick(View itemView, Map item, int position) {
                                // The old state is read before every item is reset, so tapping the
                                // item that is already checked deselects it. An item with no
                                // "checked" key gives the string "null" and counts as unselected.
                                String checked = item.get("checked") + "";
                                for (Map data : adapter.getData()) {
                                    data.put("checked", "0");
                                }
                                if ("1".equals(checked)) {
                                    item.put("checked", "0");
                                    submitBtn.setTag(null);
                                } else {
                                    item.put("checked", "1");
                                    submitBtn.setTag(item.get("code"));
                                }
                                // Every item's flag may have changed, so the whole grid is
                                // redrawn, not only the tapped cell.
                                adapter.notifyDataSetChanged();
                            }
                        });
                        feeDialog.setContentView(dialogView);
                        feeDialog.setCancelable(true);
                        feeDialog.setCanceledOnTouchOutside(false);
                        feeDialog.show();
                        WidgetUtils.transparentBottomSheetDialogBackground(feeDialog);
                    }
                }
            });
        } else {
            // Reusing the sheet keeps its last checked item and submit tag, even if et_jg was
            // cleared since.
            feeDialog.show();
            WidgetUtils.transparentBottomSheetDialogBackground(feeDialog);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_add;
    }

    @Override
    protected void initViews() {
        WidgetUtils.initGridRecyclerView(recycler_img, 3, 0);
        recycler_img.setAdapter(photoAdapter = new PhotoAddGridAdapter());
        // This map has no "path" key. handlePhotoClick treats such an item as the tile for picking
        // more images, and both the result handler and submit skip it.
        Map data = new HashMap();

        photoAdapter.b(data);

        photoAdapter.setOnItemClickListener((itemView, item, position) -> {
            handlePhotoClick(item, position);
        });

        FlowPhotoTagAdapter tagAdapter = new FlowPhotoTagAdapter(getContext());
        ft_labs.setAdapter(tagAdapter);
        ft_labs.a(2);
        // Tag choices come from the shared config key "photo_labs". If that key is absent, no tags
        // are given to the adapter.
        ExtendFragment.fetchConfig(new JsonCallBack() {
            @Override
            public void onResultData(boolean isSuccess, String msg, Object
                    obj, int stateCode) {
                List<String> config = (List<String>) ExtendFragment.config.get("photo_labs");
                if (config != null) {
                    tagAdapter.c(config);
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Paths already in the list are collected so that re-picking the same image does
                // not add it twice.
                Set<String> hasImgSet = new HashSet<>();
                for (int i = 0; i < this.photoAdapter.getData().size(); i++) {
                    Map item = this.photoAdapter.getData().get(i);
                    String url = (String) item.get("path");
                    if (StringUtils.isEmpty(url)) {
                        continue;
                    }
                    hasImgSet.add(url);
                }
                // 图片选择结果回调
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia selectItem : selectedMedia) {
                    String path = null;
                    // 裁剪且未压缩用裁剪图，压缩过用压缩图，否则用原图
                    if (selectItem.isCut() && !selectItem.isCompressed()) {
                        path = selectItem.getCutPath();
                    } else if (selectItem.isCompressed() || (selectItem.isCut()
                            && selectItem.isCompressed())) {
                        path = selectItem.getCompressPath();
                    } else {
                        path = selectItem.getPath();
                    }
                    // Items with no usable path, and paths already present, are skipped without
                    // counting toward the limit.
                    if (path == null || hasImgSet.contains(path)) {
                        continue;
                    }
                    // This compares against maxPhotoCount + 1, so with a maximum of 3 a count of 4
                    // stops here. The return ends the whole loop, so any remaining picked images
                    // are dropped.
                    if (this.photoAdapter.getItemCount() >= this.maxPhotoCount + 1) {
                        XToastUtils.error("最多上传" + this.maxPhotoCount + "张图片！");
                        return;
                    }
                    Map itemData = new HashMap();
                    itemData.put("path", path);
                    this.photoAdapter.a(photoAdapter.getItemCount() - 1, itemData);
                }
                // With the maximum of 3, this branch runs once the count has reached 4.
                if (this.photoAdapter.getItemCount() > this.maxPhotoCount) {
                    this.photoAdapter.a(this.photoAdapter.getItemCount() - 1);
                }
            }
        }
    }

    @SingleClick
    @OnClick({
            R.id.ktv_view,
            R.id.jg_view
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jg_view:
                //付费
                if (et_jg.getTag() != null) {
                    // When a fee is already set, confirming clears both the tag and the text.
                    // Otherwise the fee sheet opens to choose one.
                    showConfirmDialog(R.drawable.icon_photo_add_tip1, "是否取消付费查看？", new JsonCallBack<String>() {
                        @Override
                        public void onResultData(boolean isSuccess, String msg, String obj, int stateCode) {
                            et_jg.setTag(null);
                            et_jg.setText("");
                        }
                    });
                } else {
                    showFeeDialog();
                }
                break;
            case R.id.ktv_view:
                //KTV
                if (et_ktv.getTag() != null) {
                    //已经选择了KTV，继续按就消除KTV
                    showConfirmDialog(R.drawable.icon_photo_add_tip2, "是否取消显示地址？", new JsonCallBack<String>() {
                        @Override
                        public void onResultData(boolean isSuccess, String msg, String obj, int stateCode) {
                            et_ktv.setTag(null);
                            et_ktv.setText("");
                        }
                    });
                } else {
                    // The selector's result map supplies the shown name "mc" and the id "ktv_id",
                    // which submit sends. A result that is not a Map changes nothing.
                    RegisterFragment.showKtvSelector(this, new JsonCallBack() {
                        @Override
                        public void onResultData(boolean isSuccess, String msg, Object obj, int stateCode) {
                            if (obj instanceof Map) {
                                Map map = (Map) obj;
                                et_ktv.setText("" + map.get("mc"));
                                et_ktv.setTag(map.get("ktv_id"));
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a("");
        titleBar.a(getResources().getColor(R.color.black));
        // The request is assembled at tap time from the current list, tags and fields, so nothing
        // is cached between taps.
        titleBar.addAction(new TitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                Map map = new HashMap();
                Map<String, File> file = new HashMap<>();
                map.put("last_token", TokenUtils.getToken());
                // Files are keyed file1, file2 and so on in list order, skipping path-less
                // entries. Two photos give file1 and file2.
                int num = 1;
                for (Map data : photoAdapter.getData()) {
                    String path = (String) data.get("path");
                    if (StringUtils.isEmpty(path)) {
                        continue;
                    }
                    File f = new File(path);
                    file.put("file" + (num++), f);
                }
                String labs = "";
                // Each int yielded is used as a position into the tag adapter, and the labels are
                // joined with commas. Positions 0 and 2 over labels A, B, C give "A,C", and no
                // positions give an empty string.
                for (int position : (List<Integer>) ft_labs.getAdapter().f()) {
                    if (!StringUtils.isEmpty(labs)) {
                        labs += ",";
                    }
                    labs += ft_labs.getAdapter().getItem(position);
                }
                map.put("bqmc", "" + labs);
                // The coordinates come from the location service's last stored fix, not a fresh
                // request.
                BDLocation mLocation = LocationService.getInstance().getLastLocation();
                map.put("lng", "" + mLocation.getLongitude());
                map.put("lat", "" + mLocation.getLatitude());
                // Fee and KTV are optional fields, so they are added only when their tags are set.
                if (et_jg.getTag() != null) {
                    map.put("fee", "" + et_jg.getTag());
                }
                if (et_ktv.getTag() != null) {
                    map.put("ktv_id", "" + et_ktv.getTag());
                }
                map.put("sm", et_text.getContentText());
                // On success the page shows a toast and pops back. On failure the page stays open
                // with its input intact.
                HttpUtil.sendRequest("newapi/v1/ktv/services/user/myimage/save", map, file, new JsonCallBack(true) {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object obj, int stateCode) {
                        if (isSuccess) {
                            XToastUtils.success("您的动态已经提交！");
                            popToBack();
                        }
                    }
                }, false);
            }
        });
        return titleBar;
    }

    /**
     * One dialog is shared by the fee-cancel and KTV-cancel confirmations.
     */
    MaterialDialog changeKtvDialog;

    /**
     * The dialog is built once, but its icon, title and confirm listener are replaced on every
     * call, so confirm always runs the latest callback. The callback receives true and the title
     * text. Cancel or an outside touch only dismisses.
     */
    private void showConfirmDialog(int resId, String title, JsonCallBack<String> callBack) {
        if (changeKtvDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.customView(R.layout.dialog_change_ktv, true);
            changeKtvDialog = builder.build();
            changeKtvDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            changeKtvDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeKtvDialog.dismiss();
                }
            });
            changeKtvDialog.setCancelable(true);
            changeKtvDialog.setCanceledOnTouchOutside(true);
        }
        AppCompatImageView createFromViewDisplay = changeKtvDialog.findViewById(R.id.createFromViewDisplay);
        createFromViewDisplay.setImageResource(resId);
        TextView titleView = changeKtvDialog.findViewById(R.id.tv_title);
        titleView.setText(title);

        // 确认
        changeKtvDialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onResultData(true, titleView.getText() + "", "", 0);
                }
                changeKtvDialog.dismiss();
            }
        });

        changeKtvDialog.show();
    }

    /**
     * Only the path-less tile reacts. Taps on picked images do nothing.
     */
    private void handlePhotoClick(Map item, int position) {
        if (item.get("path") == null) {
            if (this.photoAdapter.getItemCount() >= this.maxPhotoCount + 1) {
                XToastUtils.error("最多上传" + this.maxPhotoCount + "张图片！");
                return;
            }
            // 处理添加图片的逻辑
            selectedMedia.clear();
            // The picker limit is the remaining room. With a count of 2 and a maximum of 3 it
            // allows 3 + 1 − 2 = 2 picks.
            Utils.getPictureSelector(this).selectionMedia(selectedMedia).maxSelectNum(this.maxPhotoCount + 1 - this.photoAdapter.getItemCount()).selectionMode(PictureConfig.MULTIPLE).forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

}
