// Stand-in for the e-sign SDK's licence check request (com.belretra.base.net.request), sent as JSON.
package com.belretra.base.net.request;

/**
 * Gson writes each public field under its own name as the JSON body.
 */
public class CheckRequest {
    public final String pituLicense;
    public final String bundleId;
    public final String platform;
    public final String date;
    public final String deviceNo;
    public final String sign;

    public CheckRequest(String pituLicense, String bundleId, String platform, String date, String deviceNo, String sign) {
        this.pituLicense = pituLicense;
        this.bundleId = bundleId;
        this.platform = platform;
        this.date = date;
        this.deviceNo = deviceNo;
        this.sign = sign;
    }
}
