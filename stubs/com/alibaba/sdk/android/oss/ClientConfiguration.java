// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int connectionTimeout = 60 * 1000;
    private int socketTimeout = 60 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int ms) {
        connectionTimeout = ms;
    }

    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
    }

    public void setMaxConcurrentRequest(int n) {
        maxConcurrentRequest = n;
    }

    public void setMaxErrorRetry(int n) {
        maxErrorRetry = n;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
