// Stand-in for PictureSelector (com.luck.picture.lib, not served by any registry): picking is the
// device's part, so openGallery(...).forResult hands on to the system's pick intent, and
// obtainMultipleResult reads the picked URIs (data / ClipData) back as LocalMedia; after a pick that
// asked for compression, each image is re-encoded as JPEG into the app's cache and handed back as
// that compressed copy, so the caller never touches the original.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** 最近一次要求压缩的选择所在的应用（压缩副本放在它的缓存里）；不压缩时为 null */
    static Context compressContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** @param mimeType PictureMimeType.ofImage() 等 */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    /** 读取系统选择器返回的条目 */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        String type = data.getType();
        int mimeType = type != null && type.startsWith("audio") ? PictureMimeType.ofAudio() : PictureMimeType.ofImage();
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(toMedia(uri, mimeType));
                }
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData(), mimeType));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri, int mimeType) {
        LocalMedia media = new LocalMedia(toPath(uri), mimeType);
        if (compressContext != null && mimeType == PictureMimeType.ofImage()) {
            media.setCompressPath(compress(compressContext, uri));
        }
        return media;
    }

    /** 把图片重新编码成 JPEG，存进应用缓存的 picture_compress 里，返回副本的路径；读不出图片时为 null */
    private static String compress(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "picture_compress");
            dir.mkdirs();
            File copy = new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".jpg");
            try (OutputStream out = new FileOutputStream(copy)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        return uri.toString();
    }
}
