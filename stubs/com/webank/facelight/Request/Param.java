// Stand-in for the WeBank face SDK's request parameters (com.webank.facelight.Request): the ids of
// the verification in progress (none is started here, so they read null).
package com.webank.facelight.Request;

public final class Param {
    private static String appId;
    private static String orderNo;
    private static String userId;

    private Param() {
    }

    public static String getAppId() {
        return appId;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static String getUserId() {
        return userId;
    }
}
