// Stand-in for Baidu search's SearchResult (the SDK holds native code for devices only; the search is a
// server): the base of every answer, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
