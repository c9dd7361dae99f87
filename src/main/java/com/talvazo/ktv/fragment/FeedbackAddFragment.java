/*
 * Lets the user send feedback: pick a type with two toggle buttons, write text, and attach up to
 * four pictures from a grid. The grid's adapter holds one map per entry; entries with a "path" are
 * pictures, and an entry without one acts as the add slot in onAddImageClick. Tapping that slot
 * opens the picture selector, and onActivityResult merges the chosen files into the grid without
 * duplicates. The submit button uploads the type, the text and each pictured entry as numbered
 * files.
 */
package com.talvazo.ktv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.FeedbackGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Page(name = "意见反馈")
public class FeedbackAddFragment extends BaseFragment {


    @BindView(R.id.recycler_img)
    RecyclerView recycler_img;
    @BindView(R.id.et_phone)
    ClearEditText et_phone;
    @BindView(R.id.et_text)
    MultiLineEditText et_text;
    @BindView(R.id.btn_btn1)
    ImageView btn_btn1;
    @BindView(R.id.btn_btn2)
    ImageView btn_btn2;

    /**
     * The grid holds up to this many pictures plus the add slot, so the adapter count limit used
     * below is maxImageCount + 1, that is five.
     */
    private int maxImageCount = 4; // 最大图片数量
    private FeedbackGridAdapter adapter;
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_add;
    }

    @Override
    protected void initViews() {
        WidgetUtils.initGridRecyclerView(recycler_img, 4, 0);
        adapter = new FeedbackGridAdapter();
        recycler_img.setAdapter(adapter);

        Map accountData = TokenUtils.getUserInfo();
        if(null != accountData.get("sjhm")) {
            et_phone.setText("" + accountData.get("sjhm"));
        }


        // This empty map has no "path", so a click on it reaches the selector branch of
        // onAddImageClick.
        Map map = new HashMap();
        adapter.b(map);
        adapter.setOnItemClickListener((view, item, position) -> onAddImageClick(item, position));
        // btn_btn1's tag holds the chosen feedback type for both options; it starts at "1" to
        // match the first option, and submit sends it as jylx.
        btn_btn1.setTag("1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: // 图片选择请求码
                    // Paths already in the grid, collected so that a re-picked file is skipped
                    // instead of being added twice.
                    Set paths = new HashSet();
                    for (Map item : adapter.getData()) {
                        String path = (String) item.get("path");
                        if (!StringUtils.isEmpty(path)) {
                            paths.add(path);
                        }
                    }
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectedMedia) {
                        String imagePath;
                        // Picks the file to attach: the cropped copy when cropped but not
                        // compressed, the compressed copy whenever compressed, otherwise the
                        // original path.
                        if (localMedia.isCut() && !localMedia.isCompressed()) {
                            imagePath = localMedia.getCutPath();
                        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                            imagePath = localMedia.getCompressPath();
                        } else {
                            imagePath = localMedia.getPath();
                        }
                        if (imagePath == null || paths.contains(imagePath)) {
                            continue;
                        }
                        // At five entries (four pictures plus the slot) the rest of the batch is
                        // dropped with a toast, and the step after the loop is not reached.
                        if (adapter.getItemCount() >= maxImageCount + 1) {
                            XToastUtils.error("最多上传" + maxImageCount + "张图片！");
                            return;
                        }
                        Map map = new HashMap();
                        map.put("path", imagePath);
                        // Inserts at count - 1, ahead of the trailing add slot; with only the slot
                        // present (count 1) the picture goes to position 0.
                        adapter.a(adapter.getItemCount() - 1, map);
                    }
                    // Runs only once the grid holds more than four entries, e.g. four pictures
                    // plus the slot make five, and acts on the last position, where the add slot
                    // sits.
                    if (adapter.getItemCount() > maxImageCount) {
                        adapter.a(adapter.getItemCount() - 1);
                    }
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view 点击的控件
     */
    @SingleClick
    @OnClick({R.id.btn_btn1, R.id.btn_text1, R.id.btn_btn2, R.id.btn_text2, R.id.btn_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_btn1:
            case R.id.btn_text1:
                btn_btn1.setImageResource(R.drawable.icon_feed_checked);
                btn_btn2.setImageResource(R.drawable.icon_feed_unchecked);
                btn_btn1.setTag("1");
                break;
            case R.id.btn_btn2:
            case R.id.btn_text2:
                btn_btn2.setImageResource(R.drawable.icon_feed_checked);
                btn_btn1.setImageResource(R.drawable.icon_feed_unchecked);
                // The tag stays on btn_btn1 even for the second option, because submit reads the
                // type only from that button.
                btn_btn1.setTag("2");
                break;
            case R.id.btn_feedback: {
                Map<String, String> param = new HashMap<>();
                Map<String, File> fileParam = new HashMap<>();
                param.put("last_token", TokenUtils.getToken());
                param.put("jylx", btn_btn1.getTag() + "");
                // Files are named image1, image2 and so on in grid order, counting only entries
                // with a path, so the add slot leaves no gap in the numbering.
                int index = 1;
                for (Map item : adapter.getData()) {
                    String path = (String) item.get("path");
                    if (!StringUtils.isEmpty(path)) {
                        fileParam.put("image" + index, new File(path));
                        ++index;
                    }
                }
                param.put("nr", et_text.getContentText());
                HttpUtil.sendRequest("newapi/v1/ktv/services/user/jy/save", param, fileParam, new JsonCallBack(true) {
                    @Override
                    public void onResultData(boolean status, String msg, Object data, int code) {
                        // On success the page confirms and closes; otherwise nothing here runs,
                        // and the user stays on the form with their input.
                        if (status) {
                            XToastUtils.success("您的反馈信息提交！");
                            popToBack();
                        }
                    }
                }, false);
            }
            default:
                break;
        }
    }

    /**
     * 添加图片点击
     *
     * @param item 被点击的图片项
     * @param position 图片项的位置
     */
    private void onAddImageClick(Map item, int position) {
        // Only the add slot, the entry without a path, opens the selector; taps on pictures do
        // nothing here.
        if (item.get("path") == null) {
            if (adapter.getItemCount() >= maxImageCount + 1) {
                XToastUtils.error("最多上传" + maxImageCount + "张图片！");
                return;
            }
            selectedMedia.clear();
            // Allows 5 minus the current count: with two pictures and the slot (count 3), two more
            // can be chosen, keeping the total at four.
            Utils.getPictureSelector(FeedbackAddFragment.this)
                    .selectionMedia(selectedMedia)
                    .maxSelectNum(5 - adapter.getItemCount())// 可选择图片数量
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }
}
