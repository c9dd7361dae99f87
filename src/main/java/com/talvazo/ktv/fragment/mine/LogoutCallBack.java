/*
 * Handles the logout response, whatever its content: it calls TokenUtils.logout() and then
 * finishes the given fragment's activity.
 */
package com.talvazo.ktv.fragment.mine;

import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;

class LogoutCallBack extends JsonCallBack {
    final AccountSet2022Fragment fragment;

    LogoutCallBack(AccountSet2022Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(boolean isSuccess, String message, Object data, int totalCount) {
        TokenUtils.logout();
        fragment.getActivity().finish();
    }
}
