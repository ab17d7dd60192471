package com.belretra.esignsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

/** The e-sign licence stays in force: the licence server refuses, the SDK reports failure and keeps no licence. */
@RunWith(RobolectricTestRunner.class)
public class EsignLicenceTest {

    @Test
    public void refusedLicenceFailsAndWritesNothing() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.setLogging(false);
        try {
            Application app = RuntimeEnvironment.getApplication();
            File dir = Files.createTempDirectory("esign").toFile();
            EsignSdk.esignDir = dir.getPath() + "/";
            EsignSdk.licenseFilePath = dir.getPath() + "/pituLicense";

            // The app's own e-sign data (its secret is this JSON under the app feature's cipher).
            String feature = "zyb-esign";
            String appData = "{\"pituLicense\":\"L-1\",\"appDate\":{\"feature\":\"" + feature + "\",\"bundleId\":\""
                    + app.getPackageName() + "\",\"platform\":\"android\",\"url\":\"" + server.baseUrl() + "esign/license/check\"}}";
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(feature.getBytes(StandardCharsets.UTF_8)), "AES"));
            String secret = Base64.encodeToString(cipher.doFinal(appData.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            List<String> results = new ArrayList<>();
            EsignSdk.getInstance().init(feature, secret);
            EsignSdk.getInstance().authorize(app, new EsignSdk.ResultCallback() {
                @Override
                public void onFail() {
                    results.add("fail");
                }

                @Override
                public void onSuccess() {
                    results.add("success");
                }
            });
            for (int i = 0; i < 300 && results.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(List.of("fail"), results);
            assertFalse(new File(EsignSdk.licenseFilePath).exists());
        } finally {
            server.stop();
        }
    }
}
