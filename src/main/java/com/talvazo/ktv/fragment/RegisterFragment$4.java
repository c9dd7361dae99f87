package com.talvazo.ktv.fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talvazo.ktv.util.LocationService;

/**
 * Listener started by requestLocation.
 */
class RegisterFragment$4 extends BDAbstractLocationListener {
    final RegisterFragment this$0;

    RegisterFragment$4(RegisterFragment fragment) {
        super();
        this.this$0 = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The fix must be stored before the selector opens, because showKtvSelector reads it from
        // LocationService. Each fix received opens the selector again.
        LocationService.getInstance().setLocation(location);
        RegisterFragment.showKtvSelector(this.this$0, this.this$0.ktvCallBack);
    }
}
