package app.wakelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import app.ui.widget.FaceLiveView;

/** The face SDK's frame checks, from finding a face to a passed blink (action mode). */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectManagerTest {
    private FaceDetectManager manager;
    private FaceVerifyStatus status;
    private FaceLiveView view;
    private int noFace;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        manager = new FaceDetectManager(app, () -> noFace++);
        status = new FaceVerifyStatus(FaceVerifyStatus.Mode.ACT, FaceVerifyStatus.O00000o_2.BLINKING);
        manager.setVerifyStatus(status);
        manager.setPreviewWidth(640);
        view = new FaceLiveView(app);
        view.setFaceBgRect(new RectF(0, 0, 400, 500));
        manager.setFaceLiveView(view);
    }

    @After
    public void tearDown() {
        YoutuLiveCheck.STAND_IN_FACE = null;
        YoutuLiveCheck.STAND_IN_PHOTO = null;
    }

    /** A frontal face of w x h at (50, 100), every landmark visible. */
    private static YoutuLiveCheck.FaceStatus face(int w, int h) {
        YoutuLiveCheck.FaceStatus f = new YoutuLiveCheck.FaceStatus();
        f.x = 50;
        f.y = 100;
        f.w = w;
        f.h = h;
        Arrays.fill(f.pointsVis, 1f);
        return f;
    }

    private void frame(YoutuLiveCheck.FaceStatus f) throws InterruptedException {
        YoutuLiveCheck.STAND_IN_FACE = f;
        manager.onPreviewFrame(new byte[16], 640, 480);
        // The frame is checked on a worker thread that posts its outcome to the main thread.
        for (int i = 0; i < 1000 && manager.detecting; i++) Thread.sleep(5);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void smallFaceAsksToComeNearerAndAFittingFaceMovesToActionPrepare() throws Exception {
        status.O000000o(FaceVerifyStatus.O00000oO_2.FINDFACE);
        frame(face(100, 100));
        assertEquals("请靠近一点", view.getText().toString());
        assertEquals(FaceVerifyStatus.O00000oO_2.FINDFACE, status.O00000o());

        // After a red tip, the fourth good frame in a row turns the frame blue and moves on.
        for (int i = 0; i < 3; i++) frame(face(250, 300));
        assertEquals(FaceVerifyStatus.O00000oO_2.FINDFACE, status.O00000o());
        frame(face(250, 300));
        assertEquals(FaceVerifyStatus.O00000oO_2.ACTPREPARE, status.O00000o());
    }

    @Test
    public void blinkPassesSavesTheBestPhotoAndFinishesTheActions() throws Exception {
        YoutuLiveCheck.STAND_IN_PHOTO = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        WbCloudFaceVerifySdk.getInstance().setPicPath(null);
        status.O000000o(FaceVerifyStatus.O00000oO_2.ACTIVEDETECT);
        manager.faceBgRect = view.getFaceBgRect();
        YoutuLiveCheck.FaceStatus blink = face(250, 300);
        blink.liveness_eye = 1;
        Thread.sleep(350);
        frame(blink);

        assertNotNull(WbCloudFaceVerifySdk.getInstance().getPicPath());
        assertTrue(new File(WbCloudFaceVerifySdk.getInstance().getPicPath()).isFile());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(FaceVerifyStatus.O00000oO_2.UPLOAD, status.O00000o());
        assertEquals(0, noFace);
    }
}
