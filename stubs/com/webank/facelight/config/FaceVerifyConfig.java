// Stand-in for the WeBank face SDK's configuration (com.webank.facelight.config): no debug display.
package com.webank.facelight.config;

public class FaceVerifyConfig {
    private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();

    public static FaceVerifyConfig getInstance() {
        return INSTANCE;
    }

    /** Whether angles and ratios are shown on screen (debug builds of the SDK only). */
    public boolean displayInfoInUI() {
        return false;
    }

    /** The tag handed to the detector with each frame. */
    public String getTag() {
        return "wbcf";
    }
}
