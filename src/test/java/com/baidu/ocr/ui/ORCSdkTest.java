package com.baidu.ocr.ui;

import static org.junit.Assert.assertEquals;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.ui.data.DrivingLicenseData;
import com.baidu.ocr.ui.listener.OnDrivingLicenseResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The OCR wrapper: what the recognizer read reaches the screens' listeners; no recognizer is an error. */
@RunWith(RobolectricTestRunner.class)
public class ORCSdkTest {
    private final List<Object> results = new ArrayList<>();
    private final OnDrivingLicenseResultListener listener = new OnDrivingLicenseResultListener() {
        @Override
        public void onResult(DrivingLicenseData result) {
            results.add(result);
        }

        @Override
        public void onError(OCRError error) {
            results.add(error);
        }
    };

    @After
    public void tearDown() {
        OCR.STAND_IN_REPLY = null;
    }

    @Test
    public void drivingLicenceWordsFillTheData() {
        OCR.STAND_IN_REPLY = "{\"words_result\":{\"姓名\":{\"words\":\"张三\"},\"证号\":{\"words\":\"110101199001011234\"},"
                + "\"有效期限\":{\"words\":\"20200101\"},\"至\":{\"words\":\"20300101\"}}}";
        ORCSdk.INSTANCE.recognizeDrivingLicense(RuntimeEnvironment.getApplication(), "/tmp/x.png", listener);
        ShadowLooper.idleMainLooper();
        DrivingLicenseData data = (DrivingLicenseData) results.get(0);
        assertEquals("张三", data.name);
        assertEquals("110101199001011234", data.number);
        assertEquals("20200101-20300101", data.time);
    }

    @Test
    public void withoutARecognizerTheListenerGetsAnError() {
        ORCSdk.INSTANCE.recognizeDrivingLicense(RuntimeEnvironment.getApplication(), "/tmp/x.png", listener);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(OCRError.class, results.get(0).getClass());
    }
}
