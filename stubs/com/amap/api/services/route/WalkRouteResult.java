// Stand-in for the AMap SDK (search services): a walk route result (the code asks for none; only the callback names it).
package com.amap.api.services.route;

public class WalkRouteResult {
    WalkRouteResult() {}
}
