/*
 * Builds the page for one photo in a swipeable preview, and reads everything it shows from three
 * static fields that must be set before the view is created. An owner sees a button to make the
 * photo the cover and one to add a caption. Each sends the current token and the photo's imgid to
 * the server. Anyone else may instead see a price button that starts payment through
 * PhotoRecyclerAdapter. Server results go on to resultCallback, and onDestroy clears imageInfo and
 * resultCallback but leaves isOwner as it was.
 */
package com.talvazo.ktv.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.PhotoRecyclerAdapter;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.strategy.InputInfo;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.imageview.preview.ui.BasePhotoFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewFragment extends BasePhotoFragment {

    /**
     * Photo record read by key: imgid, zpsm, zje, user and pay_date. Because the field is static,
     * every instance shares it, so the last assignment wins for any view created afterwards.
     */
    public static Map imageInfo;
    /**
     * Chooses between the owner controls and the payment view. It is read only in onCreateView, so
     * changing it after the view exists has no effect on that view.
     */
    public static boolean isOwner;
    /**
     * Receives the server result after a successful cover change and after every payment attempt.
     * When it is null, nothing is notified.
     */
    public static JsonCallBack resultCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, container, false);

        View btnSetOutImg = view.findViewById(R.id.btnSetOutImg);
        TextView tvReamrk = view.findViewById(R.id.tv_remark);
        View viewAddRemark = view.findViewById(R.id.btn_add_remark);

        btnSetOutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photo record the click does nothing. The concatenation with an empty
                // string turns the id into text, so a missing imgid is sent as the word null.
                if (null != imageInfo) {
                    Map params = new HashMap();
                    params.put("last_token", TokenUtils.getToken());
                    params.put("imgid", imageInfo.get("imgid")+"");
                    HttpUtil.get(" newapi/v1/ktv/services/user/myimage/faceset", params, new JsonCallBack<List>(true) {
                        @Override
                        public void onResultData(boolean isSuccess, String message, List data, int code) {
                            // Failures are not shown here. Only success shows a toast and forwards
                            // the list result to resultCallback.
                            if (isSuccess) {
                                XToastUtils.toast("设置封面成功！");
                                if (null != resultCallback) {
                                    resultCallback.onResultData(isSuccess, message, data, code);
                                }
                            }
                        }
                    });
                }
            }
        });

        viewAddRemark.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The dialog inflates dialog_input, whose et_text editor is read when the submit
                // action fires.
                if (null != imageInfo) {
                    InputInfo info = new InputInfo(InputType.TYPE_CLASS_TEXT, "请输入");
                    info.a(true);
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                    builder.customView(R.layout.dialog_input, true);
                    builder.d("添加说明");
                    builder.c("提交");
                    builder.b(R.color.white);
                    builder.d("添加说明");
                    builder.e(R.color.black);
                    builder.b(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // The editor belongs to the dialog's custom view, so it is looked up
                            // on the dialog passed to the callback.
                            MultiLineEditText multiLineEditText = dialog.findViewById(R.id.et_text);
                            Map params = new HashMap();
                            params.put("last_token", TokenUtils.getToken());
                            params.put("zpsm", multiLineEditText.getContentText());
                            // The id is sent under the key ids, while the cover request sends it
                            // as imgid.
                            params.put("ids", imageInfo.get("imgid")+"");
                            HttpUtil.get("newapi/v1/ktv/services/user/myimage/set/sm", params, new JsonCallBack() {
                                @Override
                                public void onResultData(boolean isSuccess, String message, Object data, int code) {
                                    // On failure the dialog stays open with its text. On success
                                    // only tv_remark changes, while imageInfo keeps its old zpsm,
                                    // so a view built again from it shows the earlier caption.
                                    if (isSuccess) {
                                        XToastUtils.toast("提交成功！");
                                        tvReamrk.setText(multiLineEditText.getContentText());
                                        dialog.dismiss();
                                    }
                                }
                            });

                        }
                    });
                    builder.b("取消");
                    builder.build().show();
                }
            }
        });

        // Cleared first so that a record without zpsm shows an empty caption rather than whatever
        // the layout holds.
        tvReamrk.setText("");
        if (null != imageInfo && null != imageInfo.get("zpsm")) {
            tvReamrk.setText(imageInfo.get("zpsm")+"");
        }


        View viewJg = view.findViewById(R.id.bg_jg);
        Button btn_pay = (RoundButton) view.findViewById(R.id.pay_btn);



        // 如果是自己，显示按钮
        if (isOwner) {
            viewAddRemark.setVisibility(View.VISIBLE);
            btnSetOutImg.setVisibility(View.VISIBLE);
            // The owner gets the edit buttons and never sees the bg_jg price view.
            viewJg.setVisibility(View.GONE);
        } else {
            // 如果他人，是否需要付费，显示付款
            viewAddRemark.setVisibility(View.INVISIBLE);
            // For other users the edit buttons are INVISIBLE rather than GONE, so they keep their
            // layout space. bg_jg starts visible and stays visible if imageInfo is null.
            btnSetOutImg.setVisibility(View.INVISIBLE);
            viewJg.setVisibility(View.VISIBLE);

            if (imageInfo != null) {
                // zje must be an Integer or absent. A missing price, 0 or a negative price hides
                // bg_jg. For example, zje 15 shows the button text ¥15.
                Integer zje = (Integer) imageInfo.get("zje");
                if (zje == null || zje <= 0) {
                    viewJg.setVisibility(View.GONE);
                } else {
                    btn_pay.setVisibility(View.VISIBLE);
                    btn_pay.setText("¥" + zje);
                    Map<String, Object> userInfo = (Map) imageInfo.get("user");
                    // The button gets a click action only when pay_date is null and the photo's
                    // user is missing or has a different ktv_uid from the signed-in user. A record
                    // that already has a pay_date, or the user's own photo, hides bg_jg instead.
                    if (imageInfo.get("pay_date") == null && (userInfo == null || !TokenUtils.getUserInfo().get("ktv_uid").equals(userInfo.get("ktv_uid")))) {

                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Whether the payment succeeds or fails, the result is forwarded
                                // and the hosting activity is finished, which closes the preview.
                                PhotoRecyclerAdapter.requestPhotoPayment(PreviewFragment.this, imageInfo, new JsonCallBack() {
                                    @Override
                                    public void onResultData(boolean isSuccess, String message, Object data, int code) {
                                        // 如果有回调
                                        if (null != resultCallback) {
                                            resultCallback.onResultData(isSuccess, message, data, code);
                                        }
                                        getActivity().finish();
                                    }
                                });
                            }
                        });
                    } else {
                        viewJg.setVisibility(View.GONE);
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later preview neither shows this photo nor notifies the old listener.
        // isOwner is not reset.
        imageInfo = null;
        resultCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
