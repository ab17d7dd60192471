// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
