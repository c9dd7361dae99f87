/*
 * Lets a user create a KTV venue or edit an existing one through three panels: base fields tied to
 * a map marker and reverse geocoding, a price list that merges dictionary entries with saved fees,
 * and a grid of up to four photos. An empty "ktv_id" argument runs a two-step create flow that
 * ends in one multipart request. Otherwise a button menu opens one panel at a time, and submit
 * saves only that panel. loadKtvInfo fills the static ktvInfo map, loadFormData turns it into
 * views and adapter rows, dialogs edit those row maps in place, and onViewClicked reads them back
 * into request parameters, so whichever panel is visible decides both the fields sent and the
 * endpoint.
 */
package com.talvazo.ktv.fragment.index;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.KtvUpdateJgAdapter;
import com.talvazo.ktv.adapter.KtvUpdatePeopleGridAdapter;
import com.talvazo.ktv.adapter.KtvUpdateZpGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.GsonUtil;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LatLonUtil;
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
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.shadow.ShadowTextView;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the listener for its own GeoCoder: the reverse lookups that updateMarker starts deliver
 * their answer to onGetReverseGeoCodeResult, and the forward-geocode callback is left empty.
 */
@Page(name = "修改KTV信息")
public class KtvUpdateFragment extends BaseFragment implements OnGetGeoCoderResultListener {

    /**
     * Bound from the layout; initViews passes it to initMap, which configures it and returns the
     * controller kept in baiduMap.
     */
    @BindView(R.id.bmapView)
    MapView mMapView = null;
    /**
     * Assigned in initViews from initMap; updateMarker returns at once while it is still null, and
     * loadKtvInfo recentres it when a record with coordinates arrives.
     */
    private BaiduMap baiduMap = null;
    @BindView(R.id.btn_view)
    LinearLayout btn_view;
    @BindView(R.id.zp_view)
    LinearLayout zp_view;
    @BindView(R.id.jg_view)
    LinearLayout jg_view;
    @BindView(R.id.btn_submit)
    ShadowTextView btn_submit;
    @BindView(R.id.recycler_zp)
    RecyclerView recycler_zp;
    /**
     * Static, so one map is shared by every instance and outlives this fragment. initViews resets
     * it to an empty map, loadKtvInfo replaces it with the fetched record plus a computed
     * "distance", loadFormData and onResume read it, and the "info_view" click hands it to the
     * detail page.
     */
    public static Map ktvInfo = new HashMap();
    @BindView(R.id.recycler_jg)
    RecyclerView recycler_jg;
    /**
     * Photo grid rows are maps: a row without "path" acts as the trailing add slot, a row with
     * "tpid" is sent back by id in "oldids", and a row with a "path" is uploaded as a file.
     */
    private KtvUpdateZpGridAdapter zpAdapter;
    /**
     * Price rows are maps; rows without "sflxmc" are the empty separators that clicks and submit
     * skip, and the row's "sflx" picks both its dialog and how submit reads it.
     */
    KtvUpdateJgAdapter jgAdapter;
    TitleBar titleBar;
    @BindView(R.id.base_view)
    LinearLayout base_view;
    @BindView(R.id.bg_view)
    View bg_view;
    @BindView(R.id.et_mc)
    TextView et_mc;
    @BindView(R.id.et_dz)
    TextView et_dz;
    @BindView(R.id.et_yysj)
    TextView et_yysj;
    /**
     * Set from the fragment arguments in initTitleBar; an empty or null value selects the create
     * flow in every branch that checks it.
     */
    String ktvId;
    @BindView(R.id.btn_change)
    View btn_change;
    /**
     * Built on first use by showChangeKtvDialog and reused for every later call.
     */
    MaterialDialog changeKtvDialog;
    private GeoCoder geoCoder = null;
    /**
     * The last marker placed by updateMarker; submit sends its position as "lng"/"lat" and sends
     * no coordinates while it is still null.
     */
    private MarkerOptions markerOptions = null;

    @BindView(R.id.info_view)
    View info_view;
    /**
     * View of the "添加包房" title action; every panel switch sets its visibility so it shows only
     * while price rows are on screen.
     */
    private TextView rightTextView;
    private MaterialDialog tplxDialog;
    /**
     * Image-type name to code, filled once from the "KTV_TPLX" dictionary by showImageTypeDialog;
     * its key set is the list the user chooses from, in HashMap order.
     */
    Map<String, String> tplxMap = new HashMap();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvupdate;
    }

    @Override
    protected void initViews() {
        // Resetting the static map keeps a previous instance's record out of this one until
        // loadKtvInfo runs, and keeps onResume from moving the marker to stale coordinates.
        ktvInfo = new HashMap();
        // Four-column grid for the photo panel; its rows start as just the add slot created below.
        WidgetUtils.initGridRecyclerView(recycler_zp, 4, 0);
        zpAdapter = new KtvUpdateZpGridAdapter();
        recycler_zp.setAdapter(zpAdapter);
        WidgetUtils.initRecyclerView(recycler_jg, 0);
        jgAdapter = new KtvUpdateJgAdapter();
        recycler_jg.setAdapter(jgAdapter);
        // An empty map has no "path", so onPhotoItemClick treats it as the add slot that opens the
        // picker; it has to stay last because onActivityResult inserts new photos one position
        // before the end.
        Map addSlot = new HashMap();
        zpAdapter.b(addSlot);
        zpAdapter.setOnItemClickListener((view, data, position) -> {
            onPhotoItemClick(data, position);
        });
        // Create mode starts on the base panel with submit labelled "下一步"; edit mode starts on the
        // button menu and the info card, with submit hidden until a panel is opened.
        if (StringUtils.isEmpty(ktvId)) {
            info_view.setVisibility(View.GONE);
            btn_view.setVisibility(View.GONE);
            base_view.setVisibility(View.VISIBLE);
            bg_view.setVisibility(View.GONE);
            jg_view.setVisibility(View.GONE);
            zp_view.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setText("下一步");
            if (rightTextView != null) rightTextView.setVisibility(View.GONE);
        } else {
            info_view.setVisibility(View.VISIBLE);
            btn_view.setVisibility(View.VISIBLE);
            base_view.setVisibility(View.GONE);
            bg_view.setVisibility(View.VISIBLE);
            jg_view.setVisibility(View.GONE);
            zp_view.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
            btn_submit.setText("提交");
            if (rightTextView != null) rightTextView.setVisibility(View.GONE);
        }
        // In edit mode this fetches the record and fills the form from its callback; in create
        // mode it builds the price rows straight away.
        loadKtvInfo();
        baiduMap = initMap(mMapView);
        //初始化地址逆解析获取对象
        geoCoder = GeoCoder.newInstance();
        // Reverse-geocode answers come back to onGetReverseGeoCodeResult on this fragment.
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The first marker waits until the map has loaded; passing null makes updateMarker use the
        // current location, and if none is known the map is left without a marker.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                KtvUpdateFragment.this.updateMarker(null);
            }
        });
    }

    /**
     * Fills the edit-mode views from ktvInfo, then fetches both fee dictionaries and builds
     * jgAdapter's rows in a fixed order: room rows, a separator, charge rows, a separator, then
     * the "yh", "bi", "jz" and "fb" rows. Each separator appears only when its dictionary group is
     * non-empty. In create mode only the price rows are built.
     */
    private void loadFormData() {
        //填充表单数据
        if (!StringUtils.isEmpty(ktvId)) {
            setViewText(R.id.mc, "" + ktvInfo.get("mc"));
            //距离
            if (ktvInfo.get("distance") != null) {
                // "distance" comes from loadKtvInfo. Above 1000 it is divided by 1000 and labelled
                // "公里", otherwise labelled "米" and clamped at zero: 2350 shows "2.35公里", 640 shows
                // "640.00米", and -3 shows "0.00米".
                double distance = Double.parseDouble("" + ktvInfo.get("distance"));
                String distanceStr;
                if (distance > 1000) {
                    distance /= 1000;
                    distanceStr = "公里";
                } else {
                    if (distance < 0) distance = 0;
                    distanceStr = "米";
                }
                setViewText(R.id.dz, ktvInfo.get("dqmc") + " " + String.format("%.2f", distance) + distanceStr);
            } else {
                setViewText(R.id.dz, "" + ktvInfo.get("dqmc"));
            }
            if (ktvInfo.get("zp") != null) {
                // Runs only when the record has "zp"; the stored value is passed through
                // HttpUtil.resolveUrl before the image view gets it.
                ViewUtils.a((ImageView) findViewById(R.id.zp), HttpUtil.resolveUrl("" + ktvInfo.get("zp")));
            }
            et_mc.setText("" + ktvInfo.get("mc"));
            et_dz.setText("" + ktvInfo.get("dz"));
            et_yysj.setText("" + ktvInfo.get("yysj"));
            // Working on a copy lets the add slot be appended without touching the record's list;
            // three saved photos give four grid rows, while four saved photos get no add slot.
            if (ktvInfo.get("tp_list") != null) {
                List<Map> tpList = (List<Map>) ktvInfo.get("tp_list");
                List<Map> list = new ArrayList<>();
                list.addAll(tpList);
                if (list.size() < 4) list.add(new HashMap());
                zpAdapter.refresh(list);
            }
            if (ktvInfo.get("tp_list") != null) {
                List<Map> wbList = (List<Map>) ktvInfo.get("tp_list");
                if (wbList.size() < 4) wbList.add(new HashMap());
                zpAdapter.refresh(wbList);
            }
        }
        //加载价格
        HttpUtil.getDictList("KTV_FJLX,KTV_SFLX", new JsonCallBack<List>() {
            @Override
            public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                List<Map> fjList = new ArrayList<>();//房间类型
                List<Map> sflxList = new ArrayList<>();//收费类型
                for (Map map : (List<Map>) data) {
                    // Entries whose "bz" is "包厢费" are left out of both groups.
                    if ("包厢费".equals(map.get("bz"))) {
                        continue;
                    }
                    // Every kept entry also carries "sflxmc"/"sflx", the keys that rows, dialogs
                    // and submit read; room entries additionally get "fj_fjlxmc"/"fj_fjlx".
                    map.put("sflxmc", map.get("name"));
                    map.put("sflx", map.get("code"));
                    if ("KTV_FJLX".equals(map.get("visiontype"))) {
                        map.put("fj_fjlxmc", map.get("name"));
                        map.put("fj_fjlx", map.get("code"));
                        fjList.add(map);
                    }
                    if ("KTV_SFLX".equals(map.get("visiontype"))) {
                        sflxList.add(map);
                    }
                }
                List<Map> ktvfylist = new ArrayList<>();
                // Codes already placed in the list, used to skip repeats when dictionary rows are
                // appended below.
                Set<String> ktvfylistCodes = new HashSet<>();
                List<Map> savedFyList = (List<Map>) ktvInfo.get("fy_list");
                if (savedFyList == null) savedFyList = new ArrayList<>();
                Map<String, Map> fylistMap = new HashMap<>();
                // Each saved fee gets a display "jgstr": "fl" plus "元", then "xssj" plus "小时" when
                // "sfxs" is "1" or "不限时" otherwise, then a comma and "yhsm" if present. For fl
                // 198, sfxs "1", xssj 3 and no yhsm it reads "198元3小时".
                for (Map<String, Object> fy : savedFyList) {
                    String jgstr = fy.get("fl") + "元";
                    if ("1".equals(fy.get("sfxs"))) {
                        jgstr += fy.get("xssj") + "小时";
                    } else {
                        jgstr += "不限时";
                    }
                    if (fy.get("yhsm") != null && !StringUtils.isEmpty("" + fy.get("yhsm"))) {
                        jgstr += "," + fy.get("yhsm");
                    }
                    fy.put("jgstr", jgstr);
                    // Every saved fee is indexed by its "sflx", so a charge entry from the
                    // dictionary can pick up the saved values in the merge below.
                    fylistMap.put("" + fy.get("sflx"), fy);
                    // A saved fee with a non-empty "fj_fjlx" becomes a room row directly; any
                    // other is only tagged "KTV_SFLX" and reaches the list through the merge with
                    // its dictionary entry.
                    if (fy.get("fj_fjlx") != null && !StringUtils.isEmpty("" + fy.get("fj_fjlx"))) {
                        fy.put("visiontype", "KTV_FJLX");
                        ktvfylist.add(fy);
                    } else {
                        fy.put("visiontype", "KTV_SFLX");
                    }
                    // "name"/"code" mirror the saved keys, so saved rows look like dictionary
                    // entries to the dialogs and to later lookups.
                    fy.put("name", fy.get("sflxmc"));
                    fy.put("code", fy.get("sflx"));
                }
                // Dictionary room types fill the room group only when the record has no saved room
                // fees, so a saved venue lists just its own rooms.
                if (ktvfylist.size() == 0) {
                    for (Map fj : fjList) {
                        if (ktvfylistCodes.contains(fj.get("code"))) {
                            continue;
                        }
                        ktvfylist.add(fj);
                        fj.put("fj_fjlx", fj.get("code"));
                        fj.put("fj_fjlxmc", fj.get("name"));
                        ktvfylistCodes.add("" + fj.get("code"));
                    }
                }
                // An empty map is the separator; with no "sflxmc" it is skipped by clicks and
                // submit, and it marks where showFeeItemDialog inserts a newly added room.
                if (fjList.size() > 0) {
                    //添加费用分割条
                    ktvfylist.add(new HashMap());
                }
                for (Map sflx : sflxList) {
                    if (ktvfylistCodes.contains(sflx.get("code"))) {
                        continue;
                    }
                    // The lookup uses "sflx", which equals "code" for dictionary entries. putAll
                    // copies the saved fee over the entry, so its "fl", "jgstr" and limit fields
                    // replace the defaults while the row keeps its dictionary position.
                    Map ktvFy = fylistMap.get("" + sflx.get("sflx"));
                    if (ktvFy != null) {
                        sflx.putAll(ktvFy);
                    }
                    ktvfylist.add(sflx);
                    ktvfylistCodes.add("" + sflx.get("code"));
                }
                if (sflxList.size() > 0) {
                    //添加费用分割条
                    ktvfylist.add(new HashMap());
                }
                //优惠说明
                Map yhsmmap = new HashMap();
                // The four trailing rows are built here rather than fetched: their "sflx" values
                // "yh", "bi", "jz" and "fb" are what onJgItemClick and submit switch on, and each
                // takes its fields from ktvInfo only when they are set.
                yhsmmap.put("sflxmc", "优惠说明");
                yhsmmap.put("sflx", "yh");
                if (ktvInfo.get("yhxx") != null && !StringUtils.isEmpty("" + ktvInfo.get("yhxx"))) {
                    yhsmmap.put("jgstr", ktvInfo.get("yhxx"));
                    yhsmmap.put("yhxx", ktvInfo.get("yhxx"));
                }
                ktvfylist.add(yhsmmap);
                //啤酒价格
                Map pjjgmap = new HashMap();
                pjjgmap.put("sflxmc", "啤酒价格");
                pjjgmap.put("sflx", "bi");
                if (ktvInfo.get("pjjg_min") != null && !StringUtils.isEmpty("" + ktvInfo.get("pjjg_min"))) {
                    pjjgmap.put("pjjg_min", ktvInfo.get("pjjg_min"));
                }
                if (ktvInfo.get("pjjg_max") != null && !StringUtils.isEmpty("" + ktvInfo.get("pjjg_max"))) {
                    pjjgmap.put("pjjg_max", ktvInfo.get("pjjg_max"));
                }
                // The display text follows what is present: min 8 and max 15 give "8到15元", only
                // min 8 gives "8元", and neither leaves "jgstr" unset.
                if (pjjgmap.get("pjjg_min") != null && pjjgmap.get("pjjg_max") != null) {
                    pjjgmap.put("jgstr", pjjgmap.get("pjjg_min") + "到" + pjjgmap.get("pjjg_max") + "元");
                } else if (pjjgmap.get("pjjg_min") != null) {
                    pjjgmap.put("jgstr", pjjgmap.get("pjjg_min") + "元");
                } else if (pjjgmap.get("pjjg_max") != null) {
                    pjjgmap.put("jgstr", pjjgmap.get("pjjg_max") + "元");
                }
                ktvfylist.add(pjjgmap);
                //结帐手续费
                Map jzmap = new HashMap();
                jzmap.put("sflxmc", "结帐手续费");
                jzmap.put("sflx", "jz");
                // The row defaults to flag "0" and takes the saved values only when ktvInfo's flag
                // is "1" and "sxf_fl" is non-empty; an "sxf_lx" of "je" shows the rate with 元, any
                // other value with %.
                jzmap.put("sxf_sfbz", "0");
                if ("1".equals(ktvInfo.get("sxf_sfbz"))) {
                    if (ktvInfo.get("sxf_fl") != null && !StringUtils.isEmpty("" + ktvInfo.get("sxf_fl"))) {
                        if ("je".equals(ktvInfo.get("sxf_lx"))) {
                            jzmap.put("jgstr", ktvInfo.get("sxf_fl") + "元");
                        } else {
                            jzmap.put("jgstr", ktvInfo.get("sxf_fl") + "%");
                        }
                        jzmap.put("sxf_sfbz", ktvInfo.get("sxf_sfbz"));
                        jzmap.put("sxf_fl", ktvInfo.get("sxf_fl"));
                        jzmap.put("sxf_lx", ktvInfo.get("sxf_lx"));
                        jzmap.put("sxf_sm", ktvInfo.get("sxf_sm"));
                    }
                }
                ktvfylist.add(jzmap);
                //发票
                Map fbmap = new HashMap();
                fbmap.put("sflxmc", "发票");
                fbmap.put("sflx", "fb");
                // Same rule as the row above, except that the rate is always shown with %.
                fbmap.put("fp_sfbz", "0");
                if ("1".equals(ktvInfo.get("fp_sfbz"))) {
                    if (ktvInfo.get("fp_fl") != null && !StringUtils.isEmpty("" + ktvInfo.get("fp_fl"))) {
                        fbmap.put("jgstr", ktvInfo.get("fp_fl") + "%");
                        fbmap.put("fp_sfbz", ktvInfo.get("fp_sfbz"));
                        fbmap.put("fp_fl", ktvInfo.get("fp_fl"));
                        fbmap.put("fp_sm", ktvInfo.get("fp_sm"));
                    }
                }
                ktvfylist.add(fbmap);
                // Replaces all price rows, so any unsaved edits to the previous row maps are
                // discarded on reload.
                jgAdapter.refresh(ktvfylist);
            }
        });
    }

    /**
     * In edit mode fetches the record by token and "ktv_id", keeps the first element as ktvInfo,
     * adds the distance from the current location and centres the map on the venue; loadFormData
     * then runs whether or not the fetch succeeded. In create mode it hides the info card and
     * builds the price rows at once.
     */
    final void loadKtvInfo() {
        //刷新KTV详情
        if (!StringUtils.isEmpty(ktvId)) {
            Map<String, String> params = new HashMap<>();
            params.put("last_token", TokenUtils.getToken());
            params.put("ktv_id", ktvId + "");
            HttpUtil.get(" newapi/v1/ktv/services/ktv/baseinfo", params, new JsonCallBack<List>(false) {
                @Override
                public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                    // If the bound view is already null when the response arrives, nothing is
                    // filled in and loadFormData is skipped as well.
                    if (info_view == null) {
                        return;
                    }
                    // On failure or an empty list ktvInfo keeps its previous contents and the info
                    // card is left as it was.
                    if (isSuccess && data != null) {
                        if (data.size() > 0) {
                            ktvInfo = (Map) data.get(0);
                            //计算距离
                            if (ktvInfo.get("baidu_lng") != null && ktvInfo.get("baidu_lat") != null) {
                                BDLocation loc = LocationService.getInstance().getLocation();
                                if (loc != null) {
                                    // The casts need "baidu_lng"/"baidu_lat" to arrive as Double;
                                    // the distance is skipped while no location is known, but the
                                    // map is still centred.
                                    double distance = LatLonUtil.getDistance((Double) ktvInfo.get("baidu_lng"), (Double) ktvInfo.get("baidu_lat"), loc.getLongitude(), loc.getLatitude());
                                    ktvInfo.put("distance", distance);
                                }
                                // LatLng takes latitude first, the reverse of the argument order
                                // in the getDistance call above.
                                LatLng center = new LatLng(((Double) ktvInfo.get("baidu_lat")), (Double) ktvInfo.get("baidu_lng"));
                                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
                            }
                            info_view.setVisibility(View.VISIBLE);
                        }
                    }
                    loadFormData();
                }
            });
        } else {
            info_view.setVisibility(View.GONE);
            loadFormData();
        }
    }


    @Override
    protected void initListeners() {
        //设置条目点击事件
        jgAdapter.setOnItemClickListener((itemView, position) -> {
            // Price rows are handled by onJgItemClick, which picks an editor by the row's "sflx".
            onJgItemClick(itemView, position);
        });
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // A cancelled picker or any other result code leaves the grid untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择
                Set<String> tpSet = new HashSet<>();
                // Paths already in the grid, so picking the same file again does not add a second
                // copy.
                for (Map m : zpAdapter.getData()) {
                    String path = (String) m.get("path");
                    if (StringUtils.isEmpty(path)) {
                        continue;
                    }
                    tpSet.add(path);
                }
                // originalPaths records every picked file's own path; the image-upload callback
                // deletes only files outside this set, which are the cut or compressed copies.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectedMedia) {
                    originalPaths.add(media.getPath());
                    String path;
                    // A cut-only pick uses the cut file, any compressed pick uses the compressed
                    // file, and everything else uses the original.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    if (path == null) {
                        continue;
                    }
                    if (tpSet.contains(path)) {
                        continue;
                    }
                    // The count includes the trailing add slot, so 5 means four photos; the rest
                    // of the picks are dropped with an error toast.
                    if (zpAdapter.getItemCount() >= 5) {
                        XToastUtils.error("最多上传4张图片！");
                        return;
                    }
                    Map newItem = new HashMap();
                    newItem.put("path", path);
                    // Inserted one position before the end so the add slot stays last: with one
                    // photo and the slot, the new photo goes to index 1.
                    zpAdapter.a(zpAdapter.getItemCount() - 1, newItem);
                    zpAdapter.notifyDataSetChanged();
                }
                // A count above 4 means four photos plus the slot; the last index, which is the
                // add slot's, is passed to a.
                if (zpAdapter.getItemCount() > 4) {
                    zpAdapter.a(zpAdapter.getItemCount() - 1);
                }
                break;
        }
    }

    /**
     * The picker's most recent selection; onPhotoItemClick clears it before each launch.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Only added to, so it grows across picks for the life of this fragment.
     */
    private Set<String> originalPaths = new HashSet<>();

    /**
     * Only reverse lookups are started by this class, so forward results are not used.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Answers the lookups started by updateMarker, which happen only in create mode, and writes
     * the found address into the base panel's address field.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {//无位置信息
            return;
        }
        // Overwrites whatever the field held, including text set by onResume just before.
        et_dz.setText(reverseGeoCodeResult.getAddress());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when ktvInfo carries "baidu_lat", then copies "mc"/"dz" into the base fields
        // and moves the marker; both coordinates must be Double. In create mode updateMarker also
        // starts a reverse lookup whose answer later replaces the "dz" text set here.
        if (KtvUpdateFragment.ktvInfo != null && KtvUpdateFragment.ktvInfo.get("baidu_lat") != null) {
            et_mc.setText("" + KtvUpdateFragment.ktvInfo.get("mc"));
            et_dz.setText("" + KtvUpdateFragment.ktvInfo.get("dz"));
            updateMarker(new LatLng((Double) KtvUpdateFragment.ktvInfo.get("baidu_lat"), (Double) KtvUpdateFragment.ktvInfo.get("baidu_lng")));
        }
    }

    /**
     * One handler for every bound button: the panel buttons change visibility, and submit reads
     * that visibility to decide what to send and where.
     */
    @OnClick({R.id.btn1, R.id.btn_mc, R.id.btn_dz, R.id.btn_submit, R.id.btn2, R.id.btn_change, R.id.btn3, R.id.et_yysj, R.id.info_view})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1://基础信息
                // Each panel button hides the menu, shows one panel with submit and hides the
                // change button; only the price panel also shows the add-room action and hides the
                // info card.
                btn_view.setVisibility(View.GONE);
                base_view.setVisibility(View.VISIBLE);
                bg_view.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                titleBar.a("修改KTV信息-基本信息");
                btn_change.setVisibility(View.GONE);
                if (rightTextView != null)
                    rightTextView.setVisibility(View.GONE);
                break;
            case R.id.btn2://房间价格
                btn_view.setVisibility(View.GONE);
                jg_view.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                titleBar.a("修改KTV信息-价格");
                btn_change.setVisibility(View.GONE);
                if (rightTextView != null)
                    rightTextView.setVisibility(View.VISIBLE);
                info_view.setVisibility(View.GONE);
                break;
            case R.id.btn3://KTV图片
                btn_view.setVisibility(View.GONE);
                zp_view.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                titleBar.a("修改KTV信息-照片");
                btn_change.setVisibility(View.GONE);
                if (rightTextView != null)
                    rightTextView.setVisibility(View.GONE);
                break;
            case R.id.btn_change://修改KTV
                showChangeKtvDialog();
                break;
            // Name and address are both edited on KtvDzFragment.
            case R.id.btn_mc://修改名称
            case R.id.btn_dz://修改地址
                openPage(KtvDzFragment.class);
                break;
            case R.id.et_yysj://修改营业时间
                showBusinessHoursPicker();
                break;
            case R.id.btn_submit:
                // Both base fields are required for every submit, including price or photo saves
                // in edit mode, where they hold the record's loaded values.
                String name = "" + et_mc.getText();
                if (StringUtils.isEmpty("" + name)) {
                    XToastUtils.error("请输入名称！");
                    return;
                }
                String address = "" + et_dz.getText();
                if (StringUtils.isEmpty("" + address)) {
                    XToastUtils.error("请输入地址！");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                Map<String, File> fileParams = new HashMap<>();
                params.put("last_token", TokenUtils.getToken());
                // Base fields are sent on both create presses and on edit-mode base saves; in the
                // create flow the first press returns before sending them.
                if (StringUtils.isEmpty(ktvId) || base_view.getVisibility() == View.VISIBLE) {
                    //公共的
                    params.put("mc", "" + et_mc.getText());
                    params.put("dz", "" + et_dz.getText());
                    if (markerOptions != null) {
                        params.put("maptype", "baidu");
                        LatLng ll = markerOptions.getPosition();
                        params.put("lng", ll.longitude + "");
                        params.put("lat", ll.latitude + "");
                    }
                    String yysj = "" + et_yysj.getText();
                    // Business hours are stored as "start-end" by showBusinessHoursPicker;
                    // "09:00-02:00" sends yysj_ks "09:00" and yysj_js "02:00", and text with no
                    // "-" or one only at position 0 sends neither.
                    if (!StringUtils.isEmpty(yysj) && yysj.indexOf("-") > 0) {
                        params.put("yysj_ks", yysj.split("-")[0] + "");
                        params.put("yysj_js", yysj.split("-")[1] + "");
                    }
                }
                // First press in create mode sends nothing and moves to a second step that shows
                // the price and photo panels together, with submit relabelled "提交".
                if (StringUtils.isEmpty(ktvId) && base_view.getVisibility() == View.VISIBLE) {
                    //新增ktv的基础信息
                    //跳到下一步
                    btn_submit.setText("提交");
                    jg_view.setVisibility(View.VISIBLE);
                    zp_view.setVisibility(View.VISIBLE);
                    base_view.setVisibility(View.GONE);
                    bg_view.setVisibility(View.VISIBLE);
                    if (rightTextView != null)
                        rightTextView.setVisibility(View.VISIBLE);
                    return;
                } else if (StringUtils.isEmpty(ktvId) || jg_view.getVisibility() == View.VISIBLE) {
                    //修改价格
                    List list = new ArrayList();
                    // Reached on the second create press or an edit-mode price save. Separators
                    // are skipped, the four fixed rows become flat parameters, and every other row
                    // goes into "ktv_fy" only once it has an "fl".
                    for (Map m : jgAdapter.getData()) {
                        if (m.get("sflxmc") == null) continue;
                        String sflx = "" + m.get("sflx");
                        if ("bi".equals(sflx)) {
                            if (m.get("pjjg_min") != null && !StringUtils.isEmpty("" + m.get("pjjg_min"))) {
                                params.put("pjjg_min", "" + m.get("pjjg_min"));
                            }
                            if (m.get("pjjg_max") != null && !StringUtils.isEmpty("" + m.get("pjjg_max"))) {
                                params.put("pjjg_max", "" + m.get("pjjg_max"));
                            }
                            continue;
                        }
                        if ("jz".equals(sflx)) {
                            // "sxf_sfbz" is sent whenever the row is present, and becomes "1" only
                            // with a non-empty "sxf_fl"; "fp_sfbz" below follows the same rule.
                            params.put("sxf_sfbz", "0");
                            if ("1".equals(m.get("sxf_sfbz"))) {
                                if (m.get("sxf_fl") != null && !StringUtils.isEmpty("" + m.get("sxf_fl"))) {
                                    params.put("sxf_fl", "" + m.get("sxf_fl"));
                                    params.put("sxf_lx", "" + m.get("sxf_lx"));
                                    params.put("sxf_sm", "" + m.get("sxf_sm"));
                                    params.put("sxf_sfbz", "1");
                                }
                            }
                            continue;
                        }
                        if ("fb".equals(sflx)) {
                            params.put("fp_sfbz", "0");
                            if ("1".equals(m.get("fp_sfbz"))) {
                                if (m.get("fp_fl") != null && !StringUtils.isEmpty("" + m.get("fp_fl"))) {
                                    params.put("fp_fl", "" + m.get("fp_fl"));
                                    params.put("fp_sm", "" + m.get("fp_sm"));
                                    params.put("fp_sfbz", "1");
                                }
                            }
                            continue;
                        }
                        if ("yh".equals(sflx)) {
                            if (m.get("yhxx") != null) {
                                params.put("yhxx", "" + m.get("yhxx"));
                            }
                            continue;
                        }
                        if (m.get("fl") != null)
                            list.add(m);
                    }
                    // At least one priced room or charge row is needed; with none the request is
                    // not sent and the panels stay as they are.
                    if (list.size() < 1) {
                        XToastUtils.error("请输入房间费用！");
                        return;
                    }
                    params.put("ktv_fy", GsonUtil.toJson(list, false));
                }
                String tpids = "";
                // Rows with "tpid" go by id into comma-joined "tpids"; rows with a "path" go as
                // files named "file_<tplx>_<n>", where n counts both kinds from 1. A kept photo
                // followed by new ones typed A and B gives tpids of the first id and files
                // "file_A_2" and "file_B_3". A new photo without "tplx" stops the submit, naming
                // its position.
                if (StringUtils.isEmpty(ktvId) || zp_view.getVisibility() == View.VISIBLE) {
                    //修改图片
                    int tpi = 1;
                    for (Map tmap : zpAdapter.getData()) {
                        String path = (String) tmap.get("path");
                        String tplx = (String) tmap.get("tplx");
                        String tpid = (String) tmap.get("tpid");
                        if (tpid != null && !StringUtils.isEmpty(tpid)) {
                            if (!StringUtils.isEmpty(tpids)) tpids += ",";
                            tpids += tmap.get("tpid");
                            tpi++;
                            continue;
                        }
                        if (path == null || StringUtils.isEmpty(path)) continue;
                        if (tplx == null || StringUtils.isEmpty(tplx)) {
                            XToastUtils.error("请选择第" + tpi + "张图片分类！");
                            return;
                        }
                        if (StringUtils.isEmpty(path)) continue;
                        fileParams.put("file_" + tplx + "_" + tpi, new File(path));
                        tpi++;
                    }
                }
                // Create mode sends all collected fields and files in one request and leaves the
                // page on success.
                if (StringUtils.isEmpty(ktvId)) {
                    //提交新ktv
                    HttpUtil.sendRequest("newapi/v1/ktv/services/ktv/new", params, fileParams, new JsonCallBack(true) {
                        @Override
                        public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                            if (isSuccess) {
                                XToastUtils.success("KTV信息提交成功！！");
                                popToBack();
                            }
                        }
                    }, false);
                } else {
                    // Edit mode checks base, then price, then photos, so only the first visible
                    // panel in that order is saved; base and price go through HttpUtil.get with
                    // the text parameters, while photos go through sendRequest with the files and
                    // "oldids".
                    params.put("ktv_id", ktvId);
                    if (base_view.getVisibility() == View.VISIBLE) {
                        //修改基础信息
                        HttpUtil.get("newapi/v1/ktv/services/ktv/save/baseinfo", params, new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                                if (isSuccess) {
                                    XToastUtils.success("提交成功！！");
                                    // Clicks the title bar's left text and then refetches the
                                    // record, so the rows and fields show what was saved.
                                    titleBar.getLeftText().performClick();
                                    loadKtvInfo();
                                }
                            }
                        });
                    } else if (jg_view.getVisibility() == View.VISIBLE) {
                        //修改价格
                        HttpUtil.get("newapi/v1/ktv/services/ktv/save/feelist", params, new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                                if (isSuccess) {
                                    XToastUtils.success("提交成功！！");
                                    titleBar.getLeftText().performClick();
                                    loadKtvInfo();
                                }
                            }
                        });
                    } else if (zp_view.getVisibility() == View.VISIBLE) {
                        //修改图片
                        params.put("oldids", tpids);
                        HttpUtil.sendRequest("newapi/v1/ktv/services/ktv/save/images", params, fileParams, new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                                // Runs whether or not the request succeeded, so the compressed
                                // copies of the picked files in fileParams are deleted either way;
                                // an original picked as it is stays.
                                for (Map.Entry entry : fileParams.entrySet()) {
                                    File f = (File) entry.getValue();
                                    if (!originalPaths.contains(f.getPath())) {
                                        f.delete();
                                    }
                                }
                                if (isSuccess) {
                                    XToastUtils.success("提交成功！！");
                                    titleBar.getLeftText().performClick();
                                    loadKtvInfo();
                                }
                            }
                        }, false);
                    } else {
                        // Reached when no panel is visible, leaving nothing to save.
                        XToastUtils.error("未知更新数据");
                        return;
                    }
                }
                break;
            case R.id.info_view://点击查看
                // Opens the detail page with the record as last loaded.
                KtvInfoFragment.openKtvDetail(this, ktvInfo);
                break;
        }
    }

    /**
     * Opens an editor for a price row by its "sflx": "bi", "jz" and "fb" have their own sheets,
     * "yh" a text dialog, and any other row the fee sheet, using the room layout for "KTV_FJLX"
     * rows. Separators and rows without "sflx" return at once.
     */
    private void onJgItemClick(View itemView, int position) {
        Map map = jgAdapter.getItem(position);
        if (map == null || map.get("sflx") == null) {
            return;
        }
        String sflx = "" + map.get("sflx");
        if ("bi".equals(sflx)) {
            showDrinkPriceDialog(map);
        } else if ("jz".equals(sflx)) {
            showServiceFeeDialog(map);
        } else if ("fb".equals(sflx)) {
            showInvoiceDialog(map);
        } else if ("yh".equals(sflx)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.customView(R.layout.dialog_input, true);//设置样式
            builder.d("优惠说明");
            builder.c("提交");
            builder.b(R.color.white);
            builder.e(R.color.black);
            builder.b(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void a(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    // Writes the text to "yhxx", which submit sends, and to "jgstr", the row text
                    // the other dialogs also fill, then redraws the list.
                    MultiLineEditText et_text = (MultiLineEditText) materialDialog.findViewById(R.id.et_text);
                    map.put("yhxx", et_text.getContentText());
                    map.put("jgstr", et_text.getContentText());
                    jgAdapter.notifyDataSetChanged();
                    materialDialog.dismiss();
                }
            });
            builder.b("取消");
            MaterialDialog dlg = builder.build();
            MultiLineEditText et_text = (MultiLineEditText) dlg.findViewById(R.id.et_text);
            // Prefill; "jgstr" is applied last, so it wins when the two keys differ.
            if (map.get("yhxx") != null) {
                et_text.setContentText("" + map.get("yhxx"));
            }
            if (map.get("jgstr") != null) {
                et_text.setContentText("" + map.get("jgstr"));
            }
            dlg.show();
        } else {
            showFeeItemDialog(jgAdapter.getItem(position), "KTV_FJLX".equals(map.get("visiontype")) ? R.layout.dialog_ktvupdate_fj : R.layout.dialog_ktvupdate_jg);
        }
    }

    /**
     * 初始化百度地图控制器
     */
    public static BaiduMap initMap(MapView mMapView) {
        // Static and touching no fields, so any MapView can be set up this way: scale and zoom
        // controls hidden, compass and all gestures on, zoom limited to levels 7 through 19.
        BaiduMap baiduMap = mMapView.getMap();
        UiSettings mUiSettings = baiduMap.getUiSettings();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mUiSettings.setCompassEnabled(true);
        mMapView.removeViewAt(1);
        mUiSettings.setAllGesturesEnabled(true);//设置所有手势可用
        baiduMap.setMaxAndMinZoomLevel(19, 7);//设置地图的最大和最小级别
        // A tap recentres the map on that point without moving the marker; POI taps do nothing.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            @Override
            public void onMapPoiClick(MapPoi poi) {
            }
        });
        // Zooms in to at least 15 and then centres on the last known location when there is one.
        if (baiduMap.getMapStatus().zoom < 15) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        }
        BDLocation location = LocationService.getInstance().getLocation();
        if (location != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        return baiduMap;
    }

    /**
     * clear removes every overlay, so at most one marker exists; a null point means the current
     * location, and with none known the map is left empty.
     */
    private void updateMarker(LatLng ll) {
        if (baiduMap == null) {
            return;
        }
        baiduMap.clear();
        if (ll == null) {
            BDLocation location = LocationService.getInstance().getLocation();
            if (location == null) {
                return;
            }
            ll = new LatLng(location.getLatitude(), location.getLongitude());
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_marker);
        // Kept for submit, which sends this position as the venue coordinates.
        markerOptions = new MarkerOptions().position(ll).icon(bitmap);
        baiduMap.addOverlay(markerOptions);
        // Address lookup runs only in create mode, within 500 around the point; edit mode keeps
        // the record's address.
        if (StringUtils.isEmpty(ktvId)) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll).newVersion(1).radius(500));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
    }

    @Override
    protected TitleBar initTitleBar() {
        // getArguments() must be non-null here; ktvId gets its value only at this point, and
        // anything reading it earlier sees null, which counts as create mode.
        ktvId = (String) getArguments().get("ktv_id");
        titleBar = super.initTitleBar();
        if (StringUtils.isEmpty(ktvId)) {
            titleBar.a("新增KTV");
            titleBar.a(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create-mode back: from the second step it returns to the base panel and the
                    // "下一步" label; on the base panel it leaves the page.
                    if (base_view.getVisibility() == View.GONE) {
                        base_view.setVisibility(View.VISIBLE);
                        bg_view.setVisibility(View.GONE);
                        jg_view.setVisibility(View.GONE);
                        zp_view.setVisibility(View.GONE);
                        btn_submit.setText("下一步");
                        if (rightTextView != null) rightTextView.setVisibility(View.GONE);
                    } else {
                        popToBack();
                    }
                }
            });
        } else {
            titleBar.a(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit-mode back: from any open panel it returns to the button menu, info card
                    // and change button; on the menu it leaves the page.
                    if (btn_view.getVisibility() == View.GONE) {
                        btn_view.setVisibility(View.VISIBLE);
                        zp_view.setVisibility(View.GONE);
                        jg_view.setVisibility(View.GONE);
                        base_view.setVisibility(View.GONE);
                        bg_view.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.GONE);
                        titleBar.a("修改KTV信息");
                        btn_change.setVisibility(View.VISIBLE);
                        info_view.setVisibility(View.VISIBLE);
                        if (rightTextView != null) rightTextView.setVisibility(View.GONE);
                    } else {
                        popToBack();
                    }
                }
            });
        }
        // Adds a room: the chosen dictionary entry gets both key sets and "add_flag" "1", so
        // showFeeItemDialog hides delete and inserts the row only when saved; closing the sheet
        // adds nothing.
        TitleBar.TextAction searchAction = new TitleBar.TextAction("添加包房") {
            @Override
            public void performAction(View view) {
                showRoomTypePicker(new JsonCallBack<Map>() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Map data, int totalCount) {
                        data.put("sflxmc", data.get("name"));
                        data.put("sflx", data.get("code"));
                        data.put("fj_fjlxmc", data.get("name"));
                        data.put("fj_fjlx", data.get("code"));
                        data.put("add_flag", "1");
                        showFeeItemDialog(data, R.layout.dialog_ktvupdate_fj);
                    }
                });
            }
        };
        titleBar.addAction(searchAction);
        rightTextView = (TextView) titleBar.b(searchAction);
        rightTextView.setTextColor(getResources().getColor(R.color.redcolor2022_normal));
        return titleBar;
    }


    private void showChangeKtvDialog() {
        // The dialog is built and wired once; later calls only show it again.
        if (changeKtvDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.customView(R.layout.dialog_change_ktv, true);//设置弹出框的样式
            changeKtvDialog = builder.build();
            changeKtvDialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a known location: without one the tap does nothing and the dialog
                    // stays open. Sends the current lng/lat with "ktv_id", and closes only on
                    // success.
                    BDLocation loc = LocationService.getInstance().getLocation();
                    if (loc == null) {
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("last_token", TokenUtils.getToken());
                    params.put("lng", loc.getLongitude() + "");
                    params.put("lat", loc.getLatitude() + "");
                    params.put("ktv_id", ktvId + "");
                    HttpUtil.get(" newapi/v1/ktv/services/user/myktv/set", params, new JsonCallBack<List>(false) {
                        @Override
                        public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                            if (isSuccess) {
                                XToastUtils.toast("更新成功！");
                                changeKtvDialog.dismiss();
                            }
                        }
                    });
                }
            });
            changeKtvDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeKtvDialog.dismiss();
                }
            });
            changeKtvDialog.setCancelable(true);
            changeKtvDialog.setCanceledOnTouchOutside(true);
            changeKtvDialog.show();
        } else {
            changeKtvDialog.show();
        }
    }

    /**
     * 啤酒价格
     */
    private void showDrinkPriceDialog(Map item) {
        // Edits the "bi" row in place and redraws the list on save; nothing reaches the server
        // until the page submit.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View choiceView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ktvupdate_bi, null);
        choiceView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TitleBar titleBar = (TitleBar) choiceView.findViewById(R.id.titlebar);
        titleBar.a(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleBar.a(false);
        dialog.setContentView(choiceView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Prefill from the row, so reopening shows the last saved bounds.
        EditText et_pjjg_min = (EditText) dialog.findViewById(R.id.et_pjjg_min);
        EditText et_pjjg_max = (EditText) dialog.findViewById(R.id.et_pjjg_max);
        if (item.get("pjjg_min") != null) {
            et_pjjg_min.setText("" + item.get("pjjg_min"));
        }
        if (item.get("pjjg_max") != null) {
            et_pjjg_max.setText("" + item.get("pjjg_max"));
        }
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty boxes overwrite, so clearing a box keeps its old value. With both
                // boxes filled the row reads like "8到15元"; otherwise it shows the stored min, or
                // failing that the stored max, followed by 元.
                if (!StringUtils.isEmpty("" + et_pjjg_min.getText())) {
                    item.put("pjjg_min", "" + et_pjjg_min.getText());
                }
                if (!StringUtils.isEmpty("" + et_pjjg_max.getText())) {
                    item.put("pjjg_max", "" + et_pjjg_max.getText());
                }
                if (!StringUtils.isEmpty("" + et_pjjg_min.getText()) && !StringUtils.isEmpty("" + et_pjjg_max.getText())) {
                    item.put("jgstr", "" + et_pjjg_min.getText() + "到" + et_pjjg_max.getText() + "元");
                } else if (item.get("pjjg_min") != null) {
                    item.put("jgstr", item.get("pjjg_min") + "元");
                } else if (item.get("pjjg_max") != null) {
                    item.put("jgstr", item.get("pjjg_max") + "元");
                }
                jgAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
        WidgetUtils.transparentBottomSheetDialogBackground(dialog);
    }

    /**
     * 结帐手续费
     */
    private void showServiceFeeDialog(Map item) {
        // Edits the "jz" row in place: the yes/no images work as a pair writing "sxf_sfbz", their
        // text labels forward taps to them, and the unit label toggles its tag between "je" (元)
        // and "bfb" (%).
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View choiceView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ktvupdate_jz, null);
        choiceView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TitleBar titleBar = (TitleBar) choiceView.findViewById(R.id.titlebar);
        titleBar.a(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleBar.a(false);
        dialog.setContentView(choiceView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Both images are found in the dialog's content, so setContentView has to come before
        // these lookups.
        final ImageView btn_btn1 = (ImageView) dialog.findViewById(R.id.btn_btn1);
        final ImageView btn_btn2 = (ImageView) dialog.findViewById(R.id.btn_btn2);
        dialog.findViewById(R.id.btn_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_btn1.performClick();
            }
        });
        dialog.findViewById(R.id.btn_text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_btn2.performClick();
            }
        });
        btn_btn1.setOnClickListener(new View.OnClickListener() {//是
            @Override
            public void onClick(View v) {
                btn_btn1.setImageResource(R.drawable.icon_feed_checked2022);
                btn_btn2.setImageResource(R.drawable.icon_feed_unchecked);
                item.put("sxf_sfbz", "1");
            }
        });
        btn_btn2.setOnClickListener(new View.OnClickListener() {//否
            @Override
            public void onClick(View v) {
                btn_btn2.setImageResource(R.drawable.icon_feed_checked2022);
                btn_btn1.setImageResource(R.drawable.icon_feed_unchecked);
                item.put("sxf_sfbz", "0");
            }
        });
        EditText et_sxf_fl = (EditText) dialog.findViewById(R.id.et_sxf_fl);//扣点
        MultiLineEditText et_sxf_sm = (MultiLineEditText) dialog.findViewById(R.id.et_sxf_sm);//收费说明
        final TextView et_sxf_lx = (TextView) dialog.findViewById(R.id.tv_sxf_lx);//收费类型
        // Preset through performClick so the images match the row's flag; the unit tag is set only
        // for a row already flagged "1", and a null tag counts as % at save.
        if ("1".equals(item.get("sxf_sfbz"))) {
            btn_btn1.performClick();
            if (item.get("sxf_fl") != null) {
                et_sxf_fl.setText("" + item.get("sxf_fl"));
            }
            if (item.get("sxf_sm") != null) {
                et_sxf_sm.setContentText("" + item.get("sxf_sm"));
            }
            if ("je".equals(item.get("sxf_lx"))) {
                et_sxf_lx.setText("元");
                et_sxf_lx.setTag("je");
            } else {
                et_sxf_lx.setText("%");
                et_sxf_lx.setTag("bfb");
            }
        } else {
            btn_btn2.performClick();
        }
        // Each tap swaps unit text and tag together; from a null tag the first tap gives "元" and
        // "je".
        et_sxf_lx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("je".equals(et_sxf_lx.getTag())) {
                    et_sxf_lx.setText("%");
                    et_sxf_lx.setTag("bfb");
                } else {
                    et_sxf_lx.setText("元");
                    et_sxf_lx.setTag("je");
                }
            }
        });
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save empties the row text; a flag of "1" drops to "0" and returns to "1" only
                // with a non-empty rate, so yes with 5 in 元 gives "5元", and yes with no rate
                // leaves the row switched off.
                item.put("jgstr", "");
                if ("1".equals(item.get("sxf_sfbz"))) {
                    item.put("sxf_sfbz", "0");
                    if (et_sxf_fl.getText() != null && !StringUtils.isEmpty("" + et_sxf_fl.getText())) {
                        if ("je".equals(et_sxf_lx.getTag())) {
                            item.put("jgstr", et_sxf_fl.getText() + "元");
                        } else {
                            item.put("jgstr", et_sxf_fl.getText() + "%");
                        }
                        item.put("sxf_lx", et_sxf_lx.getTag());
                        item.put("sxf_fl", et_sxf_fl.getText());
                        item.put("sxf_sfbz", "1");
                        item.put("sxf_sm", et_sxf_sm.getContentText());
                    }
                }
                jgAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
        WidgetUtils.transparentBottomSheetDialogBackground(dialog);
    }

    /**
     * 发票
     */
    private void showInvoiceDialog(Map item) {
        // Same yes/no pairing as the service-fee sheet, for the "fb" row, with the rate always
        // shown with %.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View choiceView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ktvupdate_fb, null);
        choiceView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TitleBar titleBar = (TitleBar) choiceView.findViewById(R.id.titlebar);
        titleBar.a(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleBar.a(false);
        dialog.setContentView(choiceView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        final ImageView btn_btn1 = (ImageView) dialog.findViewById(R.id.btn_btn1);
        final ImageView btn_btn2 = (ImageView) dialog.findViewById(R.id.btn_btn2);
        dialog.findViewById(R.id.btn_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_btn1.performClick();
            }
        });
        dialog.findViewById(R.id.btn_text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_btn2.performClick();
            }
        });
        btn_btn1.setOnClickListener(new View.OnClickListener() {//是
            @Override
            public void onClick(View v) {
                btn_btn1.setImageResource(R.drawable.icon_feed_checked2022);
                btn_btn2.setImageResource(R.drawable.icon_feed_unchecked);
                item.put("fp_sfbz", "1");
            }
        });
        btn_btn2.setOnClickListener(new View.OnClickListener() {//否
            @Override
            public void onClick(View v) {
                btn_btn2.setImageResource(R.drawable.icon_feed_checked2022);
                btn_btn1.setImageResource(R.drawable.icon_feed_unchecked);
                item.put("fp_sfbz", "0");
            }
        });
        EditText et_fp_fl = (EditText) dialog.findViewById(R.id.et_fp_fl);//扣点
        MultiLineEditText et_fp_sm = (MultiLineEditText) dialog.findViewById(R.id.et_fp_sm);//收费说明
        if ("1".equals(item.get("fp_sfbz"))) {
            btn_btn1.performClick();
            if (item.get("fp_fl") != null) {
                et_fp_fl.setText("" + item.get("fp_fl"));
            }
            if (item.get("fp_sm") != null) {
                et_fp_sm.setContentText("" + item.get("fp_sm"));
            }
        } else {
            btn_btn2.performClick();
        }
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of "1" survives save only with a non-empty rate: 6 gives "6%", an empty
                // rate resets the flag to "0" with blank text.
                item.put("jgstr", "");
                if ("1".equals(item.get("fp_sfbz"))) {
                    item.put("fp_sfbz", "0");
                    if (et_fp_fl.getText() != null && !StringUtils.isEmpty("" + et_fp_fl.getText())) {
                        item.put("jgstr", et_fp_fl.getText() + "%");
                        item.put("fp_fl", et_fp_fl.getText());
                        item.put("fp_sfbz", "1");
                        item.put("fp_sm", et_fp_sm.getContentText());
                    }
                }
                jgAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
        WidgetUtils.transparentBottomSheetDialogBackground(dialog);
    }

    /**
     * 显示房间价格
     */
    private void showFeeItemDialog(Map item, int layoutId) {
        // Edits one room or charge row; both layouts share the view ids used here, and the row map
        // changes only when save passes its checks.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View choiceView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        TitleBar titleBar = (TitleBar) choiceView.findViewById(R.id.titlebar);
        // Starts with the time-limit row shown and the extra-fee rows hidden; the prefill below
        // and the limit picker switch the extra rows.
        choiceView.findViewById(R.id.bg_xssj).setVisibility(View.VISIBLE);
        choiceView.findViewById(R.id.bg_fl_xf).setVisibility(View.GONE);
        choiceView.findViewById(R.id.bg_fl_xf_sfxs).setVisibility(View.GONE);
        titleBar.a(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleBar.a(false);
        View closeview = choiceView.findViewById(R.id.btn_close);
        closeview.setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The first limit field drives visibility: "不限时" hides the extra-fee rows, any hour label
        // shows them.
        choiceView.findViewById(R.id.et_xssj).setOnClickListener(new View.OnClickListener() {//选择限时时间
            @Override
            public void onClick(View v) {
                showTimeLimitPicker((TextView) v, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                        if ("不限时".equals(msg)) {
                            choiceView.findViewById(R.id.bg_fl_xf).setVisibility(View.GONE);
                            choiceView.findViewById(R.id.bg_fl_xf_sfxs).setVisibility(View.GONE);
                        } else {
                            choiceView.findViewById(R.id.bg_fl_xf).setVisibility(View.VISIBLE);
                            choiceView.findViewById(R.id.bg_fl_xf_sfxs).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        // Fills the second limit field only; visibility stays as it is.
        choiceView.findViewById(R.id.et_fl_xf_sfxs).setOnClickListener(new View.OnClickListener() {//选择限时时间
            @Override
            public void onClick(View v) {
                showTimeLimitPicker((TextView) v, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                    }
                });
            }
        });
        dialog.setContentView(choiceView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        /**
         * 如果是包房类型
         */
        if ("KTV_FJLX".equals(item.get("visiontype"))) {
            // Room rows are titled by their name and lose the close button; saved ones get a
            // delete action, while a new row carries "add_flag" and has nothing to delete yet.
            titleBar.a("" + item.get("sflxmc"));
            titleBar.a(true);
            closeview.setVisibility(View.GONE);
            if (!"1".equals(item.get("add_flag"))) {
                TitleBar.TextAction deleteAction = new TitleBar.TextAction("删除") {
                    @Override
                    public void performAction(View view) {
                        //点击删除按钮
                        showYesNoDialog(getActivity(), R.drawable.icon_delete_2022, "确认要删除该房间？", new JsonCallBack() {
                            @Override
                            public void onResultData(boolean isSuccess, String msg, Object data, int totalCount) {
                                // remove(Object) matches by Map.equals, so the first row with
                                // equal contents is the one removed.
                                jgAdapter.getData().remove(item);
                                jgAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                    }
                };
                titleBar.addAction(deleteAction);
                TextView rtext = (TextView) titleBar.b(deleteAction);
                rtext.setTextColor(getResources().getColor(R.color.redcolor2022_normal));
            }
            EditText et_fj_fjmc = (EditText) dialog.findViewById(R.id.et_fj_fjmc);//房间名称（标签）
            // The name falls back from the saved label to the room-type name to the row name.
            if (item.get("fj_fjmc") != null) {
                et_fj_fjmc.setText("" + item.get("fj_fjmc"));
            } else if (item.get("fj_fjlxmc") != null) {
                et_fj_fjmc.setText("" + item.get("fj_fjlxmc"));
            } else if (item.get("sflxmc") != null) {
                et_fj_fjmc.setText("" + item.get("sflxmc"));
            }

            EditText et_fj_tcf = (EditText) dialog.findViewById(R.id.et_fj_tcf);//提成费
            if (item.get("fj_tcf") != null) {
                et_fj_tcf.setText("" + item.get("fj_tcf"));
            }

            TextView et_fj_fjrs_min = (TextView) dialog.findViewById(R.id.et_fj_fjrs_min);//房间人数(最少人数)
            TextView et_fj_fjrs_max = (TextView) dialog.findViewById(R.id.et_fj_fjrs_max);//房间人数(最大容纳人数)
            // Each count view shows the label and keeps the numeric code in its tag; the picker
            // and save both read the tag.
            if (item.get("fj_fjrs_minmc") != null) {
                et_fj_fjrs_min.setText("" + item.get("fj_fjrs_minmc"));
                et_fj_fjrs_min.setTag("" + item.get("fj_fjrs_min"));
            }
            if (item.get("fj_fjrs_maxmc") != null) {
                et_fj_fjrs_max.setText("" + item.get("fj_fjrs_maxmc"));
                et_fj_fjrs_max.setTag("" + item.get("fj_fjrs_max"));
            }
            //设置人数点击事件
            et_fj_fjrs_min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //最少人数
                    showPeopleCountPicker(et_fj_fjrs_min, et_fj_fjrs_max, true);
                }
            });
            et_fj_fjrs_max.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //最多人数
                    showPeopleCountPicker(et_fj_fjrs_min, et_fj_fjrs_max, false);
                }
            });
        } else {
            titleBar.a(false);
            titleBar.a(item.get("sflxmc") + "价格");
            closeview.setVisibility(View.VISIBLE);
        }
        TextView et_xssj = (TextView) dialog.findViewById(R.id.et_xssj);//限时时间,1小时,2小时
        MultiLineEditText et_yhsm = (MultiLineEditText) dialog.findViewById(R.id.et_yhsm);//优惠说明
        EditText et_fl_xf = (EditText) dialog.findViewById(R.id.et_fl_xf);
        EditText et_fl = (EditText) dialog.findViewById(R.id.et_fl);//费用
        TextView et_fl_xf_sfxs = (TextView) dialog.findViewById(R.id.et_fl_xf_sfxs);
        // Clears boxes explicitly when the row has no value, so a new row opens empty.
        if (item.get("fl") != null) {
            et_fl.setText("" + item.get("fl"));
        } else {
            et_fl.setText("");
        }

        if (item.get("yhsm") != null) {
            et_yhsm.setContentText("" + item.get("yhsm"));
        } else {
            et_yhsm.setContentText("");
        }
        // Reopening shows the saved limit and extra-fee fields; any other "sfxs" shows "不限时" with
        // the extra rows hidden.
        if ("1".equals(item.get("sfxs"))) {//是否限时
            et_xssj.setText(item.get("xssj") + "小时");
            dialog.findViewById(R.id.bg_fl_xf).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.bg_fl_xf_sfxs).setVisibility(View.VISIBLE);
            if (item.get("fl_xf") != null) {
                et_fl_xf.setText("" + item.get("fl_xf"));
            } else {
                et_fl_xf.setText("");
            }
            if ("1".equals(item.get("fl_xf_sfxs"))) {
                et_fl_xf_sfxs.setText(item.get("fl_xf_xssj") + "小时");
            }
        } else {
            et_xssj.setText("不限时");
            dialog.findViewById(R.id.bg_fl_xf).setVisibility(View.GONE);
            dialog.findViewById(R.id.bg_fl_xf_sfxs).setVisibility(View.GONE);
        }


        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price is required for both kinds; room rows also copy the name, "fj_tcf" and
                // whichever counts have tags.
                if ("KTV_FJLX".equals(item.get("visiontype"))) {
                    if (StringUtils.isEmpty("" + et_fl.getText())) {
                        XToastUtils.error("请输入房间价格！");
                        return;
                    }
                    //包房类型
                    EditText et_fj_fjmc = (EditText) dialog.findViewById(R.id.et_fj_fjmc);//房间名称（标签）
                    EditText et_fj_tcf = (EditText) dialog.findViewById(R.id.et_fj_tcf);//提成费
                    item.put("fj_fjmc", "" + et_fj_fjmc.getText());
                    item.put("fj_tcf", "" + et_fj_tcf.getText());

                    TextView et_fj_fjrs_min = (TextView) dialog.findViewById(R.id.et_fj_fjrs_min);//房间人数(最少人数)
                    TextView et_fj_fjrs_max = (TextView) dialog.findViewById(R.id.et_fj_fjrs_max);//房间人数(最大容纳人数)
                    if (et_fj_fjrs_min.getTag() != null) {
                        item.put("fj_fjrs_min", "" + et_fj_fjrs_min.getTag());
                        item.put("fj_fjrs_minmc", "" + et_fj_fjrs_min.getText());
                    }
                    if (et_fj_fjrs_max.getTag() != null) {
                        item.put("fj_fjrs_max", "" + et_fj_fjrs_max.getTag());
                        item.put("fj_fjrs_maxmc", "" + et_fj_fjrs_max.getText());
                    }
                } else if (StringUtils.isEmpty("" + et_fl.getText())) {
                    XToastUtils.error("请输入收费金额！");
                    return;
                }
                // The row text joins price, limit label and offer: 168 with "2小时" and no offer
                // gives "168元2小时"; empty limit labels become "不限时" first.
                String jgstr = et_fl.getText() + "元";
                if (StringUtils.isEmpty("" + et_xssj.getText())) {
                    et_xssj.setText("不限时");
                }
                if (StringUtils.isEmpty("" + et_fl_xf_sfxs.getText())) {
                    et_fl_xf_sfxs.setText("不限时");
                }
                jgstr += et_xssj.getText();
                if (!StringUtils.isEmpty(et_yhsm.getContentText())) {
                    jgstr += "," + et_yhsm.getContentText();
                }
                item.put("fl", "" + et_fl.getText());
                // The limit flags compare the labels with "不限时"; the hours are the label without
                // "小时", so "2小时" stores "2".
                item.put("sfxs", "不限时".equals(et_xssj.getText()) ? "0" : "1");//是否限时
                if ("1".equals(item.get("sfxs"))) {
                    item.put("xssj", ("" + et_xssj.getText()).replace("小时", ""));//限时时间
                }
                item.put("fl_xf_sfxs", "不限时".equals(et_fl_xf_sfxs.getText()) ? "0" : "1");
                if ("1".equals(item.get("fl_xf_sfxs"))) {
                    item.put("fl_xf_xssj", ("" + et_fl_xf_sfxs.getText()).replace("小时", ""));
                }
                item.put("fl_xf", "" + et_fl_xf.getText());
                item.put("yhsm", "" + et_yhsm.getContentText());
                item.put("jgstr", jgstr);
                // A new room goes in front of the first row without "sflxmc", the end of the room
                // group: rows A, B, separator give index 2. Removing "add_flag" lets later opens
                // show delete.
                if ("1".equals(item.get("add_flag"))) {
                    int index = 0;
                    for (Map m : jgAdapter.getData()) {
                        if (m.get("sflxmc") != null) {
                            index++;
                            continue;
                        }
                        break;
                    }
                    jgAdapter.getData().add(index, item);
                    item.remove("add_flag");
                }
                jgAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
        WidgetUtils.transparentBottomSheetDialogBackground(dialog);
    }


    /**
     * 选择最低人数
     * true-选择最低人数
     * false-选择最高人数
     */
    private void showPeopleCountPicker(TextView et_fj_fjrs_min, TextView et_fj_fjrs_max, boolean isMin) {
        // Builds a grid of counts for one bound; the other bound's tag marks entries with
        // "checked" "1", which the click listener here does not read.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View choiceView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ktvupdate_people, null);
        RecyclerView recyclerView = (RecyclerView) choiceView.findViewById(R.id.recyclerView);
        WidgetUtils.initGridRecyclerView(recyclerView, 4, 0);
        List list = new ArrayList();
        choiceView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = (TextView) choiceView.findViewById(R.id.title);

        // Codes 1 to 20 labelled with 人; in min mode codes at or above the current max are marked,
        // in max mode codes at or below the current min.
        for (int i = 1; i < 21; i++) {
            Map map = new HashMap();
            map.put("code", i + "");
            map.put("name", i + "人");
            if (isMin) {
                if (et_fj_fjrs_max.getTag() != null && i >= Integer.parseInt("" + et_fj_fjrs_max.getTag())) {
                    //禁用掉,超过最大的人数
                    map.put("checked", "1");
                }
            } else {
                if (et_fj_fjrs_min.getTag() != null && i <= Integer.parseInt("" + et_fj_fjrs_min.getTag())) {
                    //禁用掉,低于最小的人数
                    map.put("checked", "1");
                }
            }

            list.add(map);
        }
        // Then eight tens: min mode adds codes 21 to 91 labelled "20+" to "90+", max mode codes 20
        // to 90. With a max tag of 30, min mode marks codes 31 to 91 and leaves 1 to 21 unmarked.
        if (isMin) {
            title.setText("建议最低容纳人数");
            for (int i = 21; i <= 91; i += 10) {
                Map map = new HashMap();
                map.put("code", i + "");
                map.put("name", (i - 1) + "+");
                list.add(map);
                if (et_fj_fjrs_max.getTag() != null && i >= Integer.parseInt("" + et_fj_fjrs_max.getTag())) {
                    //禁用掉,超过最大的人数
                    map.put("checked", "1");
                }
            }
        } else {
            title.setText("房间最高容纳人数");
            for (int i = 20; i <= 90; i += 10) {
                Map map = new HashMap();
                map.put("code", i + "");
                map.put("name", i + "人");
                list.add(map);
                if (et_fj_fjrs_min.getTag() != null && i <= Integer.parseInt("" + et_fj_fjrs_min.getTag())) {
                    //禁用掉,低于最小的人数
                    map.put("checked", "1");
                }
            }
        }
        KtvUpdatePeopleGridAdapter peopleGridAdapter = new KtvUpdatePeopleGridAdapter();
        recyclerView.setAdapter(peopleGridAdapter);
        peopleGridAdapter.refresh(list);
        peopleGridAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<Map>() {
            @Override
            public void onItemClick(View itemView, Map item, int position) {
                // The picked code goes into the tag and its label into the text, both read back
                // when the fee sheet saves.
                if (isMin) {
                    et_fj_fjrs_min.setTag(item.get("code"));
                    et_fj_fjrs_min.setText("" + item.get("name"));
                } else {
                    et_fj_fjrs_max.setTag(item.get("code"));
                    et_fj_fjrs_max.setText("" + item.get("name"));
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(choiceView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WidgetUtils.transparentBottomSheetDialogBackground(dialog);
    }

    /**
     * Whole-day labels; an interval of 5 gives 288 entries from "00:00" to "23:55".
     */
    public static String[] buildDaySlots(int intervalMinutes) {
        return formatTimeSlots(24, intervalMinutes);
    }

    /**
     * Built once per instance and used by both picker wheels.
     */
    private String[] timeSlots = buildDaySlots(5);
    /**
     * Created on first use and reused, so the wheels keep their last positions.
     */
    OptionsPickerView businessHoursPicker = null;

    private void showBusinessHoursPicker() {
        if (businessHoursPicker == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), (v, options1, options2, options3) -> {
                // 返回的分别是三个级别的选中位置
                String range = timeSlots[options1] + "-" + timeSlots[options2];
                // Wheel positions map straight to slots: 108 and 282 give "09:00-23:30", the form
                // submit later splits on "-".
                et_yysj.setText(range);
                return false;
            });
            builder.a("营业时间");
            builder.a(204, 24);
            businessHoursPicker = builder.a();
            businessHoursPicker.a(timeSlots, timeSlots);
        }
        businessHoursPicker.j();
    }

    /**
     * Last limit dialog built; kept only to refuse opening a second one while it shows.
     */
    private MaterialDialog timeLimitDialog;

    /**
     * 限时选择器
     */
    private void showTimeLimitPicker(TextView view, JsonCallBack callBack) {
        // Otherwise a new dialog is built on every call.
        if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
            return;
        }
        List labels = new ArrayList();
        labels.add("不限时");
        labels.add("1小时");
        labels.add("2小时");
        labels.add("3小时");
        labels.add("4小时");
        labels.add("5小时");
        labels.add("6小时");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.d("选择限时时间");
        builder.a(labels);
        builder.a((dialog, itemView, which, text) -> {
            // The picked label is written to the target view and passed as the callback's message,
            // with the view as its data.
            view.setText(text);
            if (callBack != null) {
                callBack.onResultData(true, text + "", view, 1);
            }
        });
        timeLimitDialog = builder.build();
        timeLimitDialog.show();
    }

    /**
     * Last room-type dialog; kept only to refuse opening a second one while it shows.
     */
    private MaterialDialog roomTypeDialog;

    /**
     * Refetches "KTV_FJLX" on every call; entries are keyed by name, so a repeated name keeps the
     * last entry, and the chosen dictionary map itself goes to the callback, which fills it in.
     */
    private void showRoomTypePicker(JsonCallBack callBack) {
        if (roomTypeDialog != null && roomTypeDialog.isShowing()) {
            return;
        }
        final Map typeMap = new HashMap();
        HttpUtil.getDictList("KTV_FJLX", new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                List names = new ArrayList();
                for (Object obj : data) {
                    if (obj instanceof Map) {
                        Map m = (Map) obj;
                        String name = "" + m.get("name");
                        typeMap.put(name, m);
                        names.add(name);
                    }
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                builder.d("选择包房类型");
                builder.a(names);
                builder.a((dialog, itemView, which, text) -> {
                    if (callBack != null) {
                        callBack.onResultData(true, text + "", typeMap.get(text), 1);
                    }
                });
                roomTypeDialog = builder.build();
                roomTypeDialog.show();
            }
        });
    }

    /**
     * Builds totalHours*60/intervalMinutes labels, zero-padded to "HH:mm". Integer division drops any
     * tail shorter than one interval: 24 and 7 give 205 slots ending at "23:48". An interval of 0
     * throws ArithmeticException.
     */
    public static String[] formatTimeSlots(int totalHours, int intervalMinutes) {
        int totalMinutes = totalHours * 60;
        int slotCount = totalMinutes / intervalMinutes;
        String[] slots = new String[slotCount];
        for (int i = 0; i < slotCount; i++) {
            // Slot 109 at interval 5 is minute 545, which splits into 9 hours and 5 minutes,
            // giving "09:05".
            int minutes = i * intervalMinutes;
            int hours = minutes / 60;
            int remainingMinutes = minutes - hours * 60;
            String hourStr = (hours < 10 ? "0" : "") + hours;
            String minuteStr = (remainingMinutes < 10 ? "0" : "") + remainingMinutes;
            slots[i] = hourStr + ":" + minuteStr;
        }
        return slots;
    }

    /**
     * A row without "path" is the add slot and opens the picker; any other row opens the
     * image-type chooser.
     */
    private void onPhotoItemClick(Map map, int position) {
        if (map.get("path") == null) {
            // A count of 5 means four photos plus the slot.
            if (zpAdapter.getItemCount() >= 5) {
                XToastUtils.error("最多上传4张图片！");
                return;
            }
            // The limit is 5 minus the count: two photos plus the slot leave 2 picks. The result
            // comes back to onActivityResult under CHOOSE_REQUEST.
            selectedMedia.clear();
            Utils.getPictureSelector(this)
                    .selectionMedia(selectedMedia)
                    .maxSelectNum(5 - zpAdapter.getItemCount())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            showImageTypeDialog(map);
        }
    }

    private void showImageTypeDialog(Map map) {
        // Skips while a type dialog is open. On first use it loads the type dictionary and calls
        // itself again once entries exist; an empty dictionary shows nothing.
        if (tplxDialog != null && tplxDialog.isShowing()) {
            return;
        }
        if (tplxMap.size() < 1) {
            HttpUtil.getDictList("KTV_TPLX", new JsonCallBack<List>() {
                @Override
                public void onResultData(boolean isSuccess, String msg, List data, int totalCount) {
                    for (Object m : data) {
                        if (m instanceof Map) {
                            tplxMap.put(((Map) m).get("name") + "", ((Map) m).get("code") + "");
                        }
                    }
                    if (tplxMap.size() > 0) {
                        showImageTypeDialog(map);
                    }
                }
            });
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.d("选择图片类型");
            builder.a(tplxMap.keySet());
            builder.a((dialog, itemView, which, text) -> {
                // Stores the name and its code on the photo row; submit requires "tplx" on every
                // new photo.
                map.put("tplxmc", text);
                map.put("tplx", tplxMap.get(text));
                zpAdapter.notifyDataSetChanged();
            });
            tplxDialog = builder.build();
            tplxDialog.show();
        }
    }

    /**
     * Static confirm dialog: confirm runs the callback with fixed arguments and closes, while
     * cancel and outside taps only close.
     */
    public static void showYesNoDialog(Activity context, int icon, String text, JsonCallBack callBack) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(R.layout.dialog_yesno, true);//设置弹出框的样式
        MaterialDialog dialog = builder.build();
        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
        tv_text.setText(text);
        ImageView iv_icon = (ImageView) dialog.findViewById(R.id.icon);
        // A non-positive icon id hides the icon but keeps its space in the layout.
        if (icon > 0) {
            iv_icon.setImageResource(icon);
            iv_icon.setVisibility(View.VISIBLE);
        } else {
            iv_icon.setVisibility(View.INVISIBLE);
        }
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onResultData(true, "", "", 1);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Stretches the window to the display width and drops the decor background.
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setBackground(null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
