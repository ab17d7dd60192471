package app.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.Face;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import app.face.repository.FaceRepository;
import app.imagecompress.FaceUploader;
import app.imagecompress.ObjectPrefs;
import face.verify.FaceVerifier;
import kotlin.Unit;
import standin.FaceEndpoints;
import standin.StandInTestBase;
import standin.User;

/**
 * The face data from /maturing/get_face and /wallet/get_face_auth, the face SDK, then
 * /maturing/use_num, driven as the wallet and the face-check-failure screen drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerificationTest extends StandInTestBase {
    private User user;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        user = server.state().findOrCreateUser("13800000001");
        user.realName = "张三";
        user.idCard = "110101199001011234";
        server.state().issueToken(user);
        Gson gson = new Gson();
        ObjectPrefs.INSTANCE.save(gson.fromJson(gson.toJson(user.toJson()), com.cytalor.common.bean.User.class),
                com.cytalor.common.bean.User.class);
    }

    @After
    public void tearDown() {
        FaceVerifier.STAND_IN_FAILURE = null;
    }

    /** getFace, then FaceUploader.upload as FaceDistinguishErrorActivity does; "ok" or the error text. */
    private String verify() throws InterruptedException {
        AtomicReference<ApiResponse<Face>> face = new AtomicReference<>();
        LiveData<ApiResponse<Face>> data = new FaceRepository().getFace();
        data.observeForever(face::set);
        waitFor("in time", () -> face.get() != null);
        assertTrue(face.get().getMsg(), face.get().isSuccessful());
        assertEquals("张三", face.get().getData().getFaceInfo().getName());
        assertNotNull(face.get().getData().getFaceSignature().getOrderNo());

        AtomicReference<String> result = new AtomicReference<>();
        FaceUploader.Companion.upload(RuntimeEnvironment.getApplication(), face.get().getData(),
                () -> { result.set("ok"); return Unit.INSTANCE; },
                msg -> { result.set("error:" + msg); return Unit.INSTANCE; });
        waitFor("in time", () -> result.get() != null);
        return result.get();
    }

    @Test
    public void passingVerificationCountsAnAttemptAndSucceeds() throws Exception {
        assertEquals("ok", verify());
        assertEquals(1, FaceEndpoints.usedToday(user));
    }

    @Test
    public void failingVerificationStillCountsAndReportsTheSdkMessage() throws Exception {
        FaceVerifier.STAND_IN_FAILURE = "未检测到人脸";
        assertEquals("error:未检测到人脸", verify());
        assertEquals(1, FaceEndpoints.usedToday(user));
    }

    @Test
    public void usedUpAttemptsTurnAPassIntoAnError() throws Exception {
        user.extra.put("face_date", LocalDate.now().toString());
        user.extra.put("face_used", FaceEndpoints.DAILY_LIMIT);
        assertEquals("error:今日人脸识别次数已用完", verify());
    }

    @Test
    public void faceChannelIsStoredFromTheServer() throws Exception {
        user.extra.put("face_channel", "2");
        FaceRepository repository = new FaceRepository();
        repository.loadFaceChannel();
        waitFor("in time", () -> "2".equals(repository.getString("face_channel")));
    }
}
