/*
 * Base for the app's activities: once XPageActivity setup is done, it registers this activity with
 * HttpUtil for the request loading dialog.
 */
package com.talvazo.ktv.base;

import android.os.Bundle;

import com.talvazo.ktv.util.HttpUtil;
import com.xuexiang.xpage.base.XPageActivity;

/**
 * 应用的 Activity 基类：承载页面（见 XPageActivity），创建时建好请求用的加载框
 */
public class BaseActivity extends XPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HttpUtil.showLoading/hideLoading 用的是最后创建的 Activity 上的加载框
        HttpUtil.createLoadingDialog(this);
    }
}
