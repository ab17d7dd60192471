// Stand-in for WeBank's HTTP library (com.webank.mbank.wehttp): one request and its callback.
package com.webank.mbank.wehttp;

import java.io.IOException;

public interface WeReq {
    interface WeCallback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T data);

        void onFailed(WeReq req, int code, int errCode, String errMsg, IOException e);

        void onFinish();
    }
}
