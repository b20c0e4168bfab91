// Stand-in for the Baidu Map Search SDK (not served; native SDK): base of search results; holds the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only two of the SDK's error codes exist here.
     */
    public enum ERRORNO {
        NO_ERROR, NETWORK_ERROR
    }

    public ERRORNO error;
}
