// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss;

/** The service answered with an error. */
public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;

    public ServiceException(int statusCode, String errorCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
