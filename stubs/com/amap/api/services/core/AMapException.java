// Stand-in for the AMap SDK (search services): a search error, and the search result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The code for a query the SDK refuses before asking its server (无效的参数). */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
