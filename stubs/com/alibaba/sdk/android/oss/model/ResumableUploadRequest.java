// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): only the members the app
// calls. Uploads go as one signed PUT to endpoint/bucket/key (the SDK's path style for an address
// given by IP); the stand-in server's ObjectStore keeps them.
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadRequest extends OSSRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private final String recordDirectory;
    private Boolean deleteUploadOnCancelling = true;

    public ResumableUploadRequest(String bucketName, String objectKey, String uploadFilePath, String recordDirectory) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.recordDirectory = recordDirectory;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getRecordDirectory() {
        return recordDirectory;
    }

    public Boolean deleteUploadOnCancelling() {
        return deleteUploadOnCancelling;
    }

    public void setDeleteUploadOnCancelling(Boolean on) {
        deleteUploadOnCancelling = on;
    }
}
