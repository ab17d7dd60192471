package com.heytap.msp.push.callback;

/** Stand-in for OPPO push's result callback: code 0 and the registration id on success. */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
