package com.huawei.android.hms.agent.common.handler;

/** Stand-in for Huawei HMS Agent's connect callback (0 = connected). */
public interface ConnectHandler {
    void onConnect(int rst);
}
