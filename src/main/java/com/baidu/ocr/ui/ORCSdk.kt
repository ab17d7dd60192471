/*
 * Starts the card camera and turns OCR SDK replies into the app's data objects. Each recognize
 * method builds its parameters with request, sends them through OCR.getInstance and hands the SDK
 * a Reply. Reply extracts words_result and gives the method a lookup from a Chinese field label to
 * its text, which fills the data object passed to the listener. Errors from the SDK and unreadable
 * replies both go to the listener's onError. init must run before application is read.
 */
package com.baidu.ocr.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.data.DrivingLicenseData
import com.baidu.ocr.ui.data.IDCardData
import com.baidu.ocr.ui.data.VehicleLicenseData
import com.baidu.ocr.ui.listener.OnDrivingLicenseResultListener
import com.baidu.ocr.ui.listener.OnIDCardResultListener
import com.baidu.ocr.ui.listener.OnVehicleLicenseResultListener
import org.json.JSONObject
import java.io.File

/** The app's entry to text recognition (ID cards, driving and vehicle licences). */
object ORCSdk {
    /**
     * lateinit, so reading it before init throws UninitializedPropertyAccessException; only init
     * sets it.
     */
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }

    /**
     * Opens the card camera for one side of an ID card; the photo is written to [outputPath] and the
     * result comes back to onActivityResult with [requestCode] (of [fragment] when given).
     */
    fun openIDCardCamera(activity: Activity, outputPath: String?, isFront: Boolean, requestCode: Int, fragment: Fragment? = null) {
        // CameraActivity receives the output path and the card side as extras under its own keys.
        val intent = Intent(activity, CameraActivity::class.java)
            .putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, outputPath)
            .putExtra(
                CameraActivity.KEY_CONTENT_TYPE,
                if (isFront) CameraActivity.CONTENT_TYPE_ID_CARD_FRONT else CameraActivity.CONTENT_TYPE_ID_CARD_BACK
            )
        // When started from the fragment, the result reaches the fragment's onActivityResult
        // rather than only the activity's.
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else activity.startActivityForResult(intent, requestCode)
    }

    /** Front: name, number and address; back: issuing authority and validity ("start-end"). */
    fun recognizeIDCard(context: Context, isFront: Boolean, filePath: String?, listener: OnIDCardResultListener) {
        // All five fields are read on either side. Any label missing from the reply leaves its
        // field null.
        val params = request(filePath).apply { putParam("id_card_side", if (isFront) "front" else "back") }
        OCR.getInstance(context).recognizeIDCard(params, Reply(listener::onError) { words ->
            listener.onResult(IDCardData().apply {
                idCardName = words("姓名")
                idCardNumber = words("公民身份号码")
                idCardAddress = words("住址")
                idCardAuthority = words("签发机关")
                // Validity joins the issue and expiry dates: words X and Y give "X-Y". When only
                // one was read, that one stands alone.
                idCardValidTime = period(words("签发日期"), words("失效日期"))
            })
        })
    }

    /** Name, licence number and validity ("start-end"). */
    fun recognizeDrivingLicense(context: Context, filePath: String?, listener: OnDrivingLicenseResultListener) {
        OCR.getInstance(context).recognizeDrivingLicense(request(filePath), Reply(listener::onError) { words ->
            listener.onResult(DrivingLicenseData().apply {
                name = words("姓名")
                number = words("证号")
                // Validity comes from the 有效期限 and 至 labels, joined by period in the same way.
                time = period(words("有效期限"), words("至"))
            })
        })
    }

    /** The front page (owner, plate, dates...) or the back page (masses, file number...). */
    fun recVehicleLicense(context: Context, isFront: Boolean, filePath: String?, listener: OnVehicleLicenseResultListener) {
        // vehicle_license_side picks the page. Every field below is read either way, and labels
        // missing from the reply stay null.
        val params = request(filePath).apply { putParam("vehicle_license_side", if (isFront) "front" else "back") }
        OCR.getInstance(context).recognizeVehicleLicense(params, Reply(listener::onError) { words ->
            listener.onResult(VehicleLicenseData().apply {
                carOwner = words("所有人")
                licencePlateNumber = words("号牌号码")
                address = words("住址")
                brandModel = words("品牌型号")
                carType = words("车辆类型")
                function = words("使用性质")
                engineNumber = words("发动机号码")
                vehicleIdentificationNumber = words("车辆识别代号")
                registrationDate = words("注册日期")
                dateOfIssue = words("发证日期")
                fileNumber = words("档案编号")
                approvedPassengersCapacity = words("核定载人数")
                totalMass = words("总质量")
                curbWeight = words("整备质量")
                ratifiedLoadCapacity = words("核定载质量")
                gabarite = words("外廓尺寸")
                tractionMass = words("准牵引总质量")
                remark = words("备注")
                inspectionRecord = words("检验记录")
                fuelType = words("燃油类型")
            })
        })
    }

    private fun request(filePath: String?) = OcrRequestParams().apply { setImageFile(File(filePath.orEmpty())) }

    /** "start-end" when both dates were read, else whichever was. */
    private fun period(start: String?, end: String?): String? =
        if (start.isNullOrEmpty() || end.isNullOrEmpty()) start ?: end else "$start-$end"

    /**
     * Reads the reply's "words_result" ({name: {"words": text}}); a reply that is not such JSON is
     * reported as an error.
     */
    private class Reply(
        val onError: (OCRError) -> Unit,
        val onWords: ((String) -> String?) -> Unit
    ) : OnResultListener<OcrResponseResult> {
        override fun onResult(result: OcrResponseResult) {
            // Parsing happens before any lookup. A reply that is not JSON or lacks words_result
            // reports one error and never reaches onWords.
            val words = try {
                JSONObject(result.jsonRes).getJSONObject("words_result")
            } catch (e: Exception) {
                // This error is built here with code -1, and onWords is skipped.
                onError(OCRError(-1, "识别结果无法读取"))
                return
            }
            // Each lookup returns null when the label is absent, is not an object, or has empty
            // words. optString gives an empty string for a missing key, which takeIf turns into
            // null.
            onWords { key -> words.optJSONObject(key)?.optString("words")?.takeIf { it.isNotEmpty() } }
        }

        /**
         * Calls the onError property through invoke, which is the listener's handler, not this
         * method again.
         */
        override fun onError(error: OCRError) = onError.invoke(error)
    }
}
