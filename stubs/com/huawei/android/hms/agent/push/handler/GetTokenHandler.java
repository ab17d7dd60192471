package com.huawei.android.hms.agent.push.handler;

/** Stand-in for Huawei HMS Agent's token request callback (0 = requested; the token comes to the PushReceiver). */
public interface GetTokenHandler {
    void onResult(int rtnCode);
}
