// Stand-in for Tencent Youtu's face pose checker (com.tencent.youtuface). No algorithm here: every
// frame reads as eyes open (0), unless a test sets STAND_IN_POSE.
package com.tencent.youtuface;

public class YoutuFaceReflect {
    /** Test hook of this stand-in: the state FRPoseCheck reports (1 = eyes closed). */
    public static volatile int STAND_IN_POSE = 0;
    private static final YoutuFaceReflect INSTANCE = new YoutuFaceReflect();

    public static YoutuFaceReflect getInstance() {
        return INSTANCE;
    }

    public int FRPoseCheck(byte[] frame, int width, int height, String tag) {
        return STAND_IN_POSE;
    }
}
