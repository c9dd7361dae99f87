/*
 * Callback for the pay button's recharge-options request; it keeps no reference to the fragment it
 * is given and does nothing with the result.
 */
package com.talvazo.ktv.fragment.index;

import com.talvazo.ktv.util.http.JsonCallBack;

class RechargeOptionsCallBack extends JsonCallBack {
    RechargeOptionsCallBack(KtvMtListFragment fragment) {
    }

    @Override
    public void onResult(boolean isSuccess, String result, Object data, int total) {

    }
}
