/*
 * Binds each post map to a list row that shows the author, the linked KTV venue, the price and pay
 * state, tags, a caption and up to three thumbnails. In manage mode the row also gets a delete
 * menu. The two static methods run the payment flow. requestPhotoPayment shows a bottom sheet for
 * paying a post's price from the balance or online, and its recharge button hands off to
 * loadRechargeOptions. loadRechargeOptions fetches top-up items and shows them in a grid sheet.
 * Results come back through JsonCallBack, and callers in the row re-run the host fragment's
 * onResume. Opening the image preview first sets static fields on PreviewFragment, which that
 * fragment shares across all rows.
 */
package com.talvazo.ktv.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.activity.PreviewActivity;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.ImageViewInfo;
import com.talvazo.ktv.fragment.AroundMtListFragment;
import com.talvazo.ktv.fragment.PreviewFragment;
import com.talvazo.ktv.fragment.index.KtvInfoFragment;
import com.talvazo.ktv.fragment.index.KtvMtListFragment;
import com.talvazo.ktv.fragment.index.KtvUpdateFragment;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.recyclerview.XRecyclerAdapter;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.popupwindow.popup.XUIListPopup;
import com.xuexiang.xui.widget.shadow.ShadowTextView;
import com.xuexiang.xutil.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over raw post maps, each row inflated from adapter_photo_list_item. Its behaviour
 * depends on manageMode and on the concrete type of the host fragment, both fixed at construction.
 */
public class PhotoRecyclerAdapter extends SmartRecyclerAdapter<Map> {

    /**
     * When true, rows show the more menu with delete and hide the buy action, and the preview
     * opens with PreviewFragment.isOwner set to true.
     */
    private boolean manageMode = false;

    /**
     * Host fragment. It opens the venue and author pages, supplies the activity for dialogs and
     * previews, and has its onResume re-run after a payment or a preview result. Its class decides
     * whether the avatar is clickable.
     */
    BaseFragment fragment;

    /**
     * manageMode cannot change after construction, so a list that switches between owner and
     * viewer needs a new adapter.
     */
    public PhotoRecyclerAdapter(BaseFragment fragment, boolean manageMode) {
        super(R.layout.adapter_photo_list_item);
        this.manageMode = manageMode;
        this.fragment = fragment;
    }

    /**
     * Fills one row from item. Rows are reused, so most views get both their visibility and their
     * listener set on every pass rather than only when they differ from the layout default.
     */
    @Override
    protected void a(final SmartViewHolder holder, final Map item, final int position) {
        // The author sub-map. Name, avatar and sex icon are only updated when it is present. Later
        // code treats a null user as someone other than the viewer.
        final Map user = (Map) item.get("user");
        if (user != null) {
            holder.a(R.id.ktv_yhm, "" + user.get("yhm"));
            // A missing tximg falls back to the bundled icon_list_icon1, so a reused row never
            // keeps a previous author's avatar.
            if (user.get("tximg") != null) {
                ViewUtils.a((ImageView) holder.a(R.id.ktv_tximg), HttpUtil.resolveUrl("" + user.get("tximg")));
            } else {
                ((ImageView) holder.a(R.id.ktv_tximg)).setImageResource(R.drawable.icon_list_icon1);
            }
            ImageView ivXb = (ImageView) holder.a(R.id.xb);
            // The sex flag is read from the post map, not from user. Only "w" in any letter case
            // picks the left icon; any other value picks the right one, including a missing value,
            // which concatenates to "null".
            if ("w".equalsIgnoreCase("" + item.get("xb"))) {
                ivXb.setImageResource(R.drawable.icon_sex_left_disabled);
            } else {
                ivXb.setImageResource(R.drawable.icon_sex_right_disabled);
            }
        }
        holder.a(R.id.cjsj, "" + item.get("times"));


        // The venue strip appears only when the post carries a ktv_id. A click passes the whole
        // post map, not just the id, to KtvInfoFragment.openKtvDetail.
        if (item.get("ktv_id") != null) {
            holder.a(R.id.tv_ktv, "" + item.get("ktv_mc"));
            holder.a(R.id.ktv_view).setVisibility(View.VISIBLE);
            holder.a(R.id.ktv_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KtvInfoFragment.openKtvDetail(fragment, item);
                }
            });
        } else {
            holder.a(R.id.ktv_view).setVisibility(View.GONE);
        }
        // Only these two list fragments make the avatar and ktv_btn open the author's page,
        // passing the user map under the key "info". In other hosts no listener is attached here.
        if (fragment instanceof KtvMtListFragment || fragment instanceof AroundMtListFragment) {
            holder.b(R.id.ktv_tximg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openNewPage(Photo2022Fragment.class, "info", user);
                }
            });
            holder.b(R.id.ktv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openNewPage(Photo2022Fragment.class, "info", user);
                }
            });

        }

        View delete_btn = holder.a(R.id.delete_btn);
        View jgView = holder.a(R.id.jg_view);
        // Only an unpaid post of another user gets the pay click below.
        jgView.setOnClickListener(null);
        TextView tvJg = (TextView) holder.b(R.id.tv_jg);
        View ivJg = holder.b(R.id.iv_jg);

        // zje must be stored as an Integer for this cast. A positive price shows the price block;
        // zero or a missing value hides it, which also hides the buy click attached further down.
        // Example: zje 5 shows "5" and the block is visible.
        Integer zje = (Integer) item.get("zje");
        if (zje != null && zje > 0) {
            tvJg.setText(zje + "");
            jgView.setVisibility(View.VISIBLE);
        } else {
            jgView.setVisibility(View.GONE);
        }

        final View btn_more = holder.a(R.id.btn_more);
        // Owner view: the more menu replaces any buy action, and the price block stays without a
        // click because its listener was cleared above.
        if (manageMode) {
            btn_more.setVisibility(View.VISIBLE);
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One menu entry. Choosing it closes the popup and then asks for confirmation
                    // before anything is sent.
                    String[] desArr = new String[]{"删除动态"};
                    XUISimpleAdapter mSimpleAdapter = XUISimpleAdapter.a(view.getContext(), desArr);
                    XUIListPopup menuDialog = new XUIListPopup(view.getContext(), mSimpleAdapter);
                    menuDialog.a(DensityUtils.a(100.0F), DensityUtils.a(150.0F),
                            (parent, itemView, which, id) -> {
                                menuDialog.a();
                                // The confirmation callback's arguments are not read; whenever the
                                // dialog invokes it, the delete request goes out with the current
                                // token and the post's img_gid as a string.
                                KtvUpdateFragment.showYesNoDialog(fragment.getActivity(), R.drawable.icon_delete_2022, "确认删除这条动态？", new JsonCallBack() {
                                    @Override
                                    public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                                        Map params = new HashMap<>();
                                        params.put("last_token", TokenUtils.getToken());
                                        params.put("img_gid", "" + item.get("img_gid"));
                                        HttpUtil.get("newapi/v1/ktv/services/user/myimage/delete", params, new JsonCallBack() {
                                            @Override
                                            public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                                                if (isSuccess) {
                                                    // The post itself is removed, wherever the list has
                                                    // moved it. notifyDataSetChanged rebinds every row so
                                                    // the remaining rows pick up their new positions.
                                                    PhotoRecyclerAdapter.this.getData().remove(item);
                                                    PhotoRecyclerAdapter.this.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                });

                            });
                    menuDialog.a(3);
                    menuDialog.b(0);
                    menuDialog.c(view);
                }
            });
            // delete_btn stays hidden in both modes. Its listener repeats the menu's
            // confirm-then-delete path.
            delete_btn.setVisibility(View.GONE);
            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KtvUpdateFragment.showYesNoDialog(fragment.getActivity(), R.drawable.icon_delete_2022, "确认删除这条动态？", new JsonCallBack() {
                        @Override
                        public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                            Map params = new HashMap<>();
                            params.put("last_token", TokenUtils.getToken());
                            params.put("img_gid", item.get("img_gid") + "");
                            HttpUtil.get("newapi/v1/ktv/services/user/myimage/delete", params, new JsonCallBack() {
                                @Override
                                public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                                    if (isSuccess) {
                                        // Same removal as the menu path: drop the post, then
                                        // refresh the whole list.
                                        PhotoRecyclerAdapter.this.getData().remove(item);
                                        PhotoRecyclerAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                }
            });

            // In manage mode the price icon always shows and the block is enabled, but it carries
            // no click listener.
            ivJg.setVisibility(View.VISIBLE);
            jgView.setEnabled(true);
        } else {
            btn_more.setVisibility(View.GONE);
            delete_btn.setVisibility(View.GONE);

            // Three cases follow. Another user's post not yet paid for can be bought; another
            // user's post already paid for shows a sold marker; the viewer's own post shows its
            // price. Ownership is decided by comparing ktv_uid with equals; a post without a user
            // map counts as another user's.
            if (item.get("pay_date") == null && !TokenUtils.getUserInfo().get("ktv_uid").equals(user == null ? null : user.get("ktv_uid"))) {
                //查看别人的动态，能购买
                jgView.setEnabled(true);
                ivJg.setVisibility(View.VISIBLE);

                // The buy click opens the payment sheet for this post. The callback only re-runs
                // the host's onResume. In the shown code requestPhotoPayment invokes it only after
                // a successful balance payment.
                jgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPhotoPayment(fragment, item, new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                                fragment.onResume();
                            }
                        });
                    }
                });
            } else if (!TokenUtils.getUserInfo().get("ktv_uid").equals(user == null ? null : user.get("ktv_uid"))) {
                //查看别人的动态，已经购买了
                jgView.setEnabled(false);
                // Replaces the price set earlier with a grey "bought" label. The block itself is
                // only visible when zje is positive.
                tvJg.setText(Html.fromHtml("<font color='#d7d7d7'>已购买</font>"));
                ivJg.setVisibility(View.GONE);
            } else {
                //查看自己的动态
                jgView.setEnabled(true);
                ivJg.setVisibility(View.VISIBLE);
            }
        }


        //标签
        FlowTagLayout tagLayout = (FlowTagLayout) holder.a(R.id.ft_labs);
        // bqmc is a comma-separated string. For example "a,b" yields two tags. A missing or empty
        // value hides the tag row. Each bind creates a new FlowPhotoTagAdapter for the row.
        if (item.get("bqmc") == null || StringUtils.isEmpty(item.get("bqmc") + "")) {
            tagLayout.setVisibility(View.GONE);
        } else {
            BaseTagAdapter tagAdapter = new FlowPhotoTagAdapter(holder.itemView.getContext());
            tagLayout.setAdapter(tagAdapter);
            tagAdapter.b((item.get("bqmc") + "").split(","));
            tagLayout.setVisibility(View.VISIBLE);
        }

        // The caption text is also cleared when absent, so a reused row does not keep an earlier
        // caption.
        if (item.get("sm") != null) {
            holder.b(R.id.sm).setVisibility(View.VISIBLE);
            holder.a(R.id.sm, "" + item.get("sm"));
        } else {
            holder.a(R.id.sm, "");
            holder.b(R.id.sm).setVisibility(View.GONE);
        }

        //动态图片
        final List images = (List) item.get("images");
        // All three thumbnails are first made invisible because the row may be reused. Then images
        // 0 to 2 fill tp1 to tp3, while every image, however many there are, goes into
        // previewList. Example: five images show three thumbnails and a five-page preview.
        if (images != null && images.size() > 0) {
            holder.b(R.id.tplist).setVisibility(View.VISIBLE);
            holder.a(R.id.tp1).setVisibility(View.INVISIBLE);
            holder.a(R.id.tp2).setVisibility(View.INVISIBLE);
            holder.a(R.id.tp3).setVisibility(View.INVISIBLE);
            final List<ImageViewInfo> previewList = new ArrayList();
            for (int i = 0; i < images.size(); i++) {
                final Map image = (Map) images.get(i);

                // The preview uses the same tp_max URL as the thumbnail, resolved through
                // HttpUtil.resolveUrl.
                previewList.add(new ImageViewInfo(HttpUtil.resolveUrl("" + image.get("tp_max"))));
                switch (i) {
                    case 0:
                        ViewUtils.a((ImageView) holder.a(R.id.tp1), HttpUtil.resolveUrl("" + image.get("tp_max")));
                        holder.a(R.id.tp1).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ViewUtils.a((ImageView) holder.a(R.id.tp2), HttpUtil.resolveUrl("" + image.get("tp_max")));
                        holder.a(R.id.tp2).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ViewUtils.a((ImageView) holder.a(R.id.tp3), HttpUtil.resolveUrl("" + image.get("tp_max")));
                        holder.a(R.id.tp3).setVisibility(View.VISIBLE);
                        break;
                    default:
                        ;
                }
            }

            // A tap anywhere on the image block opens the preview at the first image, not at the
            // thumbnail that was touched.
            holder.a(R.id.tplist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看大图动态
                    PreviewFragment.imageInfo = item;
                    // These are static fields, so they describe whichever row was tapped last.
                    // They must be set before the builder launches PreviewFragment, which reads
                    // them.
                    PreviewFragment.isOwner = manageMode;
                    PreviewFragment.resultCallback = new JsonCallBack() {
                        @Override
                        public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                            // The preview's result re-runs the host's onResume regardless of the
                            // arguments.
                            fragment.onResume();
                        }
                    };
                    // previewList, the accent colour, a dot indicator and the PreviewActivity and
                    // PreviewFragment classes are passed to the builder before launch.
                    PreviewBuilder.a(fragment.getActivity())
                            .a(previewList)
                            .a(0)
                            .b(R.color.colorAccent)
                            .a(PreviewBuilder.IndicatorType.Dot)
                            .b(PreviewActivity.class)
                            .a(PreviewFragment.class)
                            .a();
                }
            });
        } else {
            holder.b(R.id.tplist).setVisibility(View.GONE);
        }
    }


    /***
     * 请求图片付费动态
     * @param fragment
     * @param item
     */
    public static void requestPhotoPayment(Fragment fragment, Map item, JsonCallBack back) {
        // The sheet is built inside getUserInfo's callback whatever it reports, since isSuccess is
        // not read. The balance check below reads TokenUtils.getUserInfo() at that moment.
        HttpUtil.getUserInfo(new JsonCallBack(false) {
            public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                BottomSheetDialog sheetDialog = new BottomSheetDialog(fragment.getContext());
                View menu = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_photo_pay, null);
                menu.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sheetDialog.dismiss();
                    }
                });
                // A missing zje counts as a fee of 0. Otherwise its text form is parsed, so an
                // Integer 5 becomes 5.0.
                double fee = item.get("zje") != null ? Double.parseDouble("" + item.get("zje")) : 0;

                ShadowTextView btn_submit = (ShadowTextView) menu.findViewById(R.id.btn_submit);
                ImageView pay_check_wx = (ImageView) menu.findViewById(R.id.pay_check_wx);
                ImageView pay_check_ye = (ImageView) menu.findViewById(R.id.pay_check_ye);
                // The two check icons act as a radio pair. The chosen method's view id is stored
                // as btn_submit's tag, and submit reads that tag to pick the endpoint.
                pay_check_ye.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay_check_wx.setImageResource(R.drawable.icon_feed_unchecked);
                        pay_check_ye.setImageResource(R.drawable.icon_feed_checked2022);
                        btn_submit.setTag(R.id.pay_check_ye);
                    }
                });
                pay_check_wx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay_check_wx.setImageResource(R.drawable.icon_feed_checked2022);
                        pay_check_ye.setImageResource(R.drawable.icon_feed_unchecked);
                        btn_submit.setTag(R.id.pay_check_wx);
                    }
                });
                // Picks the default method. A fee above the balance shows the tip and selects
                // online pay; otherwise the balance is selected. Example: a fee of 10 with a
                // balance of 6 selects online, while a fee of 5 with a balance of 5 selects the
                // balance because the test is strictly greater.
                if (fee > Double.parseDouble("" + TokenUtils.getUserInfo().get("zje_ye"))) {
                    menu.findViewById(R.id.pay_tip).setVisibility(View.VISIBLE);
                    pay_check_wx.performClick();
                } else {
                    menu.findViewById(R.id.pay_tip).setVisibility(View.GONE);
                    pay_check_ye.performClick();
                }
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is always set by one of the performClick calls above before the
                        // sheet is shown.
                        if (R.id.pay_check_ye == (int) btn_submit.getTag()) {
                            //1、余额支付
                            Map params = new HashMap<>();
                            // Balance payment for a post. ywlx "ktv_img" names the business type,
                            // ywid is the post's img_gid and fee is its zje as text.
                            params.put("last_token", TokenUtils.getToken());
                            params.put("ywlx", "ktv_img");
                            params.put("ywid", "" + item.get("img_gid"));
                            params.put("fee", "" + item.get("zje"));
                            HttpUtil.get("newapi/v1/ktv/services/user/account/balance/pay", params, new JsonCallBack<List>(true) {
                                public void onResultData(boolean isSuccess, String msg, List data, int status) {
                                    // Only success closes the sheet and forwards the returned list
                                    // to back. On failure the sheet stays open.
                                    if (isSuccess) {
                                        XToastUtils.success("支付成功！");
                                        sheetDialog.dismiss();
                                        if (back != null) {
                                            back.onResultData(true, msg, data, status);
                                        }
                                    }
                                }
                            });
                        } else {
                            //2、微信支付
                            Map params = new HashMap<>();
                            // Online payment adds paytype "2" and fee_ye "0". Here back is never
                            // called; the first map of the returned list is handed to
                            // StartUpApp.payByParams.
                            params.put("last_token", TokenUtils.getToken());
                            params.put("ywlx", "ktv_img");
                            params.put("ywid", "" + item.get("img_gid"));
                            params.put("fee", "" + item.get("zje"));
                            params.put("paytype", "2");
                            params.put("fee_ye", "0");
                            HttpUtil.get("newapi/v1/ktv/services/user/account/online/pay", params, new JsonCallBack<List>(true) {
                                @Override
                                public void onResultData(boolean isSuccess, String statusCode, List data, int code) {
                                    if (isSuccess && data != null && data.size() > 0) {
                                        if (StartUpApp.payByParams(view.getContext(), (Map) data.get(0))) {
                                            // The sheet closes only when payByParams returns true,
                                            // so the user can retry otherwise.
                                            sheetDialog.dismiss();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                // The label shows zje as stored, not the parsed fee.
                btn_submit.setText("确认支付 ¥" + item.get("zje"));
                menu.findViewById(R.id.btn_rechange).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the recharge sheet with an empty callback and closes this sheet,
                        // so after topping up the user must start the payment again.
                        loadRechargeOptions(fragment, new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int status) {
                            }
                        });
                        sheetDialog.dismiss();
                    }
                });
                ((TextView) menu.findViewById(R.id.pay_zje_ye)).setText("余额支付(剩余" + TokenUtils.getUserInfo().get("zje_ye") + "元)");
                sheetDialog.setContentView(menu);
                // The sheet can be dismissed by back press or by touching outside; nothing else
                // reacts to that.
                sheetDialog.setCancelable(true);
                sheetDialog.setCanceledOnTouchOutside(true);
                sheetDialog.show();
                // The background is made transparent only after show.
                WidgetUtils.transparentBottomSheetDialogBackground(sheetDialog);
            }
        });
    }

    /***
     * 充值选项
     * @param fragment
     * @param back
     */
    public static void loadRechargeOptions(Fragment fragment, JsonCallBack back) {
        // Fetches top-up items with the current token. The sheet is only built when the request
        // succeeds; on failure nothing is shown and back is not called.
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        HttpUtil.get("newapi/v1/ktv/services/account/storage/items", params, new JsonCallBack<List>(true) {
            public void onResultData(boolean isSuccess, String msg, List data, int status) {
                if (isSuccess) {
                    BottomSheetDialog sheetDialog = new BottomSheetDialog(fragment.getContext());
                    View menu = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_photo_recharge, null);

                    RecyclerView recyclerView = menu.findViewById(R.id.recyclerView);
                    // Items are laid out in a two-column grid.
                    WidgetUtils.initGridRecyclerView(recyclerView, 2, 0);

                    List goodsList = new ArrayList();
                    // Each Map entry is changed in place by copying fy to "code" and mc to "name",
                    // keys the grid adapter can use. Non-Map entries are dropped.
                    for (Object o : data) {
                        if (o instanceof Map) {
                            Map map = (Map) o;
                            map.put("code", map.get("fy"));
                            map.put("name", map.get("mc"));
                            goodsList.add(map);
                        }
                    }

                    menu.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sheetDialog.dismiss();
                        }
                    });

                    final View btn_submit = menu.findViewById(R.id.btn_submit);
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Submit needs a selected item map stored as btn_submit's tag. Without
                            // one it warns and sends nothing.
                            if (btn_submit.getTag() == null) {
                                XToastUtils.warning("请选择充值金额！");
                                return;
                            }

                            Map tag = (Map) btn_submit.getTag();
                            Map params = new HashMap<>();
                            params.put("last_token", TokenUtils.getToken());
                            // Recharge uses ywlx "ktv_cz", with the item's pzid as ywid and its fy
                            // as fee, paid online with paytype "2" and no balance part.
                            params.put("ywlx", "ktv_cz");
                            params.put("ywid", "" + tag.get("pzid"));
                            params.put("fee", "" + tag.get("fy"));
                            params.put("paytype", "2");
                            params.put("fee_ye", "0");
                            HttpUtil.get("newapi/v1/ktv/services/user/account/online/pay", params, new JsonCallBack<List>(true) {
                                @Override
                                public void onResultData(boolean isSuccess, String statusCode, List data, int code) {
                                    if (isSuccess && data != null && data.size() > 0) {
                                        if (StartUpApp.payByParams(view.getContext(), (Map) data.get(0))) {
                                            sheetDialog.dismiss();
                                        }
                                    }
                                }
                            });
                            // The sheet is dismissed as soon as the request is sent, without
                            // waiting for the response handled above.
                            sheetDialog.dismiss();
                        }
                    });

                    XRecyclerAdapter recyclerAdapter = new RechargeGridAdapter();
                    recyclerView.setAdapter(recyclerAdapter);
                    recyclerAdapter.refresh(goodsList);

                    // Tapping a grid item passes that item map directly to payByParams and skips
                    // the submit path; the sheet closes only when payByParams returns true.
                    recyclerAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
                        @Override
                        public void onItemClick(View v, Map item, int position) {
                            if (StartUpApp.payByParams(v.getContext(), item)) {
                                sheetDialog.dismiss();
                            }
                        }
                    });

                    sheetDialog.setContentView(menu);
                    // Like the payment sheet, this sheet can be cancelled by back press or an
                    // outside touch.
                    sheetDialog.setCancelable(true);
                    sheetDialog.setCanceledOnTouchOutside(true);
                    sheetDialog.show();
                    WidgetUtils.transparentBottomSheetDialogBackground(sheetDialog);
                }
            }
        });
    }
}
