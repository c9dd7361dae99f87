/*
 * Holds helpers that pages call directly: picking a compressed gallery image, opening a URL in
 * WebFragment, saving a view to the gallery, and checking for a newer app version. checkUpdate
 * ties them together. It fetches version records from XUpdateInit.versionUrl and compares the
 * first record's bbh with HttpUtil.appVersion through compareVersion. When the record is newer, it
 * offers to open the download address through openWebPage.
 */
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
import com.talvazo.ktv.util.http.JsonCallBack;
import com.talvazo.ktv.util.sdkinit.XUpdateInit;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * 从相册选图片，选回的是应用缓存里压缩过的副本（结果回到 fragment 的 onActivityResult）
     */
    public static PictureSelectionModel getPictureSelector(Fragment fragment) {
        return PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()).compress(true);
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
        // Any other context, such as the application, falls back to
        // XPageActivity.getTopActivity().
        XPageActivity activity = context instanceof XPageActivity ? (XPageActivity) context : XPageActivity.getTopActivity();
        activity.openPage(bean);
    }

    /**
     * 把控件画成图片存进相册
     */
    public static void saveViewAsImage(View view) {
        try {
            // A view not yet laid out has zero width or height. createBitmap then throws, which is
            // caught and ends in the failure toast.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // A null URI from insertImage means the insert did not happen, and it reaches the same
            // failure toast as an exception.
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
     * 检查新版本：向后端要最新版本（版本号 bbh、更新说明 gxsm、下载地址 xzdz），比安装的新就提示并可打开下载地址
     *
     * @param showResult 是否提示检查结果
     */
    public static void checkUpdate(Context context, boolean showResult) {
        HttpUtil.get(XUpdateInit.versionUrl, new HashMap<>(), new JsonCallBack<List>(showResult) {
            @Override
            public void onResultData(boolean success, String msg, List data, int count) {
                // Failure, null or empty data ends quietly here; only the newer-version and
                // up-to-date cases reach the user.
                if (!success || data == null || data.isEmpty()) {
                    return;
                }
                Map version = (Map) data.get(0);
                // Only the first record is compared. For example, bbh 1.2.10 against installed
                // 1.2.9 compares 10 with 9 and shows the dialog. Equal or older versions only
                // toast, and only when showResult is set.
                if (compareVersion("" + version.get("bbh"), HttpUtil.appVersion) > 0) {
                    DialogLoader.getInstance().showConfirmDialog(context,
                            "发现新版本 V" + version.get("bbh") + "\n" + version.get("gxsm"),
                            "下载", (dialog, which) -> openWebPage(context, HttpUtil.buildUrl("" + version.get("xzdz"))),
                            "以后再说", (dialog, which) -> dialog.dismiss());
                } else if (showResult) {
                    XToastUtils.info("已经是最新版本（V" + HttpUtil.appVersion + "）");
                }
            }
        });
    }

    /** 逐段比较用点分隔的版本号，缺的段为 0 */
    static int compareVersion(String a, String b) {
        // Segments compare as integers, not strings, so "1.10" against "1.9" is positive because
        // 10 > 9. "1.2" against "1.2.0" gives 0 because the missing segment counts as 0. A
        // non-numeric segment, such as the text "null" from a missing bbh, throws
        // NumberFormatException.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
