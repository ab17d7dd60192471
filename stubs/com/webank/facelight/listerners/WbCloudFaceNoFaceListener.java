// Stand-in for the WeBank face SDK's listener (com.webank.facelight.listerners): a face lost while the liveness step runs.
package com.webank.facelight.listerners;

public interface WbCloudFaceNoFaceListener {
    void onDetectNoFaceInFaceLive();
}
