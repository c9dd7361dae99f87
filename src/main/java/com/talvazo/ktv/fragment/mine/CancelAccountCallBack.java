/*
 * Handles the response to an account cancellation request, whatever its isSuccess flag. It clears
 * the token, shows the review notice, marks the user as logged out, starts LoginActivity and
 * finishes the fragment's activity.
 */
package com.talvazo.ktv.fragment.mine;

import com.talvazo.ktv.activity.LoginActivity;
import com.talvazo.ktv.util.SettingSPUtils;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xutil.app.ActivityUtils;

class CancelAccountCallBack extends JsonCallBack {
    final AccountSet2022Fragment fragment;

    CancelAccountCallBack(AccountSet2022Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(boolean isSuccess, String message, Object data, int totalCount) {
        TokenUtils.clearToken();
        XToastUtils.success("您的申请已经提交，工作人员会在7个工作日内完成审核！");
        SettingSPUtils.getInstance().setLoggedIn(false);

        ActivityUtils.startActivity(LoginActivity.class);
        // Closing the current activity after the login screen starts keeps the settings screen off
        // the back stack.
        fragment.getActivity().finish();
    }
}
