/*
 * Stores each location fix from the Baidu location SDK and then opens the KTV selector dialog on
 * the fragment given at construction.
 */
package com.talvazo.ktv.fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talvazo.ktv.util.LocationService;

class KtvLocationListener extends BDAbstractLocationListener {
    final RegisterFragment fragment;

    KtvLocationListener(RegisterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // This must run before showKtvSelector, because the selector reads the fix back from
        // LocationService.
        LocationService.getInstance().setLocation(location);
        RegisterFragment.showKtvSelector(this.fragment, this.fragment.ktvCallBack);
    }
}
