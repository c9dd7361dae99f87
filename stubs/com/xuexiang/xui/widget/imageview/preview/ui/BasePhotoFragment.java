// Stand-in for XUI's BasePhotoFragment (not served by any registry): a fragment that shows one image
// of a preview, loaded by its address. A subclass that builds its own view gets the image laid
// under its views (added first to its root ViewGroup, filling it).
package com.xuexiang.xui.widget.imageview.preview.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xuexiang.xui.utils.ViewUtils;

public class BasePhotoFragment extends Fragment {

    /** String：这一页图片的地址 */
    public static final String KEY_URL = "com.xuexiang.xui.preview.URL";

    private ImageView mPhotoView;

    /**
     * 建一页：fragmentClass 为 null 时用本类，参数里带上图片地址
     */
    public static BasePhotoFragment getInstance(@Nullable Class<? extends BasePhotoFragment> fragmentClass, String url) {
        BasePhotoFragment fragment;
        try {
            fragment = (fragmentClass != null ? fragmentClass : BasePhotoFragment.class)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPhotoView = newPhotoView();
        return mPhotoView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 子类用了自己的布局：把图片垫在最底层
        if (mPhotoView == null && view instanceof ViewGroup) {
            mPhotoView = newPhotoView();
            ((ViewGroup) view).addView(mPhotoView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPhotoView = null;
    }

    private ImageView newPhotoView() {
        ImageView imageView = new ImageView(requireContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        if (url != null) {
            ViewUtils.a(imageView, url);
        }
        return imageView;
    }
}
