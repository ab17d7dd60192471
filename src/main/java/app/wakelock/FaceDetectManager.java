/*
 * Runs face detection on camera preview frames and turns each result into prompts, frame colours
 * and step changes on a shared FaceVerifyStatus. A frame passes through onPreviewFrame to
 * detectFace, which runs the YoutuLiveCheck detector and an optional closed-eye check, and then to
 * processFaceStatus. During the positioning steps, processFaceStatus checks box containment, face
 * size, head pose, landmark occlusion and closed eyes before moving the step on according to the
 * compare mode. In the FACELIVE and ACTIVEDETECT steps it only checks that the face stays inside
 * the box, and in ACTIVEDETECT it also judges blink, mouth and head actions. setVerifyStatus and
 * setFaceLiveView must be called before frames arrive, and counters on this object smooth the
 * switches between red and blue.
 */
package app.wakelock;

import wbcf.res.ids.RawIds;
import wbcf.res.ids.ResColor;
import wbcf.res.ids.StringIds;

import app.analytics.AnalyticsDelegate;
import app.ui.widget.FaceLiveView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 人脸检测处理类，对于检测到的人脸框进行优图算法识别，并判断眨眼、张嘴、摇头动作。
 */
public class FaceDetectManager {


    /**
     * Native detector created in the constructor; detection, live-check start/end and best-image
     * retrieval all go through this one instance.
     */
    public YoutuLiveCheck liveCheck = null;
    /**
     * Holds the most recent frame given to detectFace, which passes it to both the detector and
     * the closed-eye check.
     */
    public byte[] frameData = null;
    public boolean destroying;//正在销毁时为true

    /**
     * Used for resource lookups, the files directory for saved photos, sound loading and analytics
     * events.
     */
    public Context context;

    // 人脸框坐标
    public RectF faceBgRect;
    /**
     * Area of faceBgRect in screen pixels, recomputed together with faceBgRect in the positioning
     * steps and used as the denominator of the face-size ratio.
     */
    public float faceBgArea;

    /**
     * Shared SDK singleton that supplies the mode, the thresholds and the flags, and stores
     * counters such as the control count, the reset flag and the saved picture path.
     */
    public WbCloudFaceVerifySdk sdk;

    public FaceLiveView faceLiveView;//人脸追踪结果，更改人脸框颜色
    //算法识别时所用的预览帧图大小
    public int previewWidth;

    /**
     * Maps key 0 to the sound id loaded in initSound; passLiveness plays that entry.
     */
    public HashMap<Integer, Integer> soundIds;
    /**
     * Created only by initSound, so it exists only in ACT mode with voice enabled.
     */
    public SoundPool soundPool;

    /**
     * 光线动作时的阈值，从sdk配置加载
     */
    public float lightFaceAreaMin;
    /**
     * Lower and upper bounds of the face-to-box area ratio; a ratio outside them triggers the
     * move-closer or move-away tip.
     */
    public float lightFaceAreaMax;
    /**
     * Yaw bounds; a yaw outside them gives the head-side tip.
     */
    public float lightFaceYawMin;
    public float lightFaceYawMax;
    /**
     * Pitch bounds; below the minimum and above the maximum give two different tips.
     */
    public float lightFacePitchMin;
    public float lightFacePitchMax;
    /**
     * Roll bounds; a roll outside them reuses the head-side tip used for yaw.
     */
    public float lightFaceRollMin;
    public float lightFaceRollMax;
    /**
     * Fraction of a landmark group that may be hidden; it is multiplied by the group size (17, 13
     * or 22) and truncated to an int count.
     */
    public float lightPointsPercent;
    /**
     * Visibility score below which a single landmark counts as hidden.
     */
    public float lightPointsVis;


    //改变人脸框颜色的平滑设计
    public int lastRedStatus = 0;
    /**
     * Number of repeat calls with the same red tip since it was last recorded; switchTipText shows
     * a new tip only after this passes 2.
     */
    public int sameRedCount;
    /**
     * True after any red tip; while it is set, a good frame must be seen several times in a row
     * before the frame turns blue and the step advances.
     */
    public boolean redToBlue;
    /**
     * Count of consecutive good frames while redToBlue is set; every switchTipText call resets it
     * to 0.
     */
    public int blueCount;

    public boolean bestPhotoStarted;//算法是否拿最佳截图
    public boolean livenessPassed;//防止反复检测活体通过

    /**
     * Last detector result; detectFace overwrites it only when liveCheck is non-null and returns
     * it.
     */
    public YoutuLiveCheck.FaceStatus faceStatus = null;

    /**
     * Shared step and action state, read and written by every frame method; it must be set through
     * setVerifyStatus before the first frame.
     */
    public FaceVerifyStatus verifyStatus;

    /**
     * Compare mode read once in the constructor; it chooses the step after FINDFACE and whether
     * sound and the blink safety level are set up.
     */
    public FaceVerifyStatus.Mode compareMode;
    /**
     * Raw result of FRPoseCheck: 1 means a closed eye, 0 means open, and any other value is logged
     * as abnormal and also resets the count.
     */
    public int eyeCloseState;
    /**
     * Consecutive frames reported with closed eyes; processFaceStatus shows the closed-eye tip
     * once it exceeds 2, that is from the third frame in a row.
     */
    public int eyeCloseCount;
    /**
     * Guards detectFace against overlapping calls; it is volatile so a write on one thread is seen
     * by the next call on another.
     */
    public volatile boolean detecting;

    /**
     * Notified when the face is lost or leaves the box during FACELIVE, and when reset runs during
     * ACTIVEDETECT.
     */
    public WbCloudFaceNoFaceListener noFaceListener;

    /**
     * Sets up the detector, the optional sound and the thresholds, so the SDK singleton must
     * already hold its mode and threshold strings.
     */
    public FaceDetectManager(Context context, WbCloudFaceNoFaceListener noFaceListener) {
        sdk = WbCloudFaceVerifySdk.getInstance();
        this.context = context;
        this.noFaceListener = noFaceListener;
        compareMode = sdk.getCompareMode();
        // liveCheck is still null from its field initializer at this point, so a new detector is
        // always created here.
        if (liveCheck == null) {
            liveCheck = new YoutuLiveCheck();
            if (compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                // The blink safety level is set through a static call on YoutuLiveCheck, and only
                // in ACT mode.
                YoutuLiveCheck.setSafetyLevel(sdk.getBlinkSafetyLevel());
                WLogger.d("FaceDetect", "blink safelevel=" + YoutuLiveCheck.getSafetyLevel());
            }
        }
        soundIds = new HashMap<>();
        if (compareMode.equals(FaceVerifyStatus.Mode.ACT) && sdk.isPlayVoice())
            initSound();

        // Parses every threshold at construction, so the values in use are the ones the SDK held
        // at that moment.
        loadThresholds();
    }

    /**
     * do Detection Init
     */
    public void initDetection(){
        // Only initializes detection; startDetection does the same and also starts the live check.
        liveCheck.DoDetectionInit();
    }

    /**
     * 设置算法识别时所用的预览帧图大小
     *
     * @param previewSize 预览帧图大小
     */
    public void setPreviewWidth(int previewSize) {
        // A width above 640 makes getFaceRect double the detector coordinates.
        this.previewWidth = previewSize;
    }

    /**
     * 人脸框覆盖view
     */
    public void setFaceLiveView(FaceLiveView faceLiveView) {
        this.faceLiveView = faceLiveView;
    }

    /**
     * Writes the bitmap as a JPEG under <filesDir>/WebankImage with a millisecond timestamp name
     * and records the full path in the SDK; a null bitmap only logs and leaves the path unchanged.
     */
    public void saveBestPhoto(Bitmap resultBitmap) {
        WLogger.d("FaceDetect", "save best photo");
        if (resultBitmap == null) {
            WLogger.e("FaceDetect", "Image is null!");
        } else {
            File dir = new File(context.getFilesDir().getPath() + File.separator + "WebankImage");
            // The result of mkdirs is only logged, and the write below is still attempted.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    WLogger.i("FaceDetect", "failed to createAdapter media dir!");
                }
            }
            String photoName = "BEST_IMG_" + System.currentTimeMillis() + ".jpg";
            File bfile = new File(dir, photoName);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(bfile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // JPEG quality 90 out of 100.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            WLogger.d("FaceDetect", "saved best photo：" + photoName);

            // passLiveness checks this path to avoid saving a second best photo.
            sdk.setPicPath(dir.getPath() + File.separator + photoName);
        }
    }

    /**
     * 算法结果的逻辑处理
     */
    public final void processFaceStatus(YoutuLiveCheck.FaceStatus face) {

        // The step value returned by verifyStatus.O00000o() drives every branch below, and it is
        // read once so the whole frame is judged against a single step.
        FaceVerifyStatus.O00000oO_2 step = verifyStatus.O00000o();
        // Frames are ignored while destroying, in steps that use no face data, and during the
        // short window after passLiveness until its countdown clears livenessPassed.
        if (destroying || step.equals(FaceVerifyStatus.O00000oO_2.PREVIEW) || step
                .equals(FaceVerifyStatus.O00000oO_2.READNUM)
                || step.equals(FaceVerifyStatus.O00000oO_2.UPLOAD) || step.equals
                (FaceVerifyStatus.O00000oO_2.ERROR)
                || step.equals(FaceVerifyStatus.O00000oO_2.OUTOFTIME) || step.equals
                (FaceVerifyStatus.O00000oO_2.FINISHED)
                || livenessPassed)
            return;
        // checkTimeout posts OUTOFTIME once the current step has lasted more than 15000 ms, and
        // this frame is then dropped.
        if (checkTimeout()) return;

        // A null face also arrives when detectFace skips a frame because it was busy or closing,
        // so those frames are handled as no face too.
        if (face == null) {
            WLogger.i("FaceDetect", "faceStatus null");
            // The control count grows only on a change from face to no face, not on every empty
            // frame. Once it exceeds 9, at the tenth loss, an analytics event is sent for the
            // current mode and the step becomes ERROR.
            if (sdk.isEverFace()) {
                sdk.setIsEverFace(false);
                sdk.addControlCount();
                WLogger.d("FaceDetect", "noface after control count=" + sdk.getControlCount());
                if (sdk.getControlCount() > 9) {
                    WLogger.e("FaceDetect", "\u98ce\u9669\u63a7\u5236\u8d85\u8fc7\u6b21\u6570\uff0c\u9519\u8bef\u9000\u51fa\uff01");
                    if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.REFLECTION)) {
                        AnalyticsDelegate.trackKvEvent(context, "light_returnresult", "\u98ce\u9669\u63a7\u5236\u8d85\u8fc7\u6b21\u6570", null);
                    } else if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.ACT)) {
                        AnalyticsDelegate.trackKvEvent(context, "active_returnresult", "\u98ce\u9669\u63a7\u5236\u8d85\u8fc7\u6b21\u6570", null);
                    } else if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.NUM)) {
                        AnalyticsDelegate.trackKvEvent(context, "num_returnresult", "\u98ce\u9669\u63a7\u5236\u8d85\u8fc7\u6b21\u6570", null);
                    }
                    verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.ERROR);
                }
            }
            // What happens with no face depends on the step: ACTIVEDETECT resets once, FACELIVE
            // tells the listener, and every other step shows the no-face tip.
            if (step.equals(FaceVerifyStatus.O00000oO_2.ACTIVEDETECT)) {
                WLogger.e("FaceDetect", "active detect red!");
                if (!sdk.isReset()) {
                    reset();
                } else {
                    WLogger.d("FaceDetect", "already in reset");
                }
            } else if (step.equals(FaceVerifyStatus.O00000oO_2.FACELIVE)) {
                WLogger.e("FaceDetect", "\u4eba\u8138\u53bb\u54ea\u513f\u4e86\uff1f");
                noFaceListener.onDetectNoFaceInFaceLive();
            } else switchTipText(StringIds.wbcf_light_no_face);
            return;
        } else {
            WLogger.d("FaceDetect", "is Ever Face!");
            sdk.setIsEverFace(true);
        }

        // The three preparation steps share the positioning checks below. Each check that fails
        // shows a red tip and returns, so only a frame that passes all of them can advance the
        // step.
        if (step.equals(FaceVerifyStatus.O00000oO_2.FINDFACE)
                || step.equals(FaceVerifyStatus.O00000oO_2.ACTPREPARE)
                || step.equals(FaceVerifyStatus.O00000oO_2.LIVEPREPARE)) {
            if (FaceVerifyConfig.getInstance().displayInfoInUI() && faceLiveView != null)
                faceLiveView.showAngleInfo("\u89d2\u5ea6p|y|r=" + String.valueOf(face.pitch) + "|" + String.valueOf
                        (face.yaw) + "|" + String.valueOf(face.roll));

            // Maps detector coordinates to preview coordinates (see getFaceRect) before the view
            // turns them into screen coordinates.
            Rect bRect = getFaceRect(face);
            WLogger.d("FaceDetect", "YTRect=" + bRect.toString());

            if (faceLiveView == null) {
                WLogger.e("FaceDetect", "mFaceLiveView null");
                return;
            }
            RectF faceRectF = faceLiveView.toScreenRect(bRect);
            faceLiveView.drawFaceRect(faceRectF);

            // faceBgRect is refreshed only here, and the FACELIVE and ACTIVEDETECT branches reuse
            // that value, so they depend on a frame having passed through this branch first.
            faceBgRect = faceLiveView.getFaceBgRect();
            faceBgArea = faceBgRect.width() * faceBgRect.height();

            float faceArea = faceRectF.width() * faceRectF.height();
            WLogger.d("FaceDetect", "faceArea=" + faceArea);

            //检查是否在框内
            if (faceBgRect.contains(faceRectF)) {

                //检查是否近中远
                WLogger.d("FaceDetect", "faceArea=" + faceArea + "; faceBgArea=" + faceBgArea);
                // The ratio of face area to box area; for example a 300x300 face in a 600x600 box
                // gives 90000/360000 = 0.25, which is then compared with the area bounds.
                float sub = faceArea / faceBgArea;
                WLogger.d("FaceDetect", "\u4eba\u8138\u5360\u4eba\u8138\u6846\u7684percent=" + sub);

                if (FaceVerifyConfig.getInstance().displayInfoInUI() && faceLiveView != null)
                    faceLiveView.showFaceRatioInfo("\u4eba\u8138\u5360\u4eba\u8138\u6846\u7684percent=" + sub);

                // A ratio below the minimum gives the move-closer tip, and one above the maximum
                // gives the move-away tip.
                if (sub < lightFaceAreaMin) {
                    WLogger.e("FaceDetect", "\u4eba\u8138\u592a\u5c0f\uff01");
                    switchTipText(StringIds.wbcf_light_near);
                    return;
                } else if (sub > lightFaceAreaMax) {
                    WLogger.e("FaceDetect", "\u4eba\u8138\u592a\u5927\uff01");
                    switchTipText(StringIds.wbcf_light_faraway);
                    return;
                } else {
                    WLogger.i("FaceDetect", "\u4eba\u8138\u5927\u5c0f\u5408\u9002\uff01");
                }


                //检查头顶是否出框
                if (faceRectF.top < faceBgRect.top + faceBgRect.height() / 8f) {
                    // Reached when the face's top edge lies in the top eighth of the box; for
                    // example with a box top of 100 and height 800, any face top under 200
                    // triggers the out-of-box tip.
                    WLogger.e("FaceDetect", "\u4eba\u8138\u4e0b\u79fb\u4e00\u70b9\uff01");
                    switchTipText(StringIds.wbcf_out_box);
                    return;
                }

                //角头姿态检查
                if (face.yaw < lightFaceYawMin || face.yaw > lightFaceYawMax) {
                    // Pose is checked in this order: yaw, then pitch low, pitch high, then roll,
                    // so only the first failing angle sets the tip.
                    WLogger.w("FaceDetect", "\u4fa7\u8138\u4e86 yaw=" + face.yaw);
                    switchTipText(StringIds.wbcf_no_head_side);
                    return;
                } else if (face.pitch < lightFacePitchMin) {
                    WLogger.w("FaceDetect", "\u4ef0\u5934\u4e86 pitch=" + face.pitch);
                    switchTipText(StringIds.wbcf_no_head_up);
                    return;
                } else if (face.pitch > lightFacePitchMax) {
                    WLogger.w("FaceDetect", "\u4f4e\u5934\u4e86 pitch=" + face.pitch);
                    switchTipText(StringIds.wbcf_no_head_down);
                    return;
                } else if (face.roll < lightFaceRollMin || face.roll > lightFaceRollMax) {
                    WLogger.w("FaceDetect", "\u6b6a\u5934\u4e86 roll=" + face.roll);
                    switchTipText(StringIds.wbcf_no_head_side);
                    return;
                } else {
                    WLogger.i("FaceDetect", "\u4eba\u8138\u7aef\u6b63\uff01");
                }

                //遮挡检查
                //左眼
                boolean leftCovered = false;
                // Each eye group has 17 landmarks; for example a lightPointsPercent of 0.3 gives
                // (int) 5.1 = 5, so 6 or more hidden points mark that eye as covered.
                int thresholdLR = (int) (lightPointsPercent * 17.0f);
                WLogger.d("FaceDetect", "\u5de6\u773c\u90e8\u914d\u51c6\u70b9\u9608\u503c=" + thresholdLR);
                int count = 0;
                // Left eye group: indices 0-7 and 16-23, plus index 88.
                for (int i = 0; i < 8; ++i) {
                    if (face.pointsVis[i] < lightPointsVis) {
                        ++count;
                    }
                }
                for (int i = 16; i < 24; ++i) {
                    if (face.pointsVis[i] < lightPointsVis) {
                        ++count;
                    }
                }
                if (face.pointsVis[88] < lightPointsVis) {
                    ++count;
                }
                if (count > thresholdLR) {
                    leftCovered = true;
                    WLogger.d("FaceDetect", "\u5de6\u773c\u90e8\u88ab\u6321\u4f4f\uff0ccount=" + count);
                }
                //右眼
                boolean rightCovered = false;
                // Recomputed with the same factor of 17, so both eyes use the same limit.
                thresholdLR = (int) (lightPointsPercent * 17.0f);
                WLogger.d("FaceDetect", "\u53f3\u773c\u90e8\u914d\u51c6\u70b9\u9608\u503c=" + thresholdLR);
                count = 0;
                // Right eye group: indices 8-15 and 24-31, plus index 89.
                for (int i = 8; i < 16; ++i) {
                    if (face.pointsVis[i] < lightPointsVis) {
                        ++count;
                    }
                }
                for (int i = 24; i < 32; ++i) {
                    if (face.pointsVis[i] < lightPointsVis) {
                        ++count;
                    }
                }
                if (face.pointsVis[89] < lightPointsVis) {
                    ++count;
                }
                if (count > thresholdLR) {
                    rightCovered = true;
                    WLogger.d("FaceDetect", "\u53f3\u773c\u90e8\u88ab\u6321\u4f4f\uff0ccount=" + count);
                }
                // One covered eye is enough to show the eyes tip.
                if (leftCovered || rightCovered) {
                    switchTipText(StringIds.wbcf_no_eyes);
                    return;
                }

                //鼻子
                int thresholdNose = (int) (lightPointsPercent * 13.0f);
                WLogger.d("FaceDetect", "\u9f3b\u5b50\u914d\u51c6\u70b9\u9608\u503c=" + thresholdNose);
                int noseCount = 0;
                // The nose group is indices 32-44, thirteen points; a percent of 0.3 gives (int)
                // 3.9 = 3, so 4 hidden points trigger the nose tip.
                for (int i = 32; i < 45; ++i) {
                    if (face.pointsVis[i] < lightPointsVis) {
                        ++noseCount;
                    }
                }
                if (noseCount > thresholdNose) {
                    WLogger.d("FaceDetect", "\u9f3b\u5b50\u88ab\u6321\u4f4f\uff0ccount=" + noseCount);
                    switchTipText(StringIds.wbcf_no_nose);
                    return;
                }

                //嘴
                boolean mouthCovered = false;
                // The mouth group is indices 45-66, twenty-two points; a percent of 0.3 gives
                // (int) 6.6 = 6 as the allowed hidden count.
                int thresholdMouth = (int) (lightPointsPercent * 22.0f);
                WLogger.d("FaceDetect", "\u5634\u5df4\u914d\u51c6\u70b9\u9608\u503c=" + thresholdMouth);
                count = 0;
                for (int i = 45; i < 67; ++i) {
                    if (face.pointsVis[i] < lightPointsVis) {
                        ++count;
                    }
                }
                if (count > thresholdMouth) {
                    mouthCovered = true;
                    WLogger.d("FaceDetect", "\u5634\u5df4\u88ab\u6321\u4f4f\uff0ccount=" + count);
                }
                if (mouthCovered) {
                    switchTipText(StringIds.wbcf_no_mouth);
                    return;
                }

                //闭眼检查
                if (sdk.isEnableCloseEyes() && eyeCloseCount > 2) {
                    //有超过两帧检测有闭眼
                    WLogger.e("FaceDetect", "\u9700\u8981\u63d0\u793a\u95ed\u773c\u4e86");
                    // eyeCloseCount is updated in detectFace only when close-eye checking is
                    // enabled, so this check has no effect when it is disabled.
                    switchTipText(StringIds.wbcf_no_close_eyes);
                    return;
                }

                WLogger.i("FaceDetect", face.illumination_score + " \u89d2\u5ea6p|y|r=" + String.valueOf
                        (face.pitch) + "|" + String.valueOf(face.yaw)
                        + "|" + String.valueOf(face.roll) + " \u6a21\u7cca\u5ea6=" + String.valueOf(face
                        .blur_score));
                // After a red tip the frame needs several good frames in a row. blueCount goes 0,
                // 1, 2 on the first three good frames and passes 2 on the fourth, which clears
                // redToBlue and, in FINDFACE, turns the frame blue and advances the step.
                if (redToBlue) {
                    WLogger.d("FaceDetect", "\u7ea2\u60f3\u53d8\u84dd\uff0cblueCount=" + blueCount);
                    if (blueCount > 2) {
                        WLogger.d("FaceDetect", "\u7ea2\u53d8\u84dd\u6210\u529f\uff01");
                        redToBlue = false;

                        // Only FINDFACE advances here. In ACTPREPARE or LIVEPREPARE a good frame
                        // only updates the counters, and a later red tip sends those steps back to
                        // FINDFACE.
                        if (step.equals(FaceVerifyStatus.O00000oO_2.FINDFACE)) {
                            //框框变蓝
                            updateFaceFrameColor();

                            // REFLECTION goes to LIVEPREPARE, ACT to ACTPREPARE and NUM to
                            // READNUM.
                            if (compareMode.equals(FaceVerifyStatus.Mode.REFLECTION))
                                verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.LIVEPREPARE);
                            else if (compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                                WLogger.i("youtu", "=================END FindFace======================");
                                verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.ACTPREPARE);
                            } else if (compareMode.equals(FaceVerifyStatus.Mode.NUM)) {
                                WLogger.i("youtu", "=================END FindFace======================");
                                verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.READNUM);
                            }
                        }
                    }
                    // Increments even on the frame that completes the switch; the next
                    // switchTipText resets it.
                    blueCount++;
                } else {

                    // With no red tip since the last switch, a good frame in FINDFACE turns blue
                    // and advances straight away.
                    if (step.equals(FaceVerifyStatus.O00000oO_2.FINDFACE)) {
                        //框框变蓝
                        updateFaceFrameColor();

                        if (compareMode.equals(FaceVerifyStatus.Mode.REFLECTION))
                            verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.LIVEPREPARE);
                        else if (compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                            WLogger.i("youtu", "=================END FindFace======================");
                            verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.ACTPREPARE);
                        } else if (compareMode.equals(FaceVerifyStatus.Mode.NUM)) {
                            WLogger.i("youtu", "=================END FindFace======================");
                            verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.READNUM);
                        } else return;
                    }
                }
            } else if (faceArea >= faceBgArea) {
                // The face lies outside the box but covers at least its area, so it is treated as
                // too close rather than off-centre.
                WLogger.e("FaceDetect", "\u4eba\u8138\u5927\u4e8e\u6846\u6846\uff01");
                switchTipText(StringIds.wbcf_light_faraway);
                return;
            } else {
                // Smaller than the box but not inside it, so the face is off-centre.
                WLogger.d("FaceDetect", "\u6846\u6846\u4e0d\u5305\u542b\u4eba\u8138\u3002");
                switchTipText(StringIds.wbcf_out_box);
                return;
            }
        } else if (step.equals(FaceVerifyStatus.O00000oO_2.FACELIVE)) {
            // In FACELIVE only containment in the box stored during positioning is checked; size,
            // pose and occlusion are not checked again.
            WLogger.e("FaceDetect", "\u4eba\u8138\u5728\u5c4f\u5e55\u5185\uff01");
            Rect bRect = getFaceRect(face);
            WLogger.d("FaceDetect", "YTRect=" + bRect.toString());

            if (faceLiveView == null) {
                WLogger.e("FaceDetect", "mFaceLiveView null");
                return;
            }
            RectF faceRectF = faceLiveView.toScreenRect(bRect);
            if (!faceBgRect.contains(faceRectF)) {//人脸出框
                // Leaving the box in FACELIVE is reported to the listener in the same way as
                // losing the face.
                WLogger.e("FaceDetect", "\u53d8\u5149\u8fc7\u7a0b\u4e2d\u4eba\u8138\u504f\u79fb\u51fa\u6846");
                noFaceListener.onDetectNoFaceInFaceLive();
                return;
            }
        } else if (step.equals(FaceVerifyStatus.O00000oO_2.ACTIVEDETECT)) {
            WLogger.e("FaceDetect", "\u4eba\u8138\u5728\u5c4f\u5e55\u5185\uff01");
            // In ACTIVEDETECT the face must stay inside the stored box, or the live check is
            // reset.
            Rect bRect = getFaceRect(face);
            WLogger.d("FaceDetect", "YTRect=" + bRect.toString());

            if (faceLiveView == null) {
                WLogger.e("FaceDetect", "mFaceLiveView null");
                return;
            }
            RectF faceRectF = faceLiveView.toScreenRect(bRect);
            WLogger.d("FaceDetect", "YTScreenRect=" + bRect.toString());
            WLogger.d("FaceDetect", "mFaceBgRect=" + faceBgRect.toString());
            if (!faceBgRect.contains(faceRectF)) {//人脸出框
                WLogger.e("FaceDetect", "\u6d3b\u4f53\u68c0\u6d4b\u8fc7\u7a0b\u4e2d\u4eba\u8138\u504f\u79fb\u51fa\u6846\u6216\u8005\u906e\u6321");
                // sdk.isReset stops repeated resets while the face stays out of the box over
                // several frames.
                if (!sdk.isReset()) {
                    reset();
                } else {
                    WLogger.d("livili", "already in reset");
                }
                return;
            }
            // The live check starts at most once per attempt because of bestPhotoStarted, which
            // reset clears so a later attempt can start it again.
            if (verifyStatus.O000000o() && !bestPhotoStarted) {//算法未开始拿最佳screenshot(活体检测)
                WLogger.d("FaceDetect", "\u5f00\u59cb\u62ff\u6700\u4f73\u7167\u7247");
                liveCheck.StartLiveCheck();
                bestPhotoStarted = true;
            }
            WLogger.i("FaceDetect", face.illumination_score + " \u89d2\u5ea6p|y|r=" + String.valueOf
                    (face.pitch) + "|" + String.valueOf(face.yaw)
                    + "|" + String.valueOf(face.roll));

            //框框变蓝
            updateFaceFrameColor();

            //活体动作判断
            FaceVerifyStatus.O00000o_2 action = verifyStatus.O00000o0();
            // The action to verify comes from verifyStatus.O00000o0(). For each action, a positive
            // liveness flag counts only when more than 300 ms have passed since the time returned
            // by verifyStatus.O00000oO(). The first pass sets livenessPassed, which blocks further
            // frames.
            if (action.equals(FaceVerifyStatus.O00000o_2.BLINKING)) {
                WLogger.d("FaceDetect", "blink nowTime=" + System.currentTimeMillis());
                if (System.currentTimeMillis() - verifyStatus.O00000oO() > 300) {
                    if (face.liveness_eye == 1) {
                        WLogger.i("FaceDetect", "liveness_eye wbcf_blinking pass");
                        passLiveness();
                    } else WLogger.i("FaceDetect", "liveness_eye wbcf_blinking fail");
                }
            } else if (action.equals(FaceVerifyStatus.O00000o_2.OPENMOUTH)) {
                if (System.currentTimeMillis() - verifyStatus.O00000oO() > 300) {
                    if (face.liveness_mouth == 1) {
                        WLogger.i("FaceDetect", "liveness_mouth open pass");
                        passLiveness();
                    } else WLogger.i("FaceDetect", "liveness_mouth open fail");
                }
            } else if (action.equals(FaceVerifyStatus.O00000o_2.SHAKEHEAD)) {
                if (System.currentTimeMillis() - verifyStatus.O00000oO() > 300) {
                    if (face.liveness_head == 1) {
                        WLogger.i("FaceDetect", "liveness_head shaking pass");
                        passLiveness();
                    } else WLogger.i("FaceDetect", "liveness_head shaking fail");
                }
            }
        }
    }

    public void setVerifyStatus(FaceVerifyStatus verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setDestroying(boolean destroying) {
        this.destroying = destroying;
    }

    /**
     * 算法调用
     *
     * @param data   摄像头返回帧数据
     */
    public void onPreviewFrame(final byte[] data, final int width, final int height) {
        // Uses the same step gate as processFaceStatus, without the livenessPassed check, so
        // frames in inactive steps are dropped before any detection work.
        if (destroying || verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.PREVIEW) ||
                verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.READNUM) ||
                verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.UPLOAD)
                || verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.ERROR) ||
                verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.OUTOFTIME) ||
                verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.FINISHED)) return;
        // Detection runs in the Callable and its result, including null, is passed to
        // processFaceStatus through the callback.
        AsyncTaskRunner.execute(new Callable<YoutuLiveCheck.FaceStatus>() {
            @Override
            public YoutuLiveCheck.FaceStatus call() {
                return detectFace(data, width, height);
            }
        }, new AsyncTaskRunner.AsyncCallback<YoutuLiveCheck.FaceStatus>() {
            @Override
            public void onResult(YoutuLiveCheck.FaceStatus face) {
                processFaceStatus(face);
            }
        });
    }


    /**
     * Scales detector coordinates by 2 when the preview is wider than 640, then shifts left and
     * right by 20 and top and bottom by 20. For example, at width 1280 a face at x=100, y=50,
     * w=200, h=200 gives left 220, top 80, right 580, bottom 480.
     */
    public final Rect getFaceRect(YoutuLiveCheck.FaceStatus face) {
        int phoneRectFactor = 1;
        if (previewWidth > 640) phoneRectFactor = 2;
        // The left edge moves right by 20 while the right edge moves left by 20, so the rectangle
        // is 40 narrower than the scaled face; top and bottom both move up by 20.
        int YTLeft = face.x * phoneRectFactor + 20;
        int YTTop = face.y * phoneRectFactor - 20;
        int YTRight = face.x * phoneRectFactor + face.w * phoneRectFactor - 20;
        int YTBottom = face.y * phoneRectFactor + face.h * phoneRectFactor - 20;
        Rect bRect = new Rect(YTLeft, YTTop, YTRight, YTBottom);
        return bRect;
    }

    public final YoutuLiveCheck.FaceStatus detectFace(byte[] data, int width, int height) {
        //人脸框检测结果

        if (detecting){
            // A frame that arrives while another is being processed is dropped and reported as
            // null.
            return null;
        }
        // Set before any other work so that a concurrent call sees it and returns at once.
        detecting = true;
        frameData = data;
        // A null frame clears the flag before returning, so the next frame can proceed.
        if (frameData == null) {
            WLogger.i("FrameData is null!");
            detecting = false;
            return null;
        }

        // Unlike onPreviewFrame, READNUM is not excluded here.
        if (destroying || verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.PREVIEW) ||
                verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.UPLOAD)
                || verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.ERROR) ||
                verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.OUTOFTIME) ||
                verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.FINISHED)) {
            WLogger.d("FaceDetect", "isFinishing true");
            return null;
        }

        // The blur output array is filled by the detector but not read afterwards.
        if (liveCheck != null) {
            float[] blurscore = new float[1];
            faceStatus = liveCheck.DoDetectionProcessWithRotation(frameData, width, height,
                    true, FaceVerifyConfig.getInstance().getTag(), blurscore);
        }

        // Closed-eye checking runs only when a face was found in this frame and the SDK enables
        // it.
        if (sdk.isEnableCloseEyes() && faceStatus != null) {
            eyeCloseState = YoutuFaceReflect.getInstance().FRPoseCheck(frameData, width, height,
                    FaceVerifyConfig.getInstance().getTag());
            // Consecutive closed frames are counted, and any other result resets the count, so
            // only an unbroken run reaches the tip threshold.
            if (eyeCloseState == 1) {
                eyeCloseCount++;
                WLogger.d("FaceDetect", "\u95ed\u773c\u5e27\u589e\u52a0\uff0c\u73b0\u5728\u4e3a\uff1a" + eyeCloseCount);
            } else {
                eyeCloseCount = 0;
                if (eyeCloseState != 0) WLogger.e("FaceDetect", "\u68c0\u6d4b\u95ed\u773c\u5f02\u5e38\uff1a" + eyeCloseState);
            }
        }
        // Returns the field rather than a local, so the result is the detector output stored in
        // faceStatus.
        detecting = false;
        return faceStatus;
    }

    /**
     * Initializes detection and starts the live check in one call, with no step check.
     */
    public void startDetection() {
        WLogger.d("FaceDetect", "do detect init");
        liveCheck.DoDetectionInit();
        WLogger.d("FaceDetect", "\u5f00\u59cb\u62ff\u6700\u4f73\u7167\u7247");
        liveCheck.StartLiveCheck();
    }

    /**
     * Shows a red tip, with smoothing while redToBlue is set. The first red tip after a blue frame
     * shows at once, but a different tip must then be requested five times in a row: the first
     * call records it, the next three raise sameRedCount to 3, and the fifth shows it.
     */
    public final void switchTipText(final int tipText) {

        // Nothing changes while destroying, including the step and the counters.
        if (destroying) {
            WLogger.d("FaceDetect", "isDestroying");
            return;
        }

        // Any red request breaks the run of good frames counted for the red-to-blue switch.
        blueCount = 0;
        // lastRedStatus is 0 only before the first red tip, so the first one ever always takes the
        // immediate path.
        if (redToBlue && lastRedStatus != 0) {
            // After a tip is shown, sameRedCount returns to 0, so a tip that persists is shown
            // again every fourth repeat.
            if (sameRedCount > 2) {
                WLogger.d("FaceDetect", "\u5df2\u5207\u6362\u6210\u63d0\u793a\u8bed=" + context.getResources().getText(tipText));
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (faceLiveView != null) {
                            faceLiveView.setTipTextColor(context.getResources().getColor(ResColor.wbcf_red));
                            faceLiveView.setFrameColor(context.getResources().getColor(ResColor.wbcf_red));
                            faceLiveView.setTipText(tipText);
                        }
                    }
                });
                sameRedCount = 0;
                lastRedStatus = tipText;
            } else {
                WLogger.d("FaceDetect", "\u7ea2\u8272\u60f3\u8981\u5207\u6362\u63d0\u793a\u8bed\uff0c\u4e0a\u4e00\u6b21=" + lastRedStatus + ";new=" + tipText);
                // A different tip restarts the count, so alternating tips never get past this
                // check.
                if (lastRedStatus == tipText) {
                    sameRedCount++;
                    WLogger.d("FaceDetect", "sameCount+1, now samCount=" + sameRedCount);
                } else {
                    WLogger.d("FaceDetect", "\u4e0d\u8db3\u4e09\u6b21\uff0c\u5207\u6362\u63d0\u793a\u8bed\u5931\u8d25");
                    sameRedCount = 0;
                    lastRedStatus = tipText;
                }
            }
        } else {
            // The immediate path: the first red tip, or a red tip right after the frame turned
            // blue.
            WLogger.d("FaceDetect", "\u76f4\u63a5\u5207\u6362 \u84dd\u53d8\u7ea2\u6216\u8005\u7b2c\u4e00\u6b21\u53d8\u7ea2 lastRedStatus=" + lastRedStatus + ";new=" + tipText);
            sameRedCount = 0;
            lastRedStatus = tipText;
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (faceLiveView != null) {
                        faceLiveView.setTipTextColor(context.getResources().getColor(ResColor.wbcf_red));
                        faceLiveView.setFrameColor(context.getResources().getColor(ResColor.wbcf_red));
                        faceLiveView.setTipText(tipText);
                    }
                }
            });
        }

        // Every red tip, shown or pending, starts the red-to-blue smoothing.
        redToBlue = true;
        // A failure during the preparation steps sends the flow back to FINDFACE, which must then
        // pass the positioning checks again.
        if (verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.LIVEPREPARE)
                || verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.ACTPREPARE)) {
            WLogger.e("FaceDetect", "\u51c6\u5907\u65f6\u65e0\u8138\uff01\u91cd\u65b0\u5f00\u59cb\uff01");
            verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.FINDFACE);
        }
    }

    /**
     * Ends the live check in every case, but saves the result image only when toUpload is true.
     */
    public void stopBestPhoto(boolean toUpload) {
        WLogger.d("FaceDetect", "\u7ed3\u675f\u62ff\u6700\u4f73\u7167\u7247\uff1a" + toUpload);
        liveCheck.EndLiveCheck();
        Bitmap bitmap = liveCheck.GetResultLiveCheckImage();
        if (toUpload) {
            WLogger.d("FaceDetect", "prepare GetResultLiveCheckImage success!");
            saveBestPhoto(bitmap);
        }
    }

    /**
     * 框框变蓝
     */
    public final void updateFaceFrameColor() {

        // Skipped while destroying, matching switchTipText.
        if (destroying) {
            WLogger.d("FaceDetect", "isDestroying");
            return;
        }
        // The view updates run through ThreadOperate.runOnUiThread, and faceLiveView is checked
        // when the Runnable runs, not when it is posted.
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (faceLiveView != null) {
                    // With colour mode "white" the tip text is blue, otherwise white; the frame
                    // itself is always blue.
                    if (sdk.getColorMode().equals("white"))
                        faceLiveView.setTipTextColor(context.getResources().getColor(ResColor
                                .wbcf_sdk_base_blue));
                    else
                        faceLiveView.setTipTextColor(context.getResources().getColor(ResColor.wbcf_white));
                    faceLiveView.setFrameColor(context.getResources().getColor(ResColor
                            .wbcf_sdk_base_blue));
                    // Only REFLECTION mode changes the tip text to the check-ok string when the
                    // frame turns blue.
                    if (compareMode.equals(FaceVerifyStatus.Mode.REFLECTION))
                        faceLiveView.setTipText(StringIds.wbcf_face_check_ok);
                }
            }
        });
    }

    /**
     * Each threshold comes as a string from the SDK; Float.parseFloat throws NumberFormatException
     * on text that is not a number and NullPointerException on null.
     */
    public final void loadThresholds() {
        lightFaceAreaMin = Float.parseFloat(sdk.getLightFaceAreaMin());
        lightFaceAreaMax = Float.parseFloat(sdk.getLightFaceAreaMax());
        lightFaceYawMin = Float.parseFloat(sdk.getLightFaceYawMin());
        lightFaceYawMax = Float.parseFloat(sdk.getLightFaceYawMax());
        lightFacePitchMin = Float.parseFloat(sdk.getLightFacePitchMin());
        lightFacePitchMax = Float.parseFloat(sdk.getLightFacePitchMax());
        lightFaceRollMin = Float.parseFloat(sdk.getLightFaceRollMin());
        lightFaceRollMax = Float.parseFloat(sdk.getLightFaceRollMax());
        lightPointsPercent = Float.parseFloat(sdk.getLightPointsPercent());
        lightPointsVis = Float.parseFloat(sdk.getLightPointsVis());
        WLogger.d("FaceDetect", "lightFaceAreaMin=" + lightFaceAreaMin + "; lightFaceAreaMax=" +
                lightFaceAreaMax + "; lightFaceYawMin=" +
                lightFaceYawMin + "; lightFaceYawMax=" + lightFaceYawMax + "; lightFacePitchMin=" +
                lightFacePitchMin + "; lightFacePitchMax=" +
                lightFacePitchMax + "; lightFaceRollMin=" + lightFaceRollMin + "; lightFaceRollMax=" +
                lightFaceRollMax + "; lightPointsPercent=" +
                lightPointsPercent + "; lightPointsVis=" + lightPointsVis);

    }

    /**
     * Returns true and posts OUTOFTIME once the current step has lasted more than 15000 ms.
     * FACELIVE is exempt and always returns false here.
     */
    public final boolean checkTimeout() {
        if (verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.FACELIVE)) return false;
        if (System.currentTimeMillis() - verifyStatus.O00000oO() > 15000) {
            FaceVerifyStatus.O00000oO_2 step = verifyStatus.O00000o();
            WLogger.e("FaceDetect", "the current step:" + step + " out of time, curThread=" +
                    Thread.currentThread().getName());
            WLogger.d("FaceDetect", "prepare report out of time");
            // When verifyStatus.O00000Oo() is true, the event records the step and the action;
            // otherwise it records the step and the text of the last red tip.
            if (verifyStatus.O00000Oo()) {
                AnalyticsDelegate.trackKvEvent(context, "active_facepage_exit_timeout", step + "," + verifyStatus.O00000o0(), null);
            } else {
                // lastRedStatus is used as a string resource id, so it must hold a tip id set by
                // switchTipText.
                String tipText = context.getResources().getString(lastRedStatus);
                if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.REFLECTION))
                    AnalyticsDelegate.trackKvEvent(context, "light_facepage_exit_timeout", step + "," + tipText, null);
                else if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.ACT))
                    AnalyticsDelegate.trackKvEvent(context, "active_facepage_exit_timeout", step + "," + tipText, null);
                else if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.NUM))
                    AnalyticsDelegate.trackKvEvent(context, "num_facepage_exit_timeout", step + "," + tipText, null);
            }
            // The step change is posted, and true is returned at once, so processFaceStatus drops
            // this frame before the change applies.
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WLogger.d("FaceDetect", "finish report out of time, set current Status OUTOFTIME");
                    verifyStatus.O000000o(FaceVerifyStatus.O00000oO_2.OUTOFTIME);
                }
            });
            return true;
        }
        return false;
    }

    public final void initSound() {
        // Allows one stream at a time on the system audio stream; the third argument is the
        // sample-rate converter quality, given as 0.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundIds.put(0, soundPool.load(context, RawIds.wbcf_good, 1));
    }

    /**
     * Stops the live check and clears bestPhotoStarted so the next ACTIVEDETECT frame inside the
     * box starts it again. sdk.setReset marks the reset so the callers in processFaceStatus skip
     * further resets while it is set.
     */
    public final void reset() {

        WLogger.d("FaceDetect", "reset");
        sdk.setReset(true);

        //结束算法
        liveCheck.EndLiveCheck();
        bestPhotoStarted = false;
        // The listener is told only when the reset happens during ACTIVEDETECT.
        if (verifyStatus.O00000o().equals(FaceVerifyStatus.O00000oO_2.ACTIVEDETECT)) {
            noFaceListener.onDetectNoFaceInFaceLive();
        }
    }

    public final void passLiveness() {
        // Blocks processFaceStatus until the countdown below clears it, so one action is not
        // passed twice.
        livenessPassed = true;

        //声音提示活体通过
        if (sdk.isPlayVoice())
            soundPool.play(soundIds.get(0), 1f, 1f, 1, 0, 1.0f);

        // When verifyStatus.O000000o() is true, the live check is ended, and a best photo is saved
        // only if no picture path has been recorded yet.
        if (verifyStatus.O000000o()) { //活体阶段
            //结束拿最佳照片算法
            liveCheck.EndLiveCheck();

            //liveness 阶段未保存best photo 则在此保存活体通过的best photo
            if (TextUtils.isEmpty(sdk.getPicPath())) {
                WLogger.e("FaceDetect", "act prepare didnt Get best image!");
                Bitmap resultBitmap = liveCheck.GetResultLiveCheckImage();
                if (resultBitmap == null) {
                    WLogger.e("FaceDetect", "act detect didnt Get best image!");
                }
                WLogger.d("FaceDetect", "act detect Get best image!");
                // A null bitmap is logged again inside saveBestPhoto, and no path is set.
                saveBestPhoto(resultBitmap);
            }
        }

        //活体通过
        new CountDownHelper(500, 500) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // verifyStatus.O00000oo() runs once the countdown finishes, and only after that
                // does livenessPassed clear, letting frames through again.
                verifyStatus.O00000oo();
                livenessPassed = false;
            }
        }.start();
    }
}
