// Stand-in for XPage's CoreSwitchBean (not served by any registry): what page to open, with which
// arguments, and whether in a new activity (of which XPageActivity class).
package com.xuexiang.xpage.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class CoreSwitchBean {

    private final Class<? extends Fragment> pageClass;
    private final Bundle bundle;
    private boolean newActivity;
    private Class<? extends Activity> activityClass;

    public CoreSwitchBean(Class<? extends Fragment> pageClass) {
        this(pageClass, null);
    }

    public CoreSwitchBean(Class<? extends Fragment> pageClass, Bundle bundle) {
        this.pageClass = pageClass;
        this.bundle = bundle;
    }

    /**
     * 在新的 Activity 里打开
     *
     * @param newActivity   是否新开 Activity
     * @param activityClass 承载页面的 XPageActivity 子类
     */
    public void a(boolean newActivity, Class<? extends Activity> activityClass) {
        this.newActivity = newActivity;
        this.activityClass = activityClass;
    }

    public Class<? extends Fragment> getPageClass() {
        return pageClass;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isNewActivity() {
        return newActivity;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
