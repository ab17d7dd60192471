// Stand-in for the WeBank face SDK's session (com.webank.facelight.tools): the mode, thresholds and
// flags of one verification (action mode; the face must cover 30-80% of the box, pose within 15
// degrees, at most half of a region's landmarks hidden).
package com.webank.facelight.tools;

import com.webank.facelight.ui.FaceVerifyStatus;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    /**
     * Always ACT in this stub; the WeBank SDK takes the liveness mode from the caller's start
     * data.
     */
    private final FaceVerifyStatus.Mode compareMode = FaceVerifyStatus.Mode.ACT;
    private String picPath;
    private boolean everFace;
    private int controlCount;
    private boolean reset;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public FaceVerifyStatus.Mode getCompareMode() {
        return compareMode;
    }

    public int getBlinkSafetyLevel() {
        return 1;
    }

    /**
     * Always false here; the SDK takes voice prompts, like the black or white color mode, from the
     * start options.
     */
    public boolean isPlayVoice() {
        return false;
    }

    public boolean isEnableCloseEyes() {
        return true;
    }

    public String getColorMode() {
        return "black";
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String path) {
        picPath = path;
    }

    public boolean isEverFace() {
        return everFace;
    }

    public void setIsEverFace(boolean everFace) {
        this.everFace = everFace;
    }

    public void addControlCount() {
        controlCount++;
    }

    public int getControlCount() {
        return controlCount;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public String getLightFaceAreaMin() {
        return "0.3";
    }

    public String getLightFaceAreaMax() {
        return "0.8";
    }

    public String getLightFaceYawMin() {
        return "-15";
    }

    public String getLightFaceYawMax() {
        return "15";
    }

    public String getLightFacePitchMin() {
        return "-15";
    }

    public String getLightFacePitchMax() {
        return "15";
    }

    public String getLightFaceRollMin() {
        return "-15";
    }

    public String getLightFaceRollMax() {
        return "15";
    }

    public String getLightPointsPercent() {
        return "0.5";
    }

    public String getLightPointsVis() {
        return "0.5";
    }
}
