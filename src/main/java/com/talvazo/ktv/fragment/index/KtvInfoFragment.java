/*
 * Shows the details of one KTV venue from a map of server fields passed under "info". It also
 * offers static helpers that other pages call to fetch that map and open this page, to build a
 * cost calculator dialog, or to show a sheet of sales contacts. openKtvDetail and loadCountDialog
 * both request the detailed endpoint with the token and ktv_id, then merge the first returned row
 * into the caller's map before acting. initViews stores the map in ktvInfo, creates the three
 * adapters and calls fillDetail, which fills labels, prices, fees, comments, sales, mt avatars and
 * images. Later clicks go through onViewClicked, which reads the same ktvInfo for following,
 * navigation, sharing and sub-pages.
 */
package com.talvazo.ktv.fragment.index;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.activity.PreviewActivity;
import com.talvazo.ktv.adapter.FiterGridAdapter;
import com.talvazo.ktv.adapter.KtvFyAdapter;
import com.talvazo.ktv.adapter.KtvPlAdapter;
import com.talvazo.ktv.adapter.KtvXsAdapter;
import com.talvazo.ktv.adapter.KtvXsGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.base.ImageViewInfo;
import com.talvazo.ktv.fragment.WebFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LatLonUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.DrawableUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.banner.anim.select.ZoomInEnter;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.popupwindow.popup.XUIPopup;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * KTV详情页
 */
@Page(name = "ktv详情")
public class KtvInfoFragment extends BaseFragment {

    /**
     * Raw field map of the venue, read from the "info" argument in initViews. fillDetail reads it
     * and also writes "distance" into it. loadCountDialog merges fresh response fields into this
     * same map when it is opened from this page.
     */
    Map ktvInfo;
    @BindView(R.id.sib_simple_usage)
    SimpleImageBanner sib_simple_usage;
    @BindView(R.id.btn_collect)
    ImageView btn_collect;
    @BindView(R.id.recyclerview_fy)
    RecyclerView recyclerview_fy;
    @BindView(R.id.recyclerview_pl)
    RecyclerView recyclerview_pl;
    @BindView(R.id.recyclerview_xs)
    RecyclerView recyclerview_xs;
    @BindView(R.id.recyclerview_xs_bg)
    View recyclerview_xs_bg;
    /**
     * Returned by getHeadView, which initTitleBar then pads at the top.
     */
    @BindView(R.id.head_view)
    View head_view;
    /**
     * Starts hidden in fillDetail and is hidden again by updateFyList whenever the chosen fee list
     * is empty.
     */
    @BindView(R.id.btn_fy)
    TextView btn_fy;
    @BindView(R.id.btn_mt_tip)
    TextView btn_mt_tip;
    @BindView(R.id.mt1)
    RadiusImageView mt1;
    @BindView(R.id.mt2)
    RadiusImageView mt2;
    @BindView(R.id.mt3)
    RadiusImageView mt3;
    @BindView(R.id.mtnum)
    TextView mtnum;
    /**
     * Shown only for a user whose gly_flag is "1"; see initViews.
     */
    @BindView(R.id.btn_update)
    View btn_update;
    /**
     * Its tag carries the sxf_sm text that the popup in onViewClicked displays. A null tag means
     * no popup is shown.
     */
    @BindView(R.id.iv_sxf_sm)
    View iv_sxf_sm;
    /**
     * Its tag carries the fp_sm text for its popup, set under the same rules as iv_sxf_sm.
     */
    @BindView(R.id.iv_fp_sm)
    View iv_fp_sm;
    @BindView(R.id.tv_sxf_fl)
    TextView tv_sxf_fl;
    @BindView(R.id.tv_fp_fl)
    TextView tv_fp_fl;
    @BindView(R.id.tv_pjjg)
    TextView tv_pjjg;
    /**
     * Marked selected in fillDetail when page_xs or its list is missing or empty.
     */
    @BindView(R.id.btn_xs)
    View btn_xs;
    /**
     * Its selected state decides in updateFyList whether fy_list or fy_list2 is shown. fq1mc and
     * fq2mc are always set as an exclusive pair.
     */
    @BindView(R.id.fq1mc)
    View fq1mc;
    @BindView(R.id.fq2mc)
    View fq2mc;
    /**
     * Row holding the two fq tabs. It is visible only when fqbz is "1".
     */
    @BindView(R.id.view_fqbz)
    View view_fqbz;

    /**
     * Sales rows. Its data list is what showXsDialog receives, and each row carries the venue's
     * ktv_id, which fillDetail adds.
     */
    private KtvXsAdapter xsAdapter;
    /**
     * Fee rows for whichever of fy_list or fy_list2 the selected fq tab picks. updateFyList
     * refreshes it.
     */
    private KtvFyAdapter fyAdapter;
    /**
     * Holds at most the first two comments from page_pl. onPlItemClick reads rows back from it by
     * position.
     */
    private KtvPlAdapter plAdapter;

    /**
     * Checks and enriches a venue map, then fetches its details before opening this page. The map
     * must hold ktv_id, or an error toast is shown and nothing is requested. When list_zp is
     * missing, a non-empty zp is copied into it so later code can use list_zp for the cover image.
     * The request sends the token, the id as a string and maptype "baidu".
     */
    public static void openKtvDetail(BaseFragment fragment, Map map) {
        if (map.get("ktv_id") == null) {
            XToastUtils.error("未提供参数！");
            return;
        }
        if (map.get("list_zp") == null) {
            String zp = (String) map.get("zp");
            if (zp != null && !StringUtils.isEmpty(zp)) {
                map.put("list_zp", zp);
            }
        }

        Map params = new HashMap();
        params.put("last_token", TokenUtils.getToken());
        params.put("ktv_id", "" + map.get("ktv_id"));
        params.put("maptype", "baidu");

        // A successful response with at least one row merges row 0 into map with putAll, so
        // response values overwrite same-named keys the caller passed. The same map instance then
        // becomes the "info" argument. A successful empty result shows a not-found toast, and a
        // failed call does nothing in this callback.
        HttpUtil.get("newapi/v1/ktv/services/ktv/detailed", params, new JsonCallBack<List>(true) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                if (isSuccess && data != null && data.size() > 0) {
                    map.putAll((Map) data.get(0));
                    fragment.openPage(KtvInfoFragment.class, "info", map);
                } else if (isSuccess) {
                    XToastUtils.error("未找到指定的KTV信息！");
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void fillDetail() {
        // Fills every section from ktvInfo and must run after the adapters exist, because the
        // comment, sales and fee sections call refresh on them. Most optional blocks are first
        // hidden and then shown only when their keys carry data, so missing fields leave the block
        // hidden.
        bindText(ktvInfo, R.id.mc, "mc");
        bindText(ktvInfo, R.id.dz, "dz");
        bindText(ktvInfo, R.id.ztmc, "yyztmc");
        // Only the exact status text "营业中" swaps in the icon_zt_1 image. Any other value leaves
        // the image as the layout sets it.
        if ("营业中".equals(ktvInfo.get("yyztmc"))) {
            ImageView img = (ImageView) findViewById(R.id.ztimg);
            img.setImageResource(R.drawable.icon_zt_1);
        }

        bindText(ktvInfo, R.id.dqmc, "dqmc");
        // The yhxx row and its title start hidden. They are shown only when ktvInfo contains the
        // key and its string form is not empty.
        findViewById(R.id.yhxx).setVisibility(View.GONE);
        findViewById(R.id.yhxx_title).setVisibility(View.GONE);
        if (ktvInfo.containsKey("yhxx") && !StringUtils.isEmpty("" + ktvInfo.get("yhxx"))) {
            findViewById(R.id.yhxx).setVisibility(View.VISIBLE);
            findViewById(R.id.yhxx_title).setVisibility(View.VISIBLE);
            bindText(ktvInfo, R.id.yhxx, "yhxx");
        }

        findViewById(R.id.common_bg).setVisibility(View.GONE);
        findViewById(R.id.common_title).setVisibility(View.GONE);
        // isShowPriceBar becomes true when any of the price range, the sxf fee or the fp fee has
        // data. Only then are common_bg and common_title made visible after these checks.
        boolean isShowPriceBar = false;
        // Uses both bounds when present: for example, min 80 and max 200 give "80-200元". With only
        // one bound, that value alone is shown with the unit.
        if (ktvInfo.get("pjjg_min") != null && ktvInfo.get("pjjg_max") != null) {
            isShowPriceBar = true;
            tv_pjjg.setText(ktvInfo.get("pjjg_min") + "-" + ktvInfo.get("pjjg_max") + "元");
        } else if (ktvInfo.get("pjjg_min") != null) {
            isShowPriceBar = true;
            tv_pjjg.setText(ktvInfo.get("pjjg_min") + "元");
        } else if (ktvInfo.get("pjjg_max") != null) {
            isShowPriceBar = true;
            tv_pjjg.setText(ktvInfo.get("pjjg_max") + "元");
        }
        iv_sxf_sm.setVisibility(View.GONE);
        // The sxf fee shows only when sxf_sfbz is "1" and sxf_fl is non-null and non-empty. sxf_lx
        // "je" is shown as an amount, so 30 becomes "30元". Any other type is shown as a
        // percentage, so 5 becomes "5%". sxf_sm, when present, goes into the tag of iv_sxf_sm for
        // its popup.
        if ("1".equals(ktvInfo.get("sxf_sfbz"))
                && ktvInfo.get("sxf_fl") != null && !StringUtils.isEmpty("" + ktvInfo.get("sxf_fl"))) {
            isShowPriceBar = true;
            if ("je".equals(ktvInfo.get("sxf_lx"))) {
                tv_sxf_fl.setText(ktvInfo.get("sxf_fl") + "元");
            } else {
                tv_sxf_fl.setText(ktvInfo.get("sxf_fl") + "%");
            }
            if (ktvInfo.get("sxf_sm") != null) {
                iv_sxf_sm.setVisibility(View.VISIBLE);
                iv_sxf_sm.setTag(ktvInfo.get("sxf_sm"));
            }
        }
        //发票
        iv_fp_sm.setVisibility(View.GONE);
        // The fp fee uses the same gate with fp_sfbz and fp_fl but is always shown as a
        // percentage, so 6 becomes "6%". fp_sm goes into the tag of iv_fp_sm.
        if ("1".equals(ktvInfo.get("fp_sfbz"))
                && ktvInfo.get("fp_fl") != null && !StringUtils.isEmpty("" + ktvInfo.get("fp_fl"))) {
            isShowPriceBar = true;
            tv_fp_fl.setText(ktvInfo.get("fp_fl") + "%");
            if (ktvInfo.get("fp_sm") != null) {
                iv_fp_sm.setVisibility(View.VISIBLE);
                iv_fp_sm.setTag(ktvInfo.get("fp_sm"));
            }
        }
        if (isShowPriceBar) {
            findViewById(R.id.common_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.common_title).setVisibility(View.VISIBLE);
        }

        // When fqbz is "1", the two fq tabs are shown with their names. Otherwise the tab row is
        // hidden, and the fee list stays on fy_list because fq1mc is selected further down.
        if ("1".equals(ktvInfo.get("fqbz"))) {
            view_fqbz.setVisibility(View.VISIBLE);
            bindText(ktvInfo, R.id.fq1mc, "fq1mc");
            bindText(ktvInfo, R.id.fq2mc, "fq2mc");
            findViewById(R.id.fq1mc).performClick();
        } else {
            view_fqbz.setVisibility(View.GONE);
        }

        // A missing yysj shows the text "非营业时间" after the label instead of the string "null".
        setViewText(R.id.yysj, (CharSequence) ("营业时间：" + (ktvInfo.get("yysj") == null ? "非营业时间" : ktvInfo.get("yysj"))));
        // Without a pjf score the rating bar becomes INVISIBLE rather than GONE, so it still takes
        // up its space in the layout.
        if (ktvInfo.get("pjf") != null) {
            setViewText(R.id.pjf, (CharSequence) (ktvInfo.get("pjf") + "分"));
            findViewById(R.id.rating_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rating_bar).setVisibility(View.INVISIBLE);
        }

        // With both Baidu coordinates and a last known location, a computed distance is stored
        // into ktvInfo under "distance", replacing any server value. The coordinates must be
        // Double objects, or the casts throw ClassCastException. Without a location, a
        // server-provided distance is kept as is.
        if (ktvInfo.get("baidu_lng") != null && ktvInfo.get("baidu_lat") != null) {
            BDLocation location = LocationService.getInstance().getLastLocation();
            if (location != null) {
                ktvInfo.put("distance", LatLonUtil.getDistance(
                        (Double) ktvInfo.get("baidu_lng"),
                        (Double) ktvInfo.get("baidu_lat"),
                        location.getLongitude(), location.getLatitude()));
            }
        }
        // The distance is treated as metres. Above 1000 it is divided by 1000 and given the 公里
        // suffix, so 2500 shows "距离-2.50公里", while 350.456 shows "距离-350.46米". Exactly 1000 stays
        // in metres, and negative values are clamped to 0. The stored value must parse as a
        // double.
        if (ktvInfo.get("distance") != null) {
            double dist = Double.parseDouble("" + ktvInfo.get("distance"));
            String suffix = "米";
            if (dist > 1000) {
                dist = dist / (double) 1000;
                suffix = "公里";
            } else if (dist < 0) {
                dist = 0;
            }
            setViewText(R.id.distance, (CharSequence) ("距离-" + String.format("%.2f", dist) + suffix));
        }

        // fq1mc is selected before updateFyList runs, because that method picks fy_list or
        // fy_list2 from this selection.
        fq1mc.setSelected(true);
        fq2mc.setSelected(false);
        btn_fy.setVisibility(View.GONE);
        updateFyList(false);

        // The collect button's tag holds the optype sent by the next follow request: "0" when
        // mylove is "1", "1" otherwise. Comparing the string form means a numeric 1 also matches.
        if ("1".equalsIgnoreCase("" + ktvInfo.get("mylove"))) {
            btn_collect.setTag("0");
            btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
        } else {
            btn_collect.setTag("1");
            btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
        }

        //评论
        Map page_pl = (Map) ktvInfo.get("page_pl");
        findViewById(R.id.btn_pl).setVisibility(View.VISIBLE);
        // Comments come from page_pl.list. labs is attached to the first comment as labs_count,
        // and at most two rows reach plAdapter: five comments show rows 0 and 1. The comment list
        // and the all-comments button are made visible only when at least one comment exists.
        if (page_pl != null) {
            List list_pl = (List) page_pl.get("list");
            if (list_pl != null && list_pl.size() > 0) {
                if (ktvInfo.get("labs") != null) {
                    ((Map) list_pl.get(0)).put("labs_count", ktvInfo.get("labs"));
                }
                if (list_pl.size() > 2) {
                    plAdapter.refresh(list_pl.subList(0, 2));
                } else {
                    plAdapter.refresh(list_pl);
                }
                recyclerview_pl.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_all_pl).setVisibility(View.VISIBLE);
            }
        }

        //销售
        Map page_xs = (Map) ktvInfo.get("page_xs");
        // The sales list view and its background are hidden here in every case. The rows only feed
        // xsAdapter for showXsDialog.
        recyclerview_xs.setVisibility(View.GONE);
        recyclerview_xs_bg.setVisibility(View.GONE);
        btn_xs.setSelected(false);
        if (page_xs != null) {
            List list_xs = (List) page_xs.get("list");
            if (list_xs != null && list_xs.size() > 0) {
                // Each sales row gets this venue's ktv_id, because the call request in
                // showXsDialog reads ktv_id from the chosen row.
                for (Object item : list_xs) {
                    ((Map) item).put("ktv_id", ktvInfo.get("ktv_id"));
                }
                xsAdapter.refresh(list_xs);
            } else {
                btn_xs.setSelected(true);
            }
        } else {
            btn_xs.setSelected(true);
        }


        // The mt section appears only when page_mt has a non-empty list. Avatars are filled in
        // order from each row's tximg, up to three, so a list of two shows mt1 and mt2 and keeps
        // mt3 hidden. mtnum shows page_mt.totalCount, not the list size.
        Map page_mt = (Map) ktvInfo.get("page_mt");
        findViewById(R.id.btn_mt).setVisibility(View.GONE);
        findViewById(R.id.btn_mt_title).setVisibility(View.GONE);
        btn_mt_tip.setVisibility(View.GONE);
        if (page_mt != null) {
            List list_mt = (List) page_mt.get("list");
            if (list_mt != null && list_mt.size() > 0) {
                findViewById(R.id.btn_mt_title).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_mt).setVisibility(View.VISIBLE);

                mt1.setVisibility(View.GONE);
                mt2.setVisibility(View.GONE);
                mt3.setVisibility(View.GONE);
                if (list_mt.size() > 0) {
                    if (((Map) list_mt.get(0)).get("tximg") != null) {
                        ViewUtils.a(mt1,
                                HttpUtil.resolveUrl("" + ((Map) list_mt.get(0)).get("tximg")));
                    }
                    mt1.setVisibility(View.VISIBLE);
                }

                if (list_mt.size() > 1) {
                    if (((Map) list_mt.get(1)).get("tximg") != null) {
                        ViewUtils.a(mt2,
                                HttpUtil.resolveUrl("" + ((Map) list_mt.get(1)).get("tximg")));
                    }
                    mt2.setVisibility(View.VISIBLE);
                }

                if (list_mt.size() > 2) {
                    if (((Map) list_mt.get(2)).get("tximg") != null) {
                        ViewUtils.a(mt3,
                                HttpUtil.resolveUrl("" + ((Map) list_mt.get(2)).get("tximg")));
                    }
                    mt3.setVisibility(View.VISIBLE);
                }
                mtnum.setVisibility(View.VISIBLE);
                mtnum.setText("" + page_mt.get("totalCount"));
            }
        }

        //图片
        ImageView top_img = (ImageView) findViewById(R.id.top_img);
        // With a non-empty tp_list, each entry becomes an ImageViewInfo built from its resolved tp
        // URL. The value of zpsm, or tplxmc when zpsm is null, is passed to its b method. Without
        // images, top_img is shown instead of the banner and loads zp when present.
        List tp_list = (List) ktvInfo.get("tp_list");
        if (tp_list != null && tp_list.size() > 0) {
            List list = new ArrayList();
            for (Object map : tp_list) {
                ImageViewInfo item = new ImageViewInfo(HttpUtil.resolveUrl("" + ((Map) map).get("tp")));
                item.b(((Map) map).get(((Map) map).get("zpsm") != null ? "zpsm" : "tplxmc") + "");
                list.add(item);
            }

            // The banner is filled from the same list that the click handler gives PreviewBuilder,
            // together with the clicked position and PreviewActivity. A click on banner item 3
            // therefore maps to entry 3 of that list.
            List<BannerItem> data = new ArrayList<>();
            data.addAll(list);
            sib_simple_usage.a(data);
            sib_simple_usage.b(ZoomInEnter.class);
            sib_simple_usage.a((imageBanner, item, position) -> {
                PreviewBuilder.a(getActivity())
                        .a(list)
                        .a(position)
                        .b(R.color.colorAccent)
                        .a(PreviewBuilder.IndicatorType.Number)
                        .b(PreviewActivity.class)
                        .a();
            });
            sib_simple_usage.c(false);
            sib_simple_usage.g();

            top_img.setVisibility(View.GONE);
            sib_simple_usage.setVisibility(View.VISIBLE);
        } else {
            top_img.setVisibility(View.VISIBLE);
            sib_simple_usage.setVisibility(View.GONE);

            if (ktvInfo.get("zp") != null) {
                ViewUtils.a(top_img,
                        HttpUtil.resolveUrl("" + ktvInfo.get("zp")));
            }
        }
    }

    @Override
    public View getHeadView() {
        // Returned to initTitleBar, which sets its top padding from StatusBarUtils.
        return head_view;
    }

    @Override
    protected void initListeners() {
        // plAdapter and fyAdapter are created in initViews, so these calls need initViews to have
        // run first or they hit null.
        plAdapter.setOnItemClickListener(this::onPlItemClick);
        fyAdapter.setOnItemClickListener(this::onFyItemClick);
    }

    @Override
    protected void initViews() {
        btn_update.setVisibility(View.GONE);
        // The venue map comes from the "info" argument that openKtvDetail and the calculator
        // dialog pass to openPage.
        ktvInfo = (Map) getArguments().get("info");

        // Adapters are created before fillDetail, which refreshes them.
        WidgetUtils.initRecyclerView(recyclerview_fy, 0);
        recyclerview_fy.setAdapter(fyAdapter = new KtvFyAdapter());
        WidgetUtils.initRecyclerView(recyclerview_pl, 0);
        recyclerview_pl.setAdapter(plAdapter = new KtvPlAdapter());
        WidgetUtils.initRecyclerView(recyclerview_xs, 0);
        recyclerview_xs.setAdapter(xsAdapter = new KtvXsAdapter());
        // Default optype is "1"; fillDetail then overwrites it from mylove.
        btn_collect.setTag("1");
        fillDetail();
        // The update button appears only when the user map from TokenUtils has gly_flag "1".
        if ("1".equals(TokenUtils.getUserInfo().get("gly_flag"))) {
            btn_update.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        // The title text is cleared and the bar's background alpha set to 0, so the page header
        // shows through it. The header view gets a top padding taken from StatusBarUtils.
        TitleBar titleBar = super.initTitleBar();
        StatusBarUtils.c(getActivity());
        getHeadView().setPadding(0
                , StatusBarUtils.a((Context) getActivity()), 0, 0);
        titleBar.a("");
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }

    /**
     * Fetches the same detail data as openKtvDetail and builds a cost calculator dialog instead of
     * opening the page. It has the same ktv_id and list_zp preconditions. Grids for head count,
     * room, gk and must fees are filled. Each selection change calls total_fee.performClick(),
     * whose listener recomputes the total and the per-person cost.
     */
    public static void loadCountDialog(BaseFragment fragment, Map map) {
        if (map.get("ktv_id") == null) {
            XToastUtils.error("未提供参数！");
            return;
        }
        if (map.get("list_zp") == null) {
            String zp = (String) map.get("zp");
            if (zp != null && !StringUtils.isEmpty(zp)) {
                map.put("list_zp", zp);
            }
        }

        Map params = new HashMap();
        params.put("last_token", TokenUtils.getToken());
        params.put("ktv_id", "" + map.get("ktv_id"));
        params.put("maptype", "baidu");

        HttpUtil.get("newapi/v1/ktv/services/ktv/detailed", params, new JsonCallBack<List>(true) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                if (isSuccess && data != null && data.size() > 0) {
                    // list_zp is read before putAll because the response may carry its own list_zp
                    // and overwrite the value the caller prepared.
                    String list_zp = (String) map.get("list_zp");
                    map.putAll((Map) data.get(0));
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getContext());
                    builder.customView(R.layout.dialog_count, false);
                    MaterialDialog dialog = builder.build();
                    dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // From this page the info view only closes the dialog, since the details are
                    // already on screen. From any other page it opens the detail page with the
                    // merged map.
                    dialog.findViewById(R.id.info_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fragment instanceof KtvInfoFragment) {
                                dialog.dismiss();
                            } else {
                                fragment.openPage(KtvInfoFragment.class, "info", map);
                            }
                        }
                    });
                    TextView total_fee = dialog.findViewById(R.id.total_fee);
                    TextView avg_fee = dialog.findViewById(R.id.avg_fee);

                    Window window = dialog.getWindow();
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the window
                    // width and wraps its height. The transparent background and equal side
                    // padding on the decor view keep it off the screen edges.
                    ViewGroup.LayoutParams lay = window.getAttributes();
                    lay.width = -1;//设置宽度
                    lay.height = -2;//设置高度
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setAttributes((WindowManager.LayoutParams) lay);
                    window.getDecorView().setPadding(DensityUtil.b(10.0F), 0, DensityUtil.b(10.0F), 0);//设置两边的padding

                    RecyclerView recycler_user = dialog.findViewById(R.id.recycler_user);
                    WidgetUtils.initGridRecyclerView(recycler_user, 5, DensityUtil.b(10.0F));
                    FiterGridAdapter userAdapter = new FiterGridAdapter();
                    recycler_user.setAdapter(userAdapter);
                    // Head counts 1 to 10 are added as cells, with 2 preselected, so the first
                    // estimate is for two people.
                    for (int i = 1; i <= 10; i++) {
                        Map item = new HashMap();
                        item.put("text", "" + i);
                        item.put("num", i);
                        item.put("checked", 2 == i ? "1" : "0");
                        userAdapter.add(item);
                    }
                    // Single selection that can also be cleared. Clicking the checked cell
                    // unchecks it and leaves none checked; clicking another clears all cells and
                    // checks that one. With no head count, the total listener leaves the previous
                    // figures in place.
                    userAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
                        @Override
                        public void onItemClick(View v, Map item, int position) {
                            if ("1".equals(item.get("checked"))) {
                                item.put("checked", "0");
                            } else {
                                for (Object item2 : userAdapter.getData()) {
                                    ((Map) item2).put("checked", "0");
                                }
                                item.put("checked", "1");
                            }
                            userAdapter.notifyDataSetChanged();
                            total_fee.performClick();
                        }
                    });

                    // The image uses the list_zp captured before the merge when present, and
                    // otherwise the merged zp.
                    if (list_zp != null || map.get("zp") != null) {
                        ImageView zp = dialog.findViewById(R.id.zp);
                        ViewUtils.a(zp,
                                HttpUtil.resolveUrl((list_zp == null ? "" + map.get("zp") : list_zp) + ""));
                    }
                    ((TextView) dialog.findViewById(R.id.mc)).setText("" + map.get("mc"));
                    ((TextView) dialog.findViewById(R.id.dz)).setText("" + map.get("dz"));

                    RecyclerView recycler_room = dialog.findViewById(R.id.recycler_room);
                    WidgetUtils.initGridRecyclerView(recycler_room, 4, DensityUtil.b(10.0F));
                    FiterGridAdapter roomAdapter = new FiterGridAdapter(true);
                    recycler_room.setAdapter(roomAdapter);
                    // The room and gk grids use the same clear-or-select rule as the head-count
                    // grid. The must grid gets no click listener, so the user cannot change its
                    // selection.
                    roomAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
                        @Override
                        public void onItemClick(View v, Map item, int position) {
                            if ("1".equals(item.get("checked"))) {
                                item.put("checked", "0");
                            } else {
                                for (Object item2 : roomAdapter.getData()) {
                                    ((Map) item2).put("checked", "0");
                                }
                                item.put("checked", "1");
                            }
                            roomAdapter.notifyDataSetChanged();
                            total_fee.performClick();
                        }
                    });

                    RecyclerView recycler_gk = dialog.findViewById(R.id.recycler_gk);
                    WidgetUtils.initGridRecyclerView(recycler_gk, 4, DensityUtil.b(10.0F));
                    FiterGridAdapter gkAdapter = new FiterGridAdapter(true);
                    recycler_gk.setAdapter(gkAdapter);
                    gkAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
                        @Override
                        public void onItemClick(View v, Map item, int position) {
                            if ("1".equals(item.get("checked"))) {
                                item.put("checked", "0");
                            } else {
                                for (Object item2 : gkAdapter.getData()) {
                                    ((Map) item2).put("checked", "0");
                                }
                                item.put("checked", "1");
                            }
                            gkAdapter.notifyDataSetChanged();
                            total_fee.performClick();
                        }
                    });

                    RecyclerView recycler_must = dialog.findViewById(R.id.recycler_must);
                    WidgetUtils.initGridRecyclerView(recycler_must, 4, DensityUtil.b(10.0F));
                    FiterGridAdapter mustAdapter = new FiterGridAdapter(true);
                    recycler_must.setAdapter(mustAdapter);

                    // Each fy_list row is reset to unchecked and placed in exactly one grid. It
                    // goes to rooms when zdb_bz is "包厢费" or fylxmc ends with "房", and to gk when
                    // zdb_bz is "酒水促销" or fylxmc contains it. Otherwise it goes to must, where it
                    // is checked by default. Rows are changed in place, so the merged map's
                    // fy_list also gains checked, text and tip keys.
                    List fy_list = (List) map.get("fy_list");
                    if (fy_list != null && fy_list.size() > 0) {
                        for (Object item : fy_list) {
                            ((Map) item).put("checked", "0");
                            if ("包厢费".equals(((Map) item).get("zdb_bz"))
                                    || ("" + ((Map) item).get("fylxmc")).endsWith("房")) {
                                roomAdapter.getData().add((Map) item);
                                ((Map) item).put("text", ((Map) item).get("fylxmc"));
                                ((Map) item).put("tip", "¥" + ((Map) item).get("fl") + "起");
                            } else if ("酒水促销".equals(((Map) item).get("zdb_bz"))
                                    || ("" + ((Map) item).get("fylxmc")).indexOf("酒水促销") > -1) {
                                gkAdapter.getData().add((Map) item);
                                ((Map) item).put("text", "¥" + ((Map) item).get("fl"));
                            } else {
                                ((Map) item).put("checked", "1");
                                ((Map) item).put("text", ((Map) item).get("fylxmc"));
                                ((Map) item).put("tip", "¥" + ((Map) item).get("fl") + "起");
                                mustAdapter.getData().add((Map) item);
                            }
                        }
                    }


                    // gk and must rows are sorted by fl in ascending order. Every fl must parse as
                    // a double, or the sort throws NumberFormatException. Room rows keep the
                    // server order.
                    Collections.sort(gkAdapter.getData(), new Comparator<Map>() {
                        @Override
                        public int compare(Map o1, Map o2) {
                            Double a = Double.parseDouble("" + o1.get("fl"));
                            Double b = Double.parseDouble("" + o2.get("fl"));
                            return a.compareTo(b);
                        }
                    });
                    Collections.sort(mustAdapter.getData(), new Comparator<Map>() {
                        @Override
                        public int compare(Map o1, Map o2) {
                            Double a = Double.parseDouble("" + o1.get("fl"));
                            Double b = Double.parseDouble("" + o2.get("fl"));
                            return a.compareTo(b);
                        }
                    });
                    // The first row of each grid is checked. gk therefore starts on its lowest fl
                    // and rooms on their first listed row, while must rows are already all
                    // checked.
                    if (roomAdapter.getData().size() > 0)
                        roomAdapter.getData().get(0).put("checked", "1");
                    if (gkAdapter.getData().size() > 0) gkAdapter.getData().get(0).put("checked", "1");
                    if (mustAdapter.getData().size() > 0)
                        mustAdapter.getData().get(0).put("checked", "1");

                    roomAdapter.notifyDataSetChanged();
                    gkAdapter.notifyDataSetChanged();
                    mustAdapter.notifyDataSetChanged();

                    // Empty must or gk grids are hidden together with their titles. The room grid
                    // is always shown.
                    if (mustAdapter.getData().size() < 1) {
                        dialog.findViewById(R.id.tv_must).setVisibility(View.GONE);
                        recycler_must.setVisibility(View.GONE);
                    }
                    if (gkAdapter.getData().size() < 1) {
                        dialog.findViewById(R.id.tv_gk).setVisibility(View.GONE);
                        recycler_gk.setVisibility(View.GONE);
                    }

                    // Recomputes the estimate from the checked cells as total = room + must + gk ×
                    // people. For example, 2 people, a room at 300, must rows of 20 and 30 and a
                    // gk row at 80 give 300 + 50 + 160 = 510.00, or 255.00 each. Nothing is
                    // written unless a head count is chosen and the room sum is above zero.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int userNum = 0;
                            for (Object item : userAdapter.getData()) {
                                if ("1".equals(((Map) item).get("checked"))) {
                                    // num was stored as an Integer, so the cast unboxes it. Single
                                    // selection means at most one cell matches.
                                    userNum = (int) ((Map) item).get("num");
                                }
                            }
                            double roomFee = 0;
                            for (Object item : roomAdapter.getData()) {
                                if ("1".equals(((Map) item).get("checked"))) {
                                    roomFee += Double.parseDouble("" + ((Map) item).get("fl"));
                                }
                            }
                            double gkFee = 0;
                            for (Object item : gkAdapter.getData()) {
                                if ("1".equals(((Map) item).get("checked"))) {
                                    gkFee += Double.parseDouble("" + ((Map) item).get("fl"));
                                }
                            }
                            double mustFee = 0;
                            for (Object item : mustAdapter.getData()) {
                                if ("1".equals(((Map) item).get("checked"))) {
                                    mustFee += Double.parseDouble("" + ((Map) item).get("fl"));
                                }
                            }
                            if (userNum > 0 && (roomFee > 0)) {
                                double total = roomFee + mustFee + gkFee * userNum;
                                total_fee.setText(new DecimalFormat("0.00").format(total));
                                avg_fee.setText(new DecimalFormat("0.00").format(total / userNum));
                            }
                        }
                    };
                    total_fee.setOnClickListener(onClickListener);
                    // The help link opens the page that HttpUtil.buildUrl builds, inside
                    // WebFragment.
                    dialog.findViewById(R.id.jsq_help).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.openPage(WebFragment.class, "url",
                                    HttpUtil.buildUrl("app/ys/jsq_help.jsp"));
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // The dialog is shown, then total_fee is clicked once so the defaults produce
                    // an initial estimate: 2 people, the first room, the first gk and all must
                    // rows.
                    total_fee.performClick();
                } else if (isSuccess) {
                    XToastUtils.error("未找到指定的KTV信息！");
                }
            }
        });

    }

    /**
     * Builds a preview list from the comment's tp1 to tp4 URLs, only when tp1 is set. Each later
     * slot is added on its own, so tp1 and tp3 give two images. The preview opens at index 0 with
     * a dot indicator.
     */
    private void onPlItemClick(View view, int position) {
        Map comment = plAdapter.getItem(position);
        if (comment.get("tp1") != null) {
            List<ImageViewInfo> list = new ArrayList();
            list.add(new ImageViewInfo(HttpUtil.resolveUrl(comment.get("tp1") + "")));
            if (comment.get("tp2") != null) {
                list.add(new ImageViewInfo(HttpUtil.resolveUrl(comment.get("tp2") + "")));
            }
            if (comment.get("tp3") != null) {
                list.add(new ImageViewInfo(HttpUtil.resolveUrl(comment.get("tp3") + "")));
            }
            if (comment.get("tp4") != null) {
                list.add(new ImageViewInfo(HttpUtil.resolveUrl(comment.get("tp4") + "")));
            }

            PreviewBuilder.a(getActivity())
                    .a(list)
                    .a(0)
                    .b(R.color.colorAccent)
                    .a(PreviewBuilder.IndicatorType.Dot)
                    .b(PreviewActivity.class)
                    .a();
        }
    }

    /**
     * Bottom sheet listing sales contacts in a three-column grid. listData rows are reset to
     * unchecked in place, so the caller's list changes too. The chosen row is stored as the tag of
     * btn_submit, which both action buttons read. With no tag, both show a "请选择销售！" toast.
     */
    public static void showXsDialog(Fragment fragment, List<Map> listData) {
        BottomSheetDialog dialog = new BottomSheetDialog(fragment.getContext());
        final View dialogView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_ktvinfo_xs, null);

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        WidgetUtils.initGridRecyclerView(recyclerView, 3, 0);
        dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View btn_submit = dialogView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (btn_submit.getTag() == null) {
                    XToastUtils.error("请选择销售！");
                    return;
                }
                final Map tag = (Map) btn_submit.getTag();
                Map params = new HashMap();
                params.put("last_token", TokenUtils.getToken());
                params.put("ktv_uid", "" + tag.get("ktv_uid"));
                params.put("ktv_id", "" + tag.get("ktv_id"));

                // The call request is sent with the row's ktv_uid and ktv_id. Only on success is
                // the dialer opened with sjhm; ACTION_DIAL fills in the number without placing the
                // call.
                HttpUtil.get("newapi/v1/ktv/services/user/xs/call", params, new JsonCallBack<List>(false) {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                        if (isSuccess) {
                            Uri uri = Uri.parse("tel:" + tag.get("sjhm"));
                            Intent sendIntent = new Intent(Intent.ACTION_DIAL);
                            sendIntent.setData(uri);
                            v.getContext().startActivity(sendIntent);
                        }
                    }
                });

            }
        });

        View btn_wx = dialogView.findViewById(R.id.btn_wx);
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_submit.getTag() == null) {
                    XToastUtils.error("请选择销售！");
                    return;
                }
                Map tag = (Map) btn_submit.getTag();
                // The row's wx_mc is copied to the clipboard as plain text, and a toast confirms
                // it.
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, tag.get("wx_mc") + "");
                clipboard.setPrimaryClip(clip);
                XToastUtils.info("微信号已复制！");
            }
        });

        // The action buttons stay hidden until a row is picked.
        View view_btn = dialogView.findViewById(R.id.view_btn);
        view_btn.setVisibility(View.GONE);

        KtvXsGridAdapter adapter = new KtvXsGridAdapter();
        recyclerView.setAdapter(adapter);
        for (Object item : listData) {
            ((Map) item).put("checked", "0");
        }
        adapter.refresh(listData);
        adapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
            @Override
            public void onItemClick(View itemView, Map item, int position) {
                // Unlike the calculator grids, a click always selects: all rows are cleared and
                // the clicked row is checked, even if it was already checked. btn_wx is shown only
                // when the row has a wx_mc.
                for (Object item2 : adapter.getData()) {
                    ((Map) item2).put("checked", "0");
                }
                item.put("checked", "1");
                btn_submit.setTag(item);

                if (item.get("wx_mc") != null) {
                    btn_wx.setVisibility(View.VISIBLE);
                } else {
                    btn_wx.setVisibility(View.GONE);
                }
                view_btn.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();
            }
        });

        dialog.setContentView(dialogView);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WidgetUtils.transparentBottomSheetDialogBackground(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvinfo;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Chooses fy_list while fq1mc is selected, and fy_list2 otherwise. An empty or missing list
     * hides btn_fy and returns before any refresh. Otherwise the rows are copied into a new list
     * for fyAdapter, so the adapter does not hold ktvInfo's list object, though the row maps are
     * shared.
     */
    private void updateFyList(boolean isShow) {
        List list = (List) ktvInfo.get("fy_list");
        if (!fq1mc.isSelected()) {
            list = (List) ktvInfo.get("fy_list2");
        }
        if (list == null || list.size() == 0) {
            btn_fy.setVisibility(View.GONE);
            return;
        }

        List<Map> list_tmp = new ArrayList();
        btn_fy.setText("收起");
        for (Object item : list) {
            list_tmp.add((Map) item);
        }
        int showNum = list_tmp.size();
        fyAdapter.refresh(list_tmp);
    }


    /**
     * Opens KtvFyInfoFragment with the tapped fee row as its "info" argument.
     */
    private void onFyItemClick(View view, int position) {
        final Map item = fyAdapter.getItem(position);
        openPage(KtvFyInfoFragment.class, "info", item);
    }

    /**
     * Dispatches clicks for the page's buttons by view id. Each branch reads the current ktvInfo,
     * so it relies on initViews having stored the argument.
     */
    @OnClick
    @SingleClick
    public void onViewClicked(View view) {
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                btn_xs.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btn_xs.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        switch (view.getId()) {
            case R.id.btn_count:
                // Passing this page makes the dialog's info view only dismiss the dialog. The
                // dialog also merges fresh detail fields into ktvInfo.
                loadCountDialog(this, ktvInfo);
                break;
            case R.id.btn_update:
                openPage(KtvUpdateFragment.class, "ktv_id", ktvInfo.get("ktv_id"));
                break;
            case R.id.btn_collect:
                // The tag is sent as optype. Only after a successful response is it flipped and
                // the icon changed, so a failed request leaves the state unchanged. Tag "1" shows
                // the "收藏成功！" toast and becomes "0"; tag "0" becomes "1".
                Map params = new HashMap();
                params.put("last_token", TokenUtils.getToken());
                params.put("ktv_id", "" + ktvInfo.get("ktv_id"));
                params.put("optype", btn_collect.getTag() + "");
                HttpUtil.get("newapi/v1/ktv/services/ktv/follow", params, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                        if (isSuccess) {
                            if ("1".equals(btn_collect.getTag() + "")) {
                                btn_collect.setTag("0");
                                btn_collect.setImageResource(R.drawable.icon_ktv_info_3);
                                XToastUtils.success("收藏成功！");
                            } else {
                                btn_collect.setTag("1");
                                btn_collect.setImageResource(R.drawable.icon_ktv_info_4);
                                XToastUtils.success("取消收藏！");
                            }
                        }
                    }
                });
                break;
            case R.id.btn_fy:
                // Passes true unless the button currently reads "更多价格".
                updateFyList(!"更多价格".equals(btn_fy.getText()));
                break;
            case R.id.btn_driver:
                // Navigation sheet with Baidu, Gaode and Tencent map buttons. Only the Tencent
                // button is hidden when its package check fails; the Baidu and Gaode buttons fall
                // back to web route pages. Each button dismisses the sheet after acting.
                BottomSheetDialog dialog = new BottomSheetDialog(getContext());
                final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_map_driver, null);
                dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                View btn_map_baidu = dialogView.findViewById(R.id.btn_map_baidu);
                View btn_map_gaode = dialogView.findViewById(R.id.btn_map_gaode);
                View btn_map_tc = dialogView.findViewById(R.id.btn_map_tc);
                boolean baiduFlag = AppUtils.c("com.baidu.BaiduMap");
                boolean gaodeFlag = AppUtils.c("com.autonavi.minimap");
                boolean tcFlag = AppUtils.c("com.tencent.map");
                if (!tcFlag) {
                    btn_map_tc.setVisibility(View.GONE);
                }

                btn_map_baidu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the Baidu package check passes, a bdapp intent URI is parsed with
                        // Intent.getIntent. The destination is latlng:lat,lng|name:mc from the
                        // baidu_ keys, and a malformed URI is only logged.
                        if (AppUtils.c("com.baidu.BaiduMap")) {
                            try {
                                Intent intent = Intent.getIntent("intent://map/direction?" +
                                        "destination=" + "latlng:" + ktvInfo.get("baidu_lat") + "," + ktvInfo.get("baidu_lng") + "|name:" + ktvInfo.get("mc") +
                                        "&mode=driving&" +
                                        "&src=" + AppUtils.a() +
                                        "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                getActivity().startActivity(intent); //启动调用
                            } catch (URISyntaxException e) {
                                Log.e("intent", e.getMessage());
                            }
                        } else {
                            // Otherwise a toast is shown and the web direction page is used, with
                            // the destination URL-encoded as UTF-8. If encoding fails, the raw
                            // text is used; any other exception falls back to the market page. The
                            // intent starts only when some activity resolves it.
                            XToastUtils.info("您尚未安装百度地图APP!");
                            Uri uri = null;
                            try {
                                uri = Uri.parse("https://api.map.baidu.com/direction?" +
                                        "destination=" + URLEncoder.encode("latlng:" + ktvInfo.get("baidu_lat") + "," + ktvInfo.get("baidu_lng") + "|name:" + ktvInfo.get("mc"), "UTF-8") +
                                        "&mode=driving" +
                                        "&src=" + AppUtils.b() +
                                        "&coord_type=bd09ll&output=html");
                            } catch (UnsupportedEncodingException e) {
                                uri = Uri.parse("https://api.map.baidu.com/direction?" +
                                        "destination=" + "latlng:" + ktvInfo.get("baidu_lat") + "," + ktvInfo.get("baidu_lng") + "|name:" + ktvInfo.get("mc") +
                                        "&mode=driving" +
                                        "&src=" + AppUtils.b() +
                                        "&coord_type=bd09ll&output=html");
                            } catch (Exception e) {
                                uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                            }
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                getActivity().startActivity(intent);
                            }
                        }
                        dialog.dismiss();
                    }
                });

                btn_map_gaode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Gaode route uses gaode_lat and gaode_lng rather than the baidu_
                        // pair, with mc as poiname. Its web fallback follows the same three-step
                        // pattern as the Baidu one.
                        if (AppUtils.c("com.autonavi.minimap")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse("androidamap://navi?sourceApplication=" + AppUtils.a()
                                    + "&poiname=" + ktvInfo.get("mc")
                                    + "&lat=" + ktvInfo.get("gaode_lat")
                                    + "&lon=" + ktvInfo.get("gaode_lng") + "&dev=1&style=2"));
                            getActivity().startActivity(intent);

                        } else {
                            XToastUtils.info("您尚未安装高德地图APP!");
                            Uri uri = null;
                            try {
                                uri = Uri.parse("https://uri.amap.com/navigation?" +
                                        "from=&to=" + URLEncoder.encode(ktvInfo.get("gaode_lat") + "," + ktvInfo.get("gaode_lng") + "," + ktvInfo.get("mc"), "UTF-8") +
                                        "&mode=car" +
                                        "&src=" + AppUtils.b() +
                                        "&callnative=1");
                            } catch (UnsupportedEncodingException e) {
                                uri = Uri.parse("https://uri.amap.com/navigation?" +
                                        "from=&to=" + ktvInfo.get("gaode_lat") + "," + ktvInfo.get("gaode_lng") + "," + ktvInfo.get("mc") +
                                        "&mode=car" +
                                        "&src=" + AppUtils.b() +
                                        "&callnative=1");
                            } catch (Exception e) {
                                uri = Uri.parse("market://details?id=com.autonavi.minimap");
                            }
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                getActivity().startActivity(intent);
                            }
                        }
                        dialog.dismiss();
                    }
                });

                btn_map_tc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Tencent route sends ktvInfo's "name" value and the gaode_
                        // coordinates. When no activity resolves the intent, an error toast is
                        // shown instead.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive"
                                + "&to=" + ktvInfo.get("name")
                                + "&tocoord=" + ktvInfo.get("gaode_lat") + ","
                                + ktvInfo.get("gaode_lng")));
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(intent);
                        } else {
                            XToastUtils.error("未安装腾讯地图!");
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                WidgetUtils.transparentBottomSheetDialogBackground(dialog);
                break;
            case R.id.btn_mt:
                // Opens KtvMtListFragment with the whole ktvInfo.
                openPage(KtvMtListFragment.class, "info", ktvInfo);
                break;
            case R.id.btn_all_pl:
            case R.id.btn_pl:
                // btn_pl opens KtvPlFragment and btn_all_pl opens KtvPlListFragment, both given
                // the whole ktvInfo.
                if (view.getId() == R.id.btn_pl) {
                    openPage(KtvPlFragment.class, "info", ktvInfo);
                } else {
                    openPage(KtvPlListFragment.class, "info", ktvInfo);
                }
                break;
            case R.id.btn_share:
                // The Bitmap returned for the page view is passed to StartUpApp.shareMiniProgram
                // together with the venue id, name and address as strings.
                Bitmap bm = DrawableUtils.a(findViewById(R.id.page));
                StartUpApp.shareMiniProgram(getContext()
                        , "" + ktvInfo.get("ktv_id")
                        , "" + ktvInfo.get("mc")
                        , "" + ktvInfo.get("dz")
                        , bm);
                break;
            case R.id.iv_fp_sm:
                // The popup appears only when fillDetail stored fp_sm in the tag. Text width is
                // capped at 250 dp, and padding and line spacing come from DensityUtils. The sxf
                // branch below is identical apart from using iv_sxf_sm.
                if (iv_fp_sm.getTag() != null) {
                    XUIPopup xuiPopup = new XUIPopup(getContext());
                    TextView infoTextView = new TextView(getContext());
                    infoTextView.setLayoutParams(xuiPopup.a(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    infoTextView.setLineSpacing(DensityUtils.a(10.0f), 1.0f);
                    infoTextView.setMaxWidth(DensityUtils.dp2px(getContext(), 250.0f));
                    int padding = DensityUtils.a(10.0f);
                    infoTextView.setPadding(padding, padding, padding, padding);
                    infoTextView.setText(iv_fp_sm.getTag() + "");
                    infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_content_text));
                    infoTextView.setTypeface(XUI.c());
                    xuiPopup.b(infoTextView);
                    xuiPopup.a(3);
                    xuiPopup.b(0);
                    xuiPopup.c(view);
                }
                break;
            case R.id.iv_sxf_sm:
                if (iv_sxf_sm.getTag() != null) {
                    XUIPopup xuiPopup = new XUIPopup(getContext());
                    TextView infoTextView = new TextView(getContext());
                    infoTextView.setLayoutParams(xuiPopup.a(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    infoTextView.setMaxWidth(DensityUtils.dp2px(getContext(), 250.0f));
                    infoTextView.setLineSpacing(DensityUtils.a(10.0f), 1.0f);
                    int padding = DensityUtils.a(10.0f);
                    infoTextView.setPadding(padding, padding, padding, padding);
                    infoTextView.setText(iv_sxf_sm.getTag() + "");
                    infoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.xui_config_color_content_text));
                    infoTextView.setTypeface(XUI.c());
                    xuiPopup.b(infoTextView);
                    xuiPopup.a(3);
                    xuiPopup.b(0);
                    xuiPopup.c(view);
                }
                break;
            case R.id.btn_xs:
            case R.id.recyclerview_xs_bg:
                // With no sales rows a warning is shown. Otherwise the sheet gets xsAdapter's own
                // data list, whose rows showXsDialog changes in place.
                if (xsAdapter.getItemCount() < 1) {
                    XToastUtils.warning("暂无销售！");
                    break;
                }
                showXsDialog(this, xsAdapter.getData());
                break;
            case R.id.fq1mc:
                // The two tabs are kept exclusive before updateFyList, which picks fy_list or
                // fy_list2 from fq1mc's selection.
                fq1mc.setSelected(true);
                fq2mc.setSelected(false);
                updateFyList(true);
                break;
            case R.id.fq2mc:
                fq1mc.setSelected(false);
                fq2mc.setSelected(true);
                updateFyList(true);
                break;
        }
    }
}
