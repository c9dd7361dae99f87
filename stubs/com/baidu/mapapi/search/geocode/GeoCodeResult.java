// Stand-in for Baidu search's GeoCodeResult (the SDK holds native code for devices only): a kind of
// answer that OnGetGeoCoderResultListener declares; our code only reverse geocodes, so none is sent.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private GeoCodeResult() {
    }
}
