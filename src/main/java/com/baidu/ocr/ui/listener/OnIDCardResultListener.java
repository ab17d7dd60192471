/*
 * Callback for identity card recognition, receiving either non-null IDCardData or an OCRError.
 */
package com.baidu.ocr.ui.listener;

import androidx.annotation.NonNull;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.ui.data.IDCardData;

public interface OnIDCardResultListener {

    void onResult(@NonNull IDCardData result);

    void onError(OCRError error);
}
