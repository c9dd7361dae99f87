// Stand-in for Baidu search's PoiIndoorResult (the SDK holds native code for devices only): a kind of answer that
// OnGetPoiSearchResultListener declares; this stand-in makes only city searches, so none is sent.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

    private PoiIndoorResult() {
    }
}
