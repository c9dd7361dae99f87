/*
 * Form for posting a review of a call, with text, a star rating and picked images, all sent in one
 * multipart request. initViews reads the "info" argument, shows the user name and seeds a 4-column
 * image grid with one map that has no "path". Tapping that pathless item opens the picker;
 * onActivityResult hands the picked paths to the adapter, skipping duplicates and stopping at the
 * limit. A submit click goes through SingleClickAspectJ, using a join point and a closure built by
 * hand, and the closure then calls submitComment, which uploads and goes back on success.
 */
package com.talvazo.ktv.fragment.dy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.KtvPlGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@Page(name = "提交达人评论")
public class DyPlFragment extends BaseFragment {

    /**
     * Built once in the static block and reused for every click to make the per-click join point.
     */
    private static JoinPoint.StaticPart onViewClickedPart;
    /**
     * Filled lazily by reflection on the first click, then reused.
     */
    private static Annotation singleClickAnnotation;

    @BindView(R.id.recycler_img)
    RecyclerView recycler_img;
    @BindView(R.id.et_text)
    MultiLineEditText et_text;
    @BindView(R.id.rating_bar_pl)
    ScaleRatingBar rating_bar_pl;
    /**
     * Pre-selection given to the picker; cleared before each pick and replaced by the picker's
     * result.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Argument map from the caller; submitComment reads "callid" from it.
     */
    private Map info;

    private KtvPlGridAdapter imageAdapter;

    static {
        // Runs at class load, so the static part exists before any click can reach onViewClicked.
        initJoinPoints();
    }

    /**
     * Builds the AspectJ join point describing the execution of onViewClicked.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DyPlFragment.java", DyPlFragment.class);
        // The signature describes onViewClicked (public, one View parameter named view, returning
        // void) and must stay in step with that method.
        onViewClickedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.dy.DyPlFragment", "android.view.View", "view",
                        "", "void"), 165);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dypl;
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // Requires the arguments to carry a Map under "info"; dy_user inside it is optional.
        info = (Map) getArguments().get("info");
        Map dy_user = (Map) info.get("dy_user");
        if (dy_user != null) {
            // The title is filled only when dy_user is present.
            bindText(dy_user, R.id.title, "yhm");
        }
        WidgetUtils.initGridRecyclerView(recycler_img, 4, 0);
        recycler_img.setAdapter(imageAdapter = new KtvPlGridAdapter());
        // This map has no "path" key; openImagePicker acts only on such items, and both the
        // duplicate check and the upload loop skip them.
        Map<String,Object> img_map = new HashMap<>();
        imageAdapter.b(img_map);
        imageAdapter.setOnItemClickListener((itemView, item, position) -> {
            openImagePicker(item,position);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Paths already in the grid, collected so that picking the same image again does
                // not add it twice.
                Set<String> exisImages = new HashSet<>();
                for (Map<String, Object> item : imageAdapter.getData()) {
                    String imgUrl = (String) item.get("path");
                    if (StringUtils.isEmpty(imgUrl)) {
                        continue;

                    }
                    exisImages.add(imgUrl);
                }
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectedMedia) {
                    String path;

                    // Picks the path for each result: cropped but not compressed uses the crop
                    // path, any compressed result uses the compressed path, and everything else
                    // uses the original path.
                    if (media.isCut() && !media.isCompressed()) {
                        path = media.getCutPath();
                    } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                    // Null paths and paths already shown are skipped without counting against the
                    // limit.
                    if (path == null || exisImages.contains(path)) {
                        continue;
                    }
                    // An item count of 5 is treated as the four-image limit, and the toast says
                    // so. When it is hit, the method returns, so the remaining picks are dropped
                    // and the final check below is skipped.
                    if (imageAdapter.getItemCount() >= 5) {
                        XToastUtils.error("最多上传4张图片！");
                        return;
                    }
                    Map<String,Object> map = new HashMap<>();
                    map.put("path",path);
                    // The new map goes to the adapter together with the position one before the
                    // end.
                    imageAdapter.a(imageAdapter.getItemCount()-1,map);
                }
                // Once more than four items are held, the adapter's a is called with the last
                // position.
                if (imageAdapter.getItemCount() > 4) {
                    imageAdapter.a(imageAdapter.getItemCount()-1);
                }
            }

        }
    }

    /**
     * Woven entry point: the click is passed through SingleClickAspectJ before submitComment runs.
     */
    @OnClick(R.id.btn_submit)
    @SingleClick
    public void onViewClicked(View view) {
        // Hand-woven around advice: the click becomes a join point, and submitComment runs only if
        // the aspect proceeds.
        try {
            JoinPoint joinPoint = Factory.makeJP(onViewClickedPart, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order {fragment, view, joinPoint} must match the casts in
            // AjcClosure1.run.
            Object[] state = {this, view, joinPoint};
            // The closure is linked to the join point so that the aspect's proceed reaches
            // AjcClosure1.run with the state array above.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // The reflective lookup happens on the first click only; later clicks reuse the cached
            // annotation.
            if (annotation == null) {
                annotation = DyPlFragment.class.getDeclaredMethod("onViewClicked", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The aspect decides from the join point and the SingleClick annotation whether the
            // click goes on to submitComment.
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect threw, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static target of AjcClosure1; it receives the fragment explicitly instead of using this.
     */
    static final void submitComment(DyPlFragment fragment, View view, JoinPoint point) {
        if (view.getId() == R.id.btn_submit) {
            Map<String,String> params = new HashMap<>();
            Map<String,File> fileParams = new HashMap<>();
            params.put("last_token", TokenUtils.getToken());
            // Files are numbered from 1 in grid order, and pathless items use no number. For
            // example, two images give the keys image1 and image2.
            int index = 1;

            for (Map<String, Object> item : fragment.imageAdapter.getData()) {
                String imgUrl = (String) item.get("path");
                if (StringUtils.isEmpty(imgUrl)) {
                    continue;

                }
                fileParams.put("image"+(index++),new File(imgUrl));
            }
            // If info has no callid, string concatenation sends the text "null".
            params.put("callid",""+fragment.info.get("callid"));
            params.put("plnr",fragment.et_text.getContentText());
            // The rating is cut to an int, so 3.5 stars is sent as "3".
            params.put("xj",((int)fragment.rating_bar_pl.getRating())+"");

            HttpUtil.sendRequest("newapi/v1/ktv/services/user/dy/call/pl", params, fileParams, new JsonCallBack(true) {

                @Override
                public void onResult(boolean success, String msg, Object data, int total) {

                    if (success) {
                        XToastUtils.success("您的评论已经提交！");
                        // The page is left only on success; on failure it stays open with the
                        // user's input.
                        fragment.popToBack();
                    }
                }
            },false);


        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a("");
        return titleBar;
    }

    private void openImagePicker(Map item,int position) {
        // Only the pathless item opens the picker; tapping an image already picked does nothing
        // here.
        if (item.get("path")==null) {
            if (imageAdapter.getItemCount()>=5) {
                XToastUtils.error("最多上传4张图片！");
                return;
            }
            selectedMedia.clear();
            Utils.getPictureSelector(this).selectionMedia(selectedMedia)
                    .maxSelectNum(5-imageAdapter.getItemCount())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Carries the state array {fragment, view, joinPoint} and calls submitComment when the aspect
     * proceeds.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            DyPlFragment.submitComment((DyPlFragment) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
            return null;
        }
    }
}
