// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss;

/** The request did not reach the service or its answer could not be read. */
public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
