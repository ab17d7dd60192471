/*
 * Callback for driving license recognition: onResult receives non-null data, and onError receives
 * the failure.
 */
package com.baidu.ocr.ui.listener;

import androidx.annotation.NonNull;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.ui.data.DrivingLicenseData;

/**
 * 识别驾驶证 回调函数
 */
public interface OnDrivingLicenseResultListener {

    void onResult(@NonNull DrivingLicenseData result);

    void onError(OCRError error);
}
