/*
 * Lets the user refresh expiring ID card, driving licence and sealed-page licence photos for the
 * car passed in by id, then submit them. loadAuthInfo fetches the current auth state, decides
 * which sections and the submit button are shown, and wires each image view to a picker or the OCR
 * camera. onActivityResult uploads the chosen or captured file. It stores the returned URL in
 * requestParams and runs OCR on the same local imagePath, which adds more fields. Each step ends
 * in refreshSubmitButton, which checks requestParams against the fetched data.
 */
package com.cytalor.car.ui.familiar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.select.input.SuccessCallback
import app.resource.drawable3.AddressRepository.cameraPermissions
import app.imagecompress.AppStrings
import app.filenames.UrlFileNamer
import app.net.api.result.isNormalNetwork
import app.picker.filter.DefaultActionCallback
import app.picture.style.selectPicture as pickPhoto
import app.ui.util.extraOf
import app.imageengine.glide.GlideImageEngine
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.permission.PermissionListenerAdapter
import app.permission.PermissionHelper.requestPermissions as requestRuntimePermissions
import app.picture.style.PictureConfig as PictureStyleConfig
import app.picture.style.obtainResult
import app.picture.style.openGallery
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.ui.ORCSdk
import com.baidu.ocr.ui.data.DrivingLicenseData
import com.baidu.ocr.ui.data.IDCardData
import com.baidu.ocr.ui.listener.OnDrivingLicenseResultListener
import com.baidu.ocr.ui.listener.OnIDCardResultListener
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.car.bean.AddFamiliarCarAuthResult
import com.cytalor.car.bean.UpdateFamiliarCarCertificateRequestParams
import com.cytalor.car.vm.UpdateFamiliarCarCertificateViewModel
import com.cytalor.common.dialog.SelectCameraOrGalleryDialog
import kotlinx.android.synthetic.main.car_activity_update_familiar_car_certificate.*

/**
 * 更新熟车证件
 */
class UpdateFamiliarCarCertificateActivity : BaseActivity() {

    override val contentViewResId: Int = LayoutIds.car_activity_update_familiar_car_certificate

    val viewModel by activityViewModelDelegate(UpdateFamiliarCarCertificateViewModel::class)

    // Car id from the launching intent, defaulting to an empty string; it is used both for the
    // fetch and as maturing_car_id in the submit request.
    private val id by extraOf("id", "")

    // Collects every uploaded URL and OCR result across several picks; it is sent as-is on submit,
    // and its isSubmit(data) decides whether submitting is allowed.
    private val requestParams = UpdateFamiliarCarCertificateRequestParams()

    // Only used to turn a timestamped name into the file name of a camera capture.
    private val fileNameGenerator = UrlFileNamer()

    // 图片路径
    private var imagePath: String? = null

    // Fetched auth result kept for refreshSubmitButton; it stays null until loadAuthInfo succeeds
    // with data.
    private var data: AddFamiliarCarAuthResult? = null

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("更新证件照片")
        // Set before any other step, so every submit carries the car id even if no photo was
        // changed.
        requestParams.maturing_car_id = id

        tvSubmit.setOnClickListener {
            showProgressDialog()
            // Each tap starts a new request and observation; the page closes only on a successful
            // response, and on failure it stays open with the message shown.
            viewModel.updateFamiliarCarCertificate(requestParams).observe(this, Observer {
                hideProgressDialog()
                showToast(it.msg)
                if (it.isSuccessful) {
                    finish()
                }
            })
        }
        // The loading view covers the page until loadAuthInfo's observer swaps in the content or
        // the error view.
        multipleStatusView.inflateLoadingView()
        loadAuthInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun loadAuthInfo() {
        // A failed fetch shows the error view and binds nothing, so no image view gets a click
        // listener.
        viewModel.fetchFamiliarCarAuthResult(id, 1).observe(this, Observer {
            hideProgressDialog()
            if (!it.isSuccessful) {
                // 加载失败,显示错误视图
                showToast(it.msg)
                multipleStatusView.inflateErrorView()
                return@Observer
            }
            multipleStatusView.showContent()
            // With a successful but empty response the content is shown, but no section is bound
            // and data stays null.
            val data = it.data ?: return@Observer
            this.data = data
            // 身份证
            setIdCardVisible(if (data.id_card_will_past == 1) View.VISIBLE else View.GONE)
            tvIDCard.text = "请上传更新${data.name}的身份证"
            viewIDCardFront.setImage(data.authID_face_img)
            viewIDCardReverse.setImage(data.authID_back_img)
            viewIDCardFront.showFailureLayout()
            viewIDCardReverse.showFailureLayout()
            // Front and back go through showPickDialog so the OCR camera knows which side it is
            // capturing; the driving licence below skips that dialog and uses the plain picker.
            viewIDCardFront.setOnClickListener { showPickDialog(REQUEST_CODE_ID_CARD_FRONT, true) }
            viewIDCardReverse.setOnClickListener { showPickDialog(REQUEST_CODE_ID_CARD_REVERSE, false) }
            // 驾驶证
            setDriverLicenseVisible(if (data.driving_license_will_past == 1) View.VISIBLE else View.GONE)
            tvDriverLicense.text =
                    "请上传更新${data.name}的驾驶证"
            viewDriverLicense.setImage(data.licence_img)
            viewDriverLicense.showFailureLayout()
            viewDriverLicense.setOnClickListener {
                pickPhoto(REQUEST_CODE_DRIVING_LICENSE)
            }
            // 行驶证盖章页
            tvSealPageOfDrivingLicense.text =
                    "请上传更新${data.lincense_c}的行驶证盖章页"
            viewSealPageOfDrivingLicense.setImage(data.img_new_license_seal)
            // The seal page has four states. 1 (expiring) and 3 (failed) show it and make it
            // tappable, 2 (under review) shows it without a click listener, and any other value
            // hides it.
            val sealPageVisibility = when (data.license_will_past) {
                1 -> {
                    viewSealPageOfDrivingLicense.showFailure(
                        "行驶证盖章页即将过期",
                        "点击上传更新"
                    )
                    viewSealPageOfDrivingLicense.showFailureLayout()
                    viewSealPageOfDrivingLicense.setOnClickListener {
                        pickPhoto(REQUEST_CODE_DRIVING_LICENSE_SEAL)
                    }
                    View.VISIBLE
                }
                2 -> {
                    viewSealPageOfDrivingLicense.showUnderReview()
                    View.VISIBLE
                }
                3 -> {
                    viewSealPageOfDrivingLicense.showFailure(
                        "认证失败",
                        "请重新上传行驶证盖章页"
                    )
                    viewSealPageOfDrivingLicense.showFailureLayout()
                    viewSealPageOfDrivingLicense.setOnClickListener {
                        pickPhoto(REQUEST_CODE_DRIVING_LICENSE_SEAL)
                    }
                    View.VISIBLE
                }
                else -> View.GONE
            }
            setSealPageVisible(sealPageVisibility)
            // 设置提交按钮是否可见
            tvSubmit.visibility =
                    if (data.id_card_will_past  == 0 && data.driving_license_will_past == 0 && data.license_will_past != 1 && data.license_will_past != 3) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            // Called even when submit is hidden, so the button's state matches requestParams from
            // the first bind.
            refreshSubmitButton()
        })
    }

    private fun setIdCardVisible(flag: Int) {
        llIDCardTitle.visibility = flag
        tvIDCard.visibility = flag
        llIDCard.visibility = flag
    }

    private fun setDriverLicenseVisible(flag: Int) {
        llDriverLicenseTitle.visibility = flag
        tvDriverLicense.visibility = flag
        llDriverLicense.visibility = flag
    }

    private fun setSealPageVisible(flag: Int) {
        llSealPageOfDrivingLicenseTitle.visibility = flag
        tvSealPageOfDrivingLicense.visibility = flag
        llSealPageOfDrivingLicense.visibility = flag
    }

    // The dialog's confirm action opens the gallery and its cancel action opens the OCR camera
    // after runtime permission is granted; requestCode is passed through so onActivityResult can
    // route the result.
    private fun showPickDialog(requestCode: Int, isFront: Boolean) {
        SelectCameraOrGalleryDialog(object : DefaultActionCallback() {
            override fun onConfirm() {
                this@UpdateFamiliarCarCertificateActivity.openGallery(
                    requestCode,
                    GlideImageEngine,
                    enableCrop = false,
                    style = PictureStyleConfig(true)
                )
            }
            override fun onCancel() {
                requestRuntimePermissions(this@UpdateFamiliarCarCertificateActivity, cameraPermissions(), object : PermissionListenerAdapter() {
                    override fun onGranted() {
                        // 打开摄像头
                        val nameHead = "app" + System.currentTimeMillis().toString()
                        val targetUrl = fileNameGenerator.hashUrl(nameHead)
                        val mFolder = AppStrings.resolveDir(BaseApplication.sApp)
                        imagePath = mFolder + targetUrl + ".png"
                        ORCSdk.openIDCardCamera(this@UpdateFamiliarCarCertificateActivity, imagePath, isFront, requestCode)
                    }
                })
            }
        }).showSafely(supportFragmentManager)
    }

    /**
     * @param requestCode 通过OCR识别时,仅支持[REQUEST_CODE_ID_CARD_FRONT]和[REQUEST_CODE_ID_CARD_REVERSE]
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave requestParams and the views unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val selectList = data?.let { obtainResult(it) }
        // A gallery pick gives a selection list whose first entry is used; with no list (camera
        // capture) the path saved in showPickDialog is reused.
        val imagePath = if (selectList.isNullOrEmpty()) imagePath else selectList[0]
        // Written back because recognizeIdCard and recognizeDrivingLicense read the field, so OCR
        // runs on the same local file that was uploaded.
        this.imagePath = imagePath
        uploadImage(this.imagePath, object : SuccessCallback {
            override fun onSuccess(imageUrl: String) {
                // 图片上传成功后再通过OCR进行识别
                when (requestCode) {
                    REQUEST_CODE_ID_CARD_FRONT -> {
                        viewIDCardFront.loadImage(imageUrl)
                        requestParams.authID_face_img = imageUrl
                        recognizeIdCard(true)
                    }
                    REQUEST_CODE_ID_CARD_REVERSE -> {
                        viewIDCardReverse.loadImage(imageUrl)
                        requestParams.authID_back_img = imageUrl
                        recognizeIdCard(false)
                    }
                    REQUEST_CODE_DRIVING_LICENSE -> {
                        viewDriverLicense.loadImage(imageUrl)
                        requestParams.licence_img = imageUrl
                        recognizeDrivingLicense()
                    }
                    REQUEST_CODE_DRIVING_LICENSE_SEAL -> {
                        // The seal page gets no OCR, so this branch closes the upload progress
                        // dialog itself.
                        hideProgressDialog()
                        requestParams.img_new_license_seal = imageUrl
                        viewSealPageOfDrivingLicense.loadImage(imageUrl)
                        refreshSubmitButton()
                    }
                }
            }
        })
    }

    /**
     * 识别驾驶证
     */
    private fun recognizeDrivingLicense() {
        // When the network check fails the method returns after the toast, and the licence's
        // validity time and number stay as they were.
        if (!this.isNormalNetwork()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }
        // 调用sdk进行识别
        ORCSdk.recognizeDrivingLicense(this, imagePath, object : OnDrivingLicenseResultListener {
            override fun onResult(result: DrivingLicenseData) {
                hideProgressDialog()
                // The recognised validity time and number fill the request and can change whether
                // isSubmit now passes.
                requestParams.driving_valid_time = result.time
                requestParams.driving_code = result.number
                refreshSubmitButton()
            }

            override fun onError(error: OCRError?) {
                hideProgressDialog()
                showToast("驾驶证识别失败")
            }
        })
    }

    /**
     * 识别身份证
     * @param isFront 是否是正面照片
     */
    private fun recognizeIdCard(isFront: Boolean) {
        // Same network guard as recognizeDrivingLicense; without a network the address, validity
        // and authority fields are not filled.
        if (!this.isNormalNetwork()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }
        // 调用sdk进行识别
        ORCSdk.recognizeIDCard(this, isFront, imagePath, object : OnIDCardResultListener {
            override fun onResult(result: IDCardData) {
                hideProgressDialog()
                // The front side fills only the address; the back fills the validity period and
                // issuing authority.
                if (isFront) {
                    requestParams.id_card_address = result.idCardAddress
                } else {
                    requestParams.id_card_valid_time = result.idCardValidTime
                    requestParams.id_card_authority = result.idCardAuthority
                }
                refreshSubmitButton()
            }

            override fun onError(error: OCRError?) {
                hideProgressDialog()
                showToast("身份证${if (isFront) "正面照" else "背面照"}识别失败")
            }
        })
    }

    // The progress dialog opened here is closed only on failure. On success it stays open until
    // the callback's OCR result or the seal branch closes it.
    private fun uploadImage(localPath: String?, callback: SuccessCallback? = null) {
        // 上传图片
        showProgressDialog(message = "图片上传中...")
        viewModel.uploadImage(localPath).observe(this, Observer {
            if (!it.isSuccessful) {
                hideProgressDialog()
                showToast(it.msg)
                return@Observer
            }
            // A success with no data never calls the callback, and a missing imageUrl is passed on
            // as an empty string.
            it.data?.let { image ->
                callback?.onSuccess(image.imageUrl ?: "")
            }
        })
    }

    // Clickability and colour both follow isSubmit(data), so a disabled button looks lighter and
    // ignores taps.
    private fun refreshSubmitButton() {
        tvSubmit.isClickable = requestParams.isSubmit(data)
        tvSubmit.setBackgroundColor(
            app.ui.util.getColor(if (requestParams.isSubmit(data)) ColorRes.common_color_ff9624 else ColorRes.common_color_ffb266)
        )
    }

    // These codes are the only ones onActivityResult routes; the two ID card codes are also handed
    // to the OCR camera.
    companion object {
        private const val REQUEST_CODE_ID_CARD_FRONT = 101
        private const val REQUEST_CODE_ID_CARD_REVERSE = 102
        private const val REQUEST_CODE_DRIVING_LICENSE = 103
        private const val REQUEST_CODE_DRIVING_LICENSE_SEAL = 104
    }

}
