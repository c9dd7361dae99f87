/*
 * Puts a LoginFragment straight into the activity's content view, with no layout of its own.
 */
package com.talvazo.ktv.activity;

import android.os.Bundle;

import com.talvazo.ktv.base.BaseActivity;
import com.talvazo.ktv.fragment.LoginFragment;

/**
 * 登录：承载 LoginFragment，作为本 Activity 的第一页（它退出时 Activity 结束）
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // LoginFragment, and adding another would stack two pages.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LoginFragment())
                    .commit();
        }
    }
}
