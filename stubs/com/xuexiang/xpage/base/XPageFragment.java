// Stand-in for XPage's XPageFragment (not served by any registry): a page. It opens other pages
// through its XPageActivity (in the same activity, or in a new one given by a CoreSwitchBean) with
// one argument at most, and goes back by popping the back stack (or, under a page that it has just
// opened, by taking itself off), or by finishing its activity when no page would be left. Its view
// is opaque and takes the touches, since pages are stacked in one container over the activity's
// own views.
package com.xuexiang.xpage.base;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xuexiang.xpage.core.CoreSwitchBean;

import java.io.Serializable;

public class XPageFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view.getBackground() == null) {
            TypedArray array = requireContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            view.setBackground(array.getDrawable(0));
            array.recycle();
        }
        view.setClickable(true);
    }

    public void openPage(Class<? extends XPageFragment> clazz) {
        openPage(new CoreSwitchBean(clazz));
    }

    public void openPage(Class<? extends XPageFragment> clazz, String key, Object value) {
        openPage(new CoreSwitchBean(clazz, toBundle(key, value)));
    }

    public void openPage(CoreSwitchBean bean) {
        ((XPageActivity) requireActivity()).openPage(bean);
    }

    /**
     * 把本页拿掉：本页刚打开的页面在它上面时只拿掉本页，那一页留在最上面；
     * 否则返回上一页；拿掉后本 Activity 不剩页面时结束 Activity
     */
    public void popToBack() {
        FragmentManager manager = getParentFragmentManager();
        manager.executePendingTransactions();
        if (getId() == android.R.id.content && manager.findFragmentById(android.R.id.content) != this) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        } else if (manager.getBackStackEntryCount() > 0 && manager.getFragments().size() > 1) {
            manager.popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    /**
     * 一个参数的 Bundle（值须可放进 Bundle：Parcelable 或 Serializable）
     */
    protected static Bundle toBundle(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else {
            bundle.putSerializable(key, (Serializable) value);
        }
        return bundle;
    }
}
