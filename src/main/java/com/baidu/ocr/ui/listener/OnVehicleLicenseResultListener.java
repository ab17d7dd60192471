/*
 * Callback for vehicle license recognition, receiving either non-null VehicleLicenseData or an
 * OCRError.
 */
package com.baidu.ocr.ui.listener;

import androidx.annotation.NonNull;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.ui.data.VehicleLicenseData;

public interface OnVehicleLicenseResultListener {
    void onResult(@NonNull VehicleLicenseData result);

    void onError(OCRError error);
}
