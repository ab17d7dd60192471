// Stand-in for the e-sign SDK's licence check result (com.belretra.esignsdk.data): status 1 = valid.
package com.belretra.esignsdk.data;

public class CheckResult {
    private int status;
    private long expiredTime;

    public int getStatus() {
        return status;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
