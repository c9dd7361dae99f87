package com.talvazo.ktv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.Utils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xutil.app.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 关于我们
 *
 */
@Page(name = "关于")
public class AboutFragment extends BaseFragment {

    @BindView(R.id.about_list)
    XUIGroupListView mAboutGroupListView;
    @BindView(R.id.tv_version)
    TextView mVersionTextView;
    @BindView(R.id.tv_copyright)
    TextView mCopyrightTextView;

    /**
     * @return 重写以返回Fragment的布局资源ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * 初始化基础的View
     */
    @Override
    protected void initViews() {
        // The pattern puts a literal "V" between the two AppUtils values.
        mVersionTextView.setText(String.format("%s V%s", AppUtils.a(), AppUtils.c()));

        // 20 dp is converted to pixels for the current screen density, and it sets only the icon
        // width; the icon height stays WRAP_CONTENT.
        int height = DensityUtils.dp2px(getContext(), 20.0F);
        XUIGroupListView.Section section = XUIGroupListView.newSection(getContext());
        section.setLeftIconSize(height, ViewGroup.LayoutParams.WRAP_CONTENT);
        section.addItemView(mAboutGroupListView.createItemView("意见反馈"), v -> openPage(FeedbackAddFragment.class));
        section.addItemView(mAboutGroupListView.createItemView("版本更新"), v -> Utils.checkUpdate(getContext(),true));
        // Both legal pages are relative paths that HttpUtil.buildUrl turns into full URLs before
        // they are opened. The two rows differ only in the path.
        section.addItemView(mAboutGroupListView.createItemView("用户协议"), v -> Utils.openWebPage(getContext(),
                HttpUtil.buildUrl("app/ybg/ybg-privite-user.jsp?type=1&h=1&app=ktv")));
        section.addItemView(mAboutGroupListView.createItemView("隐私政策"), v -> Utils.openWebPage(getContext(),
                HttpUtil.buildUrl("app/ybg/ybg-privite.jsp?type=1&h=1&app=ktv")));
        section.addTo(mAboutGroupListView);
        String year = new SimpleDateFormat("yyyy", Locale.CHINA)
                .format(new Date());
        mCopyrightTextView.setText(String.format("© %1$s 示例公司 All rights reserved.", year));
        mCopyrightTextView.setVisibility(View.VISIBLE);
    }

}
