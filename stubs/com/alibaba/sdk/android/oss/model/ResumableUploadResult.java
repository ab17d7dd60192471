// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadResult {
    private final int statusCode;
    private final String eTag;

    public ResumableUploadResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }
}
