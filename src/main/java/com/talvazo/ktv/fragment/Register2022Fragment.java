/*
 * Profile completion screen that collects a nickname, a sex flag and an optional avatar, then
 * submits them in one request with an optional file. On start it selects "m" and fetches a random
 * nickname by clicking yhm_btn itself. Tapping the sex image switches between "m" and "w" and
 * swaps the placeholder avatar as long as no photo has been picked. A photo is chosen through
 * PictureSelector and comes back in onActivityResult, which sets iconPath. A successful submit
 * merges the returned user into the stored user info, opens RegisterSuccessFragment, deletes any
 * cut or compressed copy, and keeps a returned tip image in a static field.
 */
package com.talvazo.ktv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "完善资料")
public class Register2022Fragment extends BaseFragment {

    @BindView(R.id.icon)
    RadiusImageView icon;
    @BindView(R.id.et_yhm)
    ClearEditText et_yhm;
    @BindView(R.id.head_view)
    View head_view;
    @BindView(R.id.sex_img)
    ImageView sex_img;

    /**
     * Sent as xb. initViews overwrites the initial "w", so the screen starts on "m".
     */
    private String sex = "w";

    /**
     * File uploaded as tx. It stays null until a photo is picked, and while it is null the avatar
     * follows the sex choice.
     */
    private String iconPath;
    /**
     * Path of the picked original. Comparing it with iconPath tells whether the uploaded file is a
     * derived copy that may be deleted.
     */
    private String iconOriginalPath;

    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Set after a successful submit when the response extra holds a non-empty zsvip_tips_img.
     * Because it is static it outlives this fragment, and nothing here resets it.
     */
    public static String vipTipsImage = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register2022;
    }

    @Override
    public View getHeadView() {
        return head_view;
    }

    @Override
    protected void initViews() {
        sex_img.setImageResource(R.drawable.icon_2022_register_sex_m);
        icon.setImageResource(R.drawable.icon_2022_register_m);
        sex = "m";


        // Runs the click listener the binding put on yhm_btn, so a random nickname is requested as
        // soon as the screen opens.
        findViewById(R.id.yhm_btn).performClick();

        // The binding sets no listener on sex_img, so the toggle is attached here. Each tap flips
        // the flag, for example from "m" to "w", and shows the matching drawables.
        findViewById(R.id.sex_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("w".equalsIgnoreCase(sex)) {
                    sex = "m";
                    sex_img.setImageResource(R.drawable.icon_2022_register_sex_m);
                    if (iconPath == null) {
                        icon.setImageResource(R.drawable.icon_2022_register_m);
                    }
                } else {
                    sex = "w";
                    sex_img.setImageResource(R.drawable.icon_2022_register_sex_w);
                    if (iconPath == null) {
                        icon.setImageResource(R.drawable.icon_2022_register_w);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CHOOSE_REQUEST matches forResult below. The result list must be non-empty, because get(0)
        // throws otherwise.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectedMedia  = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = selectedMedia.get(0);
            iconOriginalPath = media.getPath();
            // Picks the file to upload. A cut image that is not compressed uses the cut copy, and
            // any compressed result uses the compressed copy, so cut plus compressed also takes
            // getCompressPath. An image that is neither cut nor compressed uses the original path.
            if (media.isCut() && !media.isCompressed()) {
                iconPath = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                iconPath = media.getCompressPath();
            } else {
                iconPath = media.getPath();
            }

            ViewUtils.a(icon, iconPath);
        }
    }

    @SingleClick
    @OnClick({R.id.icon, R.id.btn_submit, R.id.btn_icon, R.id.yhm_btn})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.btn_icon:
            case R.id.icon:
                // Emptying the list first means the picker is given no earlier selection.
                selectedMedia.clear();

                // single selection, result delivered with request code CHOOSE_REQUEST
                Utils.getPictureSelector(this)
                        .selectionMedia(selectedMedia)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            // Same toggle as the sex_img listener set in initViews.
            case R.id.sex_img:
                if ("w".equalsIgnoreCase(sex)) {
                    sex = "m";
                    sex_img.setImageResource(R.drawable.icon_2022_register_sex_m);
                    if (iconPath == null) {
                        icon.setImageResource(R.drawable.icon_2022_register_m);
                    }
                } else {
                    sex = "w";
                    sex_img.setImageResource(R.drawable.icon_2022_register_sex_w);
                    if (iconPath == null) {
                        icon.setImageResource(R.drawable.icon_2022_register_w);
                    }
                }
                break;
            case R.id.yhm_btn:
                // No parameters are sent. The returned string replaces whatever is in the field,
                // including text the user typed.
                HttpUtil.get("newapi/v1/ktv/services/user/alias/random", null, new JsonCallBack<String>() {
                    @Override
                    public void onResultData(boolean isSuccess, String message, String data, int code) {
                        // Written whatever isSuccess is, while the view is there.
                        if (et_yhm != null) {
                            et_yhm.setText(data);
                        }
                    }
                });

                break;
            case R.id.btn_submit:

                Map params = new HashMap();
                // The token comes from the stored user map. If it is absent, concatenation sends
                // the text null.
                params.put("last_token", "" + TokenUtils.getUserInfo().get("last_token"));
                params.put("alias", "" + et_yhm.getText());
                params.put("xb", "" + sex);

                Map<String, File> files = new HashMap<>();
                // The avatar is optional. Without iconPath the request carries no files.
                if (!StringUtils.isEmpty(iconPath))
                    files.put("tx", new File(iconPath));
                // The result is handled in onResult, which also supplies the extra map, and
                // onResultData is left empty. Nothing happens on failure or on an empty list.
                HttpUtil.sendRequest("newapi/v1/ktv/services/user/save/baseinfo", params, files, new JsonCallBack<List>() {
                    @Override
                    public void onResult(boolean success, String message, List data, int code, Map extra) {
                        if (success && data != null && data.size() > 0) {
                            Map user = (Map) data.get(0);
                            // The returned user's keys overwrite the matching stored ones, then
                            // setUserInfo writes the merged map back.
                            TokenUtils.getUserInfo().putAll(user);
                            TokenUtils.setUserInfo(TokenUtils.getUserInfo());

                            openPage(RegisterSuccessFragment.class);

                            // 删除缓存文件（裁剪或压缩的副本，不删原图）
                            if (files.get("tx") != null && !iconPath.equals(iconOriginalPath)) {
                                files.get("tx").delete();
                            }
                            // A non-empty zsvip_tips_img replaces any earlier vipTipsImage. An
                            // absent or empty value leaves it unchanged.
                            String vip2DTipsImage = (String) extra.get("zsvip_tips_img");
                            if (vip2DTipsImage != null && !StringUtils.isEmpty(vip2DTipsImage)) {
                                Register2022Fragment.vipTipsImage = vip2DTipsImage;
                            }
                        }
                    }

                    @Override
                    public void onResultData(boolean isSuccess, String message, List data, int code) {

                    }
                }, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar tb = super.initTitleBar();
        StatusBarUtils.c(getActivity());
        getHeadView().setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);
        // Alpha 0 makes the title bar background fully transparent. The header view gets a top
        // padding taken from StatusBarUtils for the activity.
        tb.getBackground().setAlpha(0);

        return tb;
    }
}
