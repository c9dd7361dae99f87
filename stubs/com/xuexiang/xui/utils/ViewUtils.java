// Stand-in for XUI's ViewUtils (not served by any registry): loads an image (http(s) URL, content://
// URI or local file path) into an ImageView off the main thread, enables a view, and slides views in
// and out with a translate animation.
package com.xuexiang.xui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.xuexiang.xui.XUI;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ViewUtils {

    private static final String TAG = "ViewUtils";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xui-image-loader");
        t.setDaemon(true);
        return t;
    });
    private static OkHttpClient sClient;
    /**
     * 每个控件最后一次请求的地址：列表复用控件时，旧的请求回来后不覆盖新图
     */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    public enum Direction {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    private ViewUtils() {
    }

    /**
     * 加载图片到控件：网络地址用OkHttp取，content://和本地路径直接读；在后台解码，回到主线程设置
     */
    public static void a(ImageView imageView, String url) {
        PENDING.put(imageView, url);
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(imageView, url);
            } catch (Exception e) {
                if (XUI.isDebug()) {
                    Log.w(TAG, "load image failed: " + url, e);
                }
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (url.equals(PENDING.get(imageView))) {
                    PENDING.remove(imageView);
                    if (result != null) {
                        imageView.setImageBitmap(result);
                    }
                }
            });
        });
    }

    private static Bitmap decode(ImageView imageView, String url) throws Exception {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                byte[] bytes = body.bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        InputStream in;
        if (url.startsWith("content://")) {
            in = imageView.getContext().getContentResolver().openInputStream(Uri.parse(url));
        } else if (url.startsWith("file://")) {
            in = new FileInputStream(Uri.parse(url).getPath());
        } else {
            in = new FileInputStream(url);
        }
        try (InputStream stream = in) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * 设置控件是否可用
     */
    public static void a(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * 控件滑入：立即显示，从方向的起点平移到原位
     */
    public static void slideIn(View view, int duration, Animation.AnimationListener listener, Direction direction) {
        float from = direction == Direction.LEFT_TO_RIGHT ? -1f : 1f;
        view.setVisibility(View.VISIBLE);
        start(view, duration, from, 0f, listener, false);
    }

    /**
     * 控件滑出：从原位平移到方向的终点，结束时隐藏(GONE)，之后才回调监听者
     */
    public static void slideOut(View view, int duration, Animation.AnimationListener listener, Direction direction) {
        float to = direction == Direction.LEFT_TO_RIGHT ? 1f : -1f;
        start(view, duration, 0f, to, listener, true);
    }

    private static void start(View view, int duration, float fromX, float toX,
                              Animation.AnimationListener listener, boolean hideAtEnd) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) {
                    listener.onAnimationRepeat(a);
                }
            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
