// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
    public enum CRC64Config {
        NULL, YES, NO
    }

    private Enum crc64 = CRC64Config.NULL;

    /** With YES the upload is checked against the MD5 the store answers with. */
    public void setCRC64(Enum crc64) {
        this.crc64 = crc64;
    }

    public Enum getCRC64() {
        return crc64;
    }
}
