// Stand-in for the Baidu OCR SDK's recognizer (com.baidu.ocr.sdk.OCR). The recognition service is
// not here: a request reads nothing and reports an OCRError, unless a test has handed the reply
// (the service's JSON, {"words_result":{name:{"words":text}}}) to STAND_IN_REPLY. Results come on
// the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {
    /** Test hook of this stand-in: the reply the next requests get (null = no recognition service). */
    public static volatile String STAND_IN_REPLY = null;
    private static final OCR INSTANCE = new OCR();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void recognizeIDCard(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        answer(listener);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        answer(listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        answer(listener);
    }

    private void answer(final OnResultListener<OcrResponseResult> listener) {
        final String reply = STAND_IN_REPLY;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (reply == null) listener.onError(new OCRError(-1, "没有可用的识别服务"));
                else listener.onResult(new OcrResponseResult(reply));
            }
        });
    }
}
