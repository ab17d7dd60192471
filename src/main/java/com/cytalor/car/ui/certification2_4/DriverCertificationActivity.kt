package com.cytalor.car.ui.certification2_4

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.cytalor.car.R
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.UpImageData
import app.ui.showToast
import app.picker.filter.isEmpty
import com.cytalor.common.widget.CertificateView
import O0000o0o.O000000o.O000000o.O00000Oo
import O0000o0o.O000000o.O000000o.O00000oo_2
import java.io.File

open class DriverCertificationActivity {

    /**
     * Accepts only non-empty paths whose lower-cased name does not end in ".gif", so "A.GIF" is
     * rejected as well as "a.gif".
     */
    object NonGifPathFilter : O00000Oo {
        override fun apply(path1: String): Boolean {
            return !TextUtils.isEmpty(path1) && !path1.toLowerCase().endsWith(".gif")
        }
    }

    /**
     * imageType picks which request field and view receive the uploaded URL; a value other than
     * 101 to 104 only refreshes the submit button.
     */
    class PhotoUploadCallback(
        val activity: DriverCertificationActivity,
        val imageType: Int
    ) : O00000oo_2 {

        override fun onStart() {}

        /**
         * Each file gets its own upload and observer, so results are applied in the order they
         * arrive.
         */
        override fun O000000o(file: File) {
            activity.viewModel.uploadImage(file).observe(activity, UploadResultObserver())
        }

        override fun onError(e: Throwable) {}

        private inner class UploadResultObserver : Observer<ApiResponse<UpImageData>> {

            override fun onChanged(response: ApiResponse<UpImageData>) {
                // On failure only the server message is shown; no field, preview or button state
                // changes.
                if (!response.isSuccessful) {
                    response.msg.showToast()
                    return
                }
                // May be null, and is still written into the field, replacing any earlier URL.
                val urlPath = response.data?.url
                // 101: ID card front, 102: ID card back, 103: driving licence, 104: headshot
                when (imageType) {
                    101 -> {
                        activity.requestParams.driver_info?.authid_face_img = urlPath
                        // The preview shows the local tempImagePath, not the uploaded URL.
                        activity.findViewById<CertificateView>(R.id.viewFaceOfIdCard)
                            .loadImage(activity.tempImagePath)
                        if (!activity.isEmpty(urlPath) && (activity.idFrontStatus != 1 || activity.idFrontStatus != 2)) {
                            activity.recognizeIdCard(true, urlPath!!)
                        }
                    }
                    102 -> {
                        activity.requestParams.driver_info?.authid_back_img = urlPath
                        activity.findViewById<CertificateView>(R.id.viewReverseSideOfIdCard)
                            .loadImage(activity.tempImagePath)
                        if (!activity.isEmpty(urlPath) && (activity.idBackStatus != 1 || activity.idBackStatus != 2)) {
                            activity.recognizeIdCard(false, urlPath!!)
                        }
                    }
                    103 -> {
                        activity.requestParams.driver_info?.licence_img = urlPath
                        activity.findViewById<CertificateView>(R.id.viewDrivingLicence)
                            .loadImage(activity.tempImagePath)
                        // A null or empty URL resets the licence data and clears licenseName
                        // before the failure toast.
                        if (!TextUtils.isEmpty(urlPath) && (activity.licenseImageStatus != 1 || activity.licenseImageStatus != 2)) {
                            activity.recognizeDrivingLicense(urlPath!!)
                        } else {
                            activity.requestParams.restartDriverLicense()
                            activity.licenseName = null
                            "驾驶证识别失败".showToast()
                        }
                    }
                    104 -> {
                        activity.requestParams?.driver_info?.headshot_img = urlPath
                        activity.findViewById<CertificateView>(R.id.img_mug_short)
                            .loadImage(activity.tempImagePath)
                    }
                }
                // Runs after every successful upload, whatever the type.
                activity.updateSubmitButton()
            }
        }
    }
}
