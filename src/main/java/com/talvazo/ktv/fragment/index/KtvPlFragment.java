/*
 * Collects a comment for the entry whose ktv_id is in the info argument and posts it as one
 * multipart request. The comment has three star ratings with word tips, text of at least four
 * characters, up to three photos and a set of labels. initViews seeds both grids with an empty map
 * that acts as the add-photo or more-labels entry. onImageItemClick opens the picture picker, and
 * onActivityResult merges its result into the photo grid; onLabelItemClick opens a label web page,
 * and labels come back through the static pendingLabelText, which onResume parses and clears.
 * onViewClicked reads every view and adapter at submit time and closes the page once the server
 * accepts.
 */
package com.talvazo.ktv.fragment.index;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.KtvPlGridAdapter;
import com.talvazo.ktv.adapter.KtvPlLabGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.WebFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.progress.ratingbar.RatingBar;
import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Page(name = "提交评论")
public class KtvPlFragment extends BaseFragment implements RatingBar.OnRatingChangeListener {
    @BindView(R.id.rating_bar_pl)
    ScaleRatingBar rating_bar_pl;
    @BindView(R.id.rating_bar_pl2)
    ScaleRatingBar rating_bar_pl2;
    @BindView(R.id.rating_bar_pl3)
    ScaleRatingBar rating_bar_pl3;
    @BindView(R.id.rating_bar_pl_tip)
    TextView rating_bar_pl_tip;
    @BindView(R.id.rating_bar_pl2_tip)
    TextView rating_bar_pl2_tip;
    @BindView(R.id.rating_bar_pl3_tip)
    TextView rating_bar_pl3_tip;
    @BindView(R.id.et_text)
    MultiLineEditText et_text;
    @BindView(R.id.recycler_img)
    RecyclerView recycler_img;
    @BindView(R.id.recycler_lab)
    RecyclerView recycler_lab;
    /**
     * Rows are maps: one with a path is a chosen photo, one without is the add-photo entry. The
     * item count includes that entry, so 4 items means 3 photos and no free slot.
     */
    private KtvPlGridAdapter imageAdapter;
    /**
     * Rows are maps: one with text is a label, one without is the more entry that opens the label
     * page.
     */
    private KtvPlLabGridAdapter labelAdapter;
    //逗号分隔的标签,在onResume中读取后清空
    public static String pendingLabelText;

    //选择完成的图片
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Argument map from the opener: its mc value fills the title and its ktv_id is sent on submit.
     */
    private Map info;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvpl;
    }


    @Override
    protected void initListeners() {
        // All three bars share this fragment as listener, so a must tell them apart by view id.
        rating_bar_pl.setOnRatingChangeListener(this);
        rating_bar_pl2.setOnRatingChangeListener(this);
        rating_bar_pl3.setOnRatingChangeListener(this);
    }

    @Override
    protected void initViews() {
        // The caller must pass a Map under "info"; the list fragment's write-comment action passes
        // its own info map.
        info = (Map) getArguments().get("info");
        bindText(info, R.id.title, "mc");
        DensityUtil DensityUtil = new DensityUtil();
        int padding = DensityUtil.a(10f);

        //评论图片列表
        WidgetUtils.initGridRecyclerView(recycler_img, 3, padding);
        // Photos use three columns and labels four, with the same spacing value.
        recycler_img.setAdapter(imageAdapter = new KtvPlGridAdapter());
        //评论标签列表
        WidgetUtils.initGridRecyclerView(recycler_lab, 4, padding);
        recycler_lab.setAdapter(labelAdapter = new KtvPlLabGridAdapter());

        // An empty map has no path, so onImageItemClick treats it as the add-photo entry; it is
        // the only photo row until photos are picked.
        Map imageItem = new HashMap<>();
        imageAdapter.b(imageItem);
        imageAdapter.setOnItemClickListener((view, item, position) -> {
            onImageItemClick(item, position);
        });

        labelAdapter.setOnItemClickListener((view, item, position) -> {
            onLabelItemClick(item, position);
        });

        // Likewise an empty label map has no text and acts as the more entry.
        Map labelItem = new HashMap<>();
        labelAdapter.b(labelItem);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CHOOSE_REQUEST is the request code passed to forResult in onImageItemClick; the two must match.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Paths already in the grid are gathered first, so a photo picked again is skipped
            // rather than shown twice.
            Set<String> paths = new HashSet<>();
            List<Map> imageList = imageAdapter.getData();
            for (Map m : imageList) {
                String path = (String) m.get("path");
                if (!StringUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }

            // Replaces selectedMedia with the picker's result. Each item's path is the compressed
            // file when compressed, else the cropped file when cropped, else the original.
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectedMedia) {
                String path;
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
                    continue;//过滤原图地址为空的图片
                }
                if (paths.contains(path)) {
                    //过滤已经添加过的图片
                    continue;
                }
                // The count includes the add-photo entry at the end, so index count - 1 is the
                // slot just ahead of it. Starting from that entry alone, photos go in at counts 1,
                // 2 and 3; at count 4 the toast shows and the method returns, and any remaining
                // picks are left out.
                if (imageAdapter.getItemCount() < 4) {
                    Map newItem = new HashMap();
                    newItem.put("path", path);
                    imageAdapter.a(imageAdapter.getItemCount() - 1, newItem);
                } else {
                    XToastUtils.error("最多上传3张图片！");
                    return;
                }
            }
            //如果图片列表达到3张，则删除加图按钮
            if (imageAdapter.getItemCount() > 3) {
                imageAdapter.a(imageAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when pendingLabelText has been set; it is nulled at the end, so each value is
        // applied once.
        if (pendingLabelText != null) {
            // Decoding is tried only when the text holds a percent sign; if decoding fails, the
            // undecoded text is split as it is.
            if (pendingLabelText.indexOf("%") > -1) {
                try {
                    pendingLabelText = URLDecoder.decode(pendingLabelText, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Example: "a,,b" splits to a, an empty piece and b; the empty piece is skipped,
            // leaving two labels. String.split drops trailing empty strings, so trailing commas
            // add nothing.
            String[] labels = pendingLabelText.split(",");
            List<Map> list = new ArrayList<>();
            for (String item : labels) {
                if (StringUtils.isEmpty(item)) {
                    continue;
                }
                Map newItem = new HashMap();
                newItem.put("text", item);
                list.add(newItem);
            }
            labelAdapter.a();//清空选择的标签,再添加自定义标签
            // The more entry goes in before the labels, so two labels give [more, a, b]; with four
            // or more labels there is no more entry.
            if (list.size() < 4) {
                labelAdapter.add(new HashMap());//标签不到4个，再把查看更多添加进去
            }
            // Labels are appended straight to the backing list, so notifyDataSetChanged is needed
            // to redraw the grid.
            labelAdapter.getData().addAll(list);
            labelAdapter.notifyDataSetChanged();
            pendingLabelText = null;
        }
    }


    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a("");
        return titleBar;
    }

    /**
     * Only the add-photo entry, the one without a path, reacts; tapping a photo does nothing here.
     */
    private void onImageItemClick(Map item, int position) {
        if (item.get("path") == null) {//加图片按钮
            // Four items means three photos plus the add-photo entry.
            if (imageAdapter.getItemCount() >= 4) {//最多3张图片上传
                XToastUtils.error("最多上传3张图片！");
                return;
            }
            // Cleared so the picker opens with nothing preselected; duplicates against the grid
            // are filtered later in onActivityResult.
            selectedMedia.clear();
            // The picker may return at most 4 - count items: with one photo plus the entry (count
            // 2), two more can be chosen, filling three slots.
            Utils.getPictureSelector(KtvPlFragment.this)
                    .selectionMedia(selectedMedia)
                    .maxSelectNum(4 - imageAdapter.getItemCount())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    private void onLabelItemClick(Map item, int position) {
        // The more entry opens a web page for the current user's ktv_uid, taken from the stored
        // user info.
        if (item.get("text") == null) {//查看更多按钮
            String ktv_uid = String.valueOf(TokenUtils.getUserInfo().get("ktv_uid"));
            openPage(WebFragment.class, "url", HttpUtil.buildUrl("app/ys/lab.jsp?ktv_uid=" + ktv_uid));
        }
    }

    @SingleClick
    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The text must be non-empty and at least four characters long.
                if (StringUtils.isEmpty(et_text.getContentText()) || et_text.getContentText().length() < 4) {
                    XToastUtils.error("必须输入评论内容且不少于4个字！");
                    return;
                }
                Map params = new HashMap();
                Map files = new HashMap();

                //评论图片
                params.put("last_token", TokenUtils.getToken());
                // Entries without a path, such as the add-photo entry, are skipped, so file keys
                // run image1, image2, image3 without gaps.
                List<Map> piclist = imageAdapter.getData();
                int i = 1;
                for (Map mm : piclist) {
                    String path = (String) mm.get("path");
                    if (!StringUtils.isEmpty(path)) {
                        files.put("image" + (i++), new File(path));
                    }
                }

                String ktvId = String.valueOf(info.get("ktv_id"));
                params.put("ktv_id", "" + ktvId);
                params.put("plnr", et_text.getContentText());
                // Ratings are truncated to whole numbers: 3.5 is sent as "3".
                params.put("xj", "" + (int) rating_bar_pl.getRating());
                params.put("xj2", "" + (int) rating_bar_pl2.getRating());
                params.put("xj3", "" + (int) rating_bar_pl3.getRating());

                //评论标签
                String labs = "";
                // Joins the texts of all label entries with commas and skips the more entry; with
                // no labels an empty string is sent.
                List<Map> labellist = labelAdapter.getData();
                for (Map mm : labellist) {
                    if (mm.get("text") != null) {
                        if (!StringUtils.isEmpty(labs)) {
                            labs += ",";
                        }
                        labs += mm.get("text");
                    }
                }
                params.put("labs", labs);

                // Photos travel in the files map and everything else in params. On success the
                // page closes; when ok is false this callback does nothing.
                HttpUtil.sendRequest("newapi/v1/ktv/services/ktv/comment/save", params, files,
                        new JsonCallBack<Object>(true) {
                            @Override
                            public void onResultData(boolean ok, String message, Object data, int count) {
                                if (ok) {
                                    XToastUtils.success("您的评论已经提交！");
                                    popToBack();
                                }
                            }
                        }, false);
                break;
        }
    }

    @Override
    public void a(RatingBar ratingBar, float rating) {
        // Thresholds step down from 5 to 1, so 4.5 gives 满意 and anything below 1 leaves the tip
        // empty.
        String tip = "";
        if (rating >= 5) {
            tip = "非常满意";
        } else if (rating >= 4) {
            tip = "满意";
        } else if (rating >= 3) {
            tip = "一般";
        } else if (rating >= 2) {
            tip = "差";
        } else if (rating >= 1) {
            tip = "极差";
        }

        // The same handler serves all three bars, and the view id picks which tip label to update.
        switch (ratingBar.getId()) {
            case R.id.rating_bar_pl:
                rating_bar_pl_tip.setText(tip);
                break;
            case R.id.rating_bar_pl2:
                rating_bar_pl2_tip.setText(tip);
                break;
            case R.id.rating_bar_pl3:
                rating_bar_pl3_tip.setText(tip);
                break;
        }
    }



}
