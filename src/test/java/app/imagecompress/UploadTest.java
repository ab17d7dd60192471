package app.imagecompress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.OSSImage;
import com.cytalor.common.bean.UpImageData;
import com.cytalor.common.bean.User;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.face.repository.OssImageRepository;
import app.net.api.AppApi;
import app.network.HttpManager;
import standin.StandInTestBase;
import standin.WireCodec;

/** A picture uploaded through uploadBridge and the object store, or /wlApp/uploadImage, is readable at the returned URL. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest extends StandInTestBase {
    private final byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4, 5, 6, 7, 8};

    private void logIn() {
        standin.User u = server.state().findOrCreateUser("13800000001");
        server.state().issueToken(u);
        User user = WireCodec.GSON.fromJson(WireCodec.GSON.toJson(u.toJson()), User.class);
        ObjectPrefs.INSTANCE.save(user, User.class);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void ossUploadRoundTripThroughTheStore() throws Exception {
        logIn();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(file.toPath(), picture);

        ApiResponse<OSSImage> response = answer(new OssImageRepository().uploadImage(file.getPath()));

        assertTrue(response.getMsg(), response.isSuccessful());
        String url = response.getData().getImageUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "upload/"));
        assertArrayEquals(picture, fetch(url));
    }

    @Test
    public void uploadImageStoresTheBase64Picture() throws Exception {
        logIn();
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_stream", Base64.getEncoder().encodeToString(picture));
        ApiResponse<UpImageData> response = answer(HttpManager.INSTANCE.createService(AppApi.class).uploadImage(params));

        assertTrue(response.getMsg(), response.isSuccessful());
        assertArrayEquals(picture, fetch(response.getData().getUrl()));
    }

    @Test
    public void missingFileIsAnError() throws Exception {
        ApiResponse<OSSImage> noFile = answer(new OssImageRepository().uploadImage("/no/such/photo.png"));
        assertEquals("文件不存在  /no/such/photo.png", noFile.getMsg());
    }
}
