/*
 * Shows the older account settings screen. initData builds a grouped list whose rows carry numeric
 * tags; the fragment is registered as each row's listener, and onClick opens AccountUpdateFragment
 * with the tag as the id. Avatar taps run through onViewClicked, the SingleClick aspect,
 * AjcClosure1 and handleClick to a single-image picker. The picked file is uploaded in
 * onActivityResult, and its callback redraws the avatar from tximg.
 */
package com.talvazo.ktv.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registered as the click listener of the list rows, not of the avatar views, which go through
 * onViewClicked.
 */
@Page(name = "帐户设置(老版)")
public class AccountSetFragment extends BaseFragment implements View.OnClickListener {
    // 供 @SingleClick 切面使用的 onViewClicked 连接点
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Looked up by reflection on the first avatar click and cached for later ones.
     */
    private static Annotation singleClickAnnotation;

    @BindView(R.id.set_list)
    XUIGroupListView set_list;

    @BindView(R.id.icon)
    RadiusImageView icon;

    /**
     * Cleared before each pick and replaced in onActivityResult by the picker's result list, of
     * which only the first entry is used.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    static {
        // Sets clickJoinPoint when the class loads, before any click can need it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AccountSetFragment.java", AccountSetFragment.class);
        // Describes the execution of public void onViewClicked(View view) in this class, for the
        // join point built on each click.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.mine.AccountSetFragment", "android.view.View",
                        "view", "", "void"), 105);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_set;
    }


    @Override
    protected void initData() {
        // Twenty dp converted to pixels, used as the width of each row's left icon while its
        // height wraps.
        int margin = DensityUtils.dp2px(getContext(), 20);

        XUIGroupListView.Section section = XUIGroupListView.newSection(getContext());
        section.setLeftIconSize(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tags 1, 2 and 3 become the ids that onClick passes to AccountUpdateFragment.
        section.addItemView(createListItem(R.drawable.icon_account_1, 1, "修改昵称", ""), this);
        section.addItemView(createListItem(R.drawable.icon_account_2, 2, "修改手机号", ""), this);
        section.addItemView(createListItem(R.drawable.icon_account_3, 3, "修改密码", ""), this);
        // Only users holding the "xs" role get the fourth row, tagged 5.
        if (TokenUtils.hasRole("xs")) {
            section.addItemView(createListItem(R.drawable.icon_ktvinfo_xs_wx, 5, "修改微信号", ""), this);
        }

        // The section is built completely before it is added to set_list.
        section.addTo(set_list);

        // Drawn once from the cached tximg value; unlike the newer screen, there is no refresh on
        // resume.
        ViewUtils.a(icon, HttpUtil.resolveUrl("" + TokenUtils.getUserInfo().get("tximg")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = selectedMedia.get(0);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                String path;
                int mimeType = media.getMimeType();
                // Uses the cut path only for a cut image that was not compressed, the compress
                // path whenever it was compressed, and the original path otherwise.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                // Audio items get a placeholder image and skip the upload.
                if (mimeType == PictureMimeType.ofAudio())
                    icon.setImageResource(R.drawable.pic_audio_placeholder);
                else {
                    // The callback does not look at isSuccess; it always redraws from the current
                    // tximg value.
                    HttpUtil.uploadAvatar(new File(path), new JsonCallBack() {
                        @Override
                        public void onResponse(boolean isSuccess, String message, Object data, int totalCount) {
                            ViewUtils.a(icon, HttpUtil.resolveUrl("" + TokenUtils.getUserInfo().get("tximg")));
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Called by the list rows set up in initData; for example, the "修改密码" row is tagged 3 and
        // opens id 3.
        openPage(AccountUpdateFragment.class,"id",view.getTag());
    }


    /**
     * Only the two avatar views are bound here; the list rows reach onClick instead.
     */
    @OnClick(value = {R.id.icon, R.id.btn_icon})
    @SingleClick
    public void onViewClicked(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order must match the indexes read in AjcClosure1.run.
            Object[] closureArgs = {this, view, point};
            // Proceeding on this joint point runs AjcClosure1.run, which calls handleClick with
            // the fragment, view and join point in that order.
            ProceedingJoinPoint proceedingPoint = new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = AccountSetFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The SingleClick advice decides whether the picker actually opens for this tap.
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Lets any Throwable, checked or not, leave the method without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Handles only the two avatar ids, and both open the same one-image picker; any other id falls
     * through and does nothing.
     */
    static final void handleClick(AccountSetFragment fragment, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.btn_icon:
            case R.id.icon:
                fragment.selectedMedia.clear();
                Utils.getPictureSelector(fragment).selectionMedia(fragment.selectedMedia)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    /**
     * The id goes into the item's tag, where onClick reads it back as the page id.
     */
    private XUICommonListItemView createListItem(int icon, int id, String title, String msg) {
        XUICommonListItemView item = set_list.createItemView(title);
        item.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
        item.setOrientation(0);
        item.setAccessoryType(1);
        item.setTag(id);
        return item;
    }

    /**
     * The generic cast lets a checked Throwable escape undeclared; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Carries the fragment, view and join point as state indexes 0, 1 and 2 until the aspect
     * proceeds.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            AccountSetFragment.handleClick((AccountSetFragment) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
