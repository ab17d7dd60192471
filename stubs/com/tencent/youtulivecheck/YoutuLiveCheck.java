// Stand-in for Tencent Youtu's liveness detector (com.tencent.youtulivecheck). There is no camera
// and no detection algorithm here: a frame finds no face unless a test hands one to
// STAND_IN_FACE, and no best photo is taken unless a test sets STAND_IN_PHOTO.
package com.tencent.youtulivecheck;

import android.graphics.Bitmap;

public class YoutuLiveCheck {
    /** Test hook of this stand-in: what the next frames detect (null = no face). */
    public static volatile FaceStatus STAND_IN_FACE = null;
    /** Test hook of this stand-in: the best photo GetResultLiveCheckImage returns. */
    public static volatile Bitmap STAND_IN_PHOTO = null;
    private static int safetyLevel;
    private boolean liveChecking;

    /** One frame's result: the face box, pose, landmark visibility and action flags. */
    public static class FaceStatus {
        public int x;
        public int y;
        public int w;
        public int h;
        public float pitch;
        public float yaw;
        public float roll;
        public float[] pointsVis = new float[90];
        public float illumination_score;
        public float blur_score;
        public int liveness_eye;
        public int liveness_mouth;
        public int liveness_head;
    }

    public static void setSafetyLevel(int level) {
        safetyLevel = level;
    }

    public static int getSafetyLevel() {
        return safetyLevel;
    }

    public void DoDetectionInit() {
        liveChecking = false;
    }

    public FaceStatus DoDetectionProcessWithRotation(byte[] frame, int width, int height, boolean rotate, String tag, float[] blurScore) {
        return STAND_IN_FACE;
    }

    public void StartLiveCheck() {
        liveChecking = true;
    }

    public void EndLiveCheck() {
        liveChecking = false;
    }

    public Bitmap GetResultLiveCheckImage() {
        return STAND_IN_PHOTO;
    }
}
