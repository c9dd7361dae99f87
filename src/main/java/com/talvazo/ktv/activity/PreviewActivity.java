/*
 * Full-screen image pager that reads the URL list, an optional page class and a start position
 * from the intent extras keyed by PreviewBuilder. The adapter builds one fragment per URL through
 * BasePhotoFragment.getInstance.
 */
package com.talvazo.ktv.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvazo.ktv.fragment.PreviewFragment;
import com.talvazo.ktv.base.BaseActivity;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.imageview.preview.ui.BasePhotoFragment;

import java.util.ArrayList;

/**
 * 大图预览：PreviewBuilder 传来的图片逐页显示（每页一个 PreviewFragment 或调用方指定的页面），从传入的位置开始
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(PreviewBuilder.KEY_IMAGE_URLS);
        // 调用方可指定页面类，否则用 PreviewFragment
        Class<? extends BasePhotoFragment> pageClass = (Class<? extends BasePhotoFragment>)
                getIntent().getSerializableExtra(PreviewBuilder.KEY_FRAGMENT_CLASS);
        Class<? extends BasePhotoFragment> fragmentClass = pageClass != null ? pageClass : PreviewFragment.class;
        ViewPager pager = new ViewPager(this);
        // The pager needs an id so FragmentStatePagerAdapter can attach its fragments to it and
        // restore them.
        pager.setId(android.R.id.list);
        setContentView(pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(fragmentClass, urls.get(position));
            }

            @Override
            public int getCount() {
                // A missing URL list gives zero pages, so getItem is never reached with a null
                // list.
                return urls == null ? 0 : urls.size();
            }
        });
        // Applied after the adapter is set; without the extra the first image shows.
        pager.setCurrentItem(getIntent().getIntExtra(PreviewBuilder.KEY_POSITION, 0));
    }
}
