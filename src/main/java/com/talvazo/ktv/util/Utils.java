package com.talvazo.ktv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.WebFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.CoreSwitchBean;

public class Utils {

    /**
     * 从相册选图片（结果回到 fragment 的 onActivityResult）
     */
    public static PictureSelectionModel getPictureSelector(Fragment fragment) {
        return PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage());
    }

    /**
     * 在新的页面中用 WebFragment 打开网页
     *
     * @param context 当前的 Activity（不是 XPageActivity 时用最上面的那个）
     */
    public static void openWebPage(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        CoreSwitchBean bean = new CoreSwitchBean(WebFragment.class, bundle);
        bean.a(true, BaseActivity.class);
        XPageActivity activity = context instanceof XPageActivity ? (XPageActivity) context : XPageActivity.getTopActivity();
        activity.openPage(bean);
    }

    /**
     * 把控件画成图片存进相册
     */
    public static void saveViewAsImage(View view) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            String uri = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap,
                    "ktv_" + System.currentTimeMillis(), null);
            if (uri != null) {
                XToastUtils.success("图片已保存到相册");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XToastUtils.error("图片保存失败");
    }

    /**
     * 检查新版本。后端没有版本接口，当前安装的就是能拿到的最新版本。
     *
     * @param showResult 是否提示检查结果
     */
    public static void checkUpdate(Context context, boolean showResult) {
        if (showResult) {
            XToastUtils.info("已经是最新版本（V" + HttpUtil.appVersion + "）");
        }
    }
}
