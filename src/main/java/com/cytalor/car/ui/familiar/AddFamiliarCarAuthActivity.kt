/*
 * Drives a form that adds or edits a driver-and-vehicle pairing: personal fields, plate numbers,
 * car type, weight and six certificate photos all go into one AddFamiliarCarAuthRequestParams
 * instance, which the submit button sends. Values reach requestParams from the saved record loaded
 * in edit mode, from server lookups by phone, ID number or plate, from OCR of captured or picked
 * photos, and from text watchers and dialogs. A photo comes back through onActivityResult keyed by
 * its request code and is uploaded, and then the local file in imagePath is passed to OCR.
 * driverCertStatus and carCertStatus decide which fields stay editable and which badge each photo
 * view shows. refreshSubmitButton runs after each change so the button follows
 * requestParams.isSubmit.
 */
package com.cytalor.car.ui.familiar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.ui.ORCSdk
import com.baidu.ocr.ui.data.DrivingLicenseData
import com.baidu.ocr.ui.data.IDCardData
import com.baidu.ocr.ui.data.VehicleLicenseData
import com.baidu.ocr.ui.listener.OnDrivingLicenseResultListener
import com.baidu.ocr.ui.listener.OnIDCardResultListener
import com.baidu.ocr.ui.listener.OnVehicleLicenseResultListener
import app.event.bus.EventBus as MessageBus
import app.permission.PermissionHelper
import app.permission.PermissionListenerAdapter
import app.picture.style.PictureConfig as PickOptions
import app.picture.style.obtainResult
import app.picture.style.pick
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import app.ui.util.getColor as getResColor
import app.ui.util.setClick
import app.ui.util.viewModelDelegate
import com.cytalor.car.R
import com.cytalor.car.bean.AddFamiliarCarAuthRequestParams
import com.cytalor.car.vm.AddFamiliarCarAuthViewModel
import com.cytalor.common.bean.SelectCarType
import app.resource.drawable3.AddressRepository.cameraPermissions
import app.select.input.SimpleTextWatcher
import app.select.input.SuccessCallback
import com.cytalor.common.dialog.LicensePlateNumberDialog
import com.cytalor.common.dialog.SelectCameraOrGalleryDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import app.ui.util.extraOf
import app.picture.style.MediaType
import app.ui.showToast
import app.net.api.result.isNormalNetwork
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.DefaultActionCallback
import app.picker.filter.ValueCallback
import app.picture.style.selectPicture as toPickPhotoNotCrop
import com.cytalor.common.utils.StorageUtils
import app.filenames.UrlFileNamer
import kotlinx.android.synthetic.main.car_activity_add_familiar_car_auth.*
import java.math.BigDecimal

/**
 * 新增熟车-认证信息信息界面
 */
class AddFamiliarCarAuthActivity : BaseActivity() {
    /**
     * Request codes for the six photo slots. The same code goes to the camera and to the gallery
     * picker, and onActivityResult switches on it to pick the request field, view and OCR step for
     * the uploaded image, so each value must stay distinct.
     */
    companion object {
        /**
         * 正面照-身份证
         */
        private const val REQUEST_CODE_IMG_ID_FRONT = 101

        /**
         * 反面照-身份证
         */
        private const val REQUEST_CODE_IMG_ID_BACK = 102

        /**
         * 认证-驾驶证
         */
        private const val REQUEST_CODE_IMG_IDT_CARD = 103

        /**
         * 正面照
         */
        private const val REQUEST_CODE_IMG_DRIVING_LICENCE_FRONT = 104

        /**
         * 副页
         */
        private const val REQUEST_CODE_IMG_DRIVING_LICENCE_BACK = 105

        /**
         * 公章页
         */
        private const val REQUEST_CODE_IMG_DRIVING_LICENCE_SEAL = 106
    }

    override val contentViewResId: Int = R.layout.car_activity_add_familiar_car_auth
    private val viewModel: AddFamiliarCarAuthViewModel by viewModelDelegate(AddFamiliarCarAuthViewModel::class)

    /**
     * The single mutable payload shared by every handler on this screen. No other object holds the
     * form state, so whatever is written here is what gets submitted, even when no view shows it.
     */
    private val requestParams = AddFamiliarCarAuthRequestParams()

    /**
     * Record id from the launching intent. Null or empty means a new entry; any other value makes
     * the screen fetch and edit that record.
     */
    private val id: String? by extraOf("id")

    /**
     * Read from the "editSource" extra with 1 as the default, sent with the detail fetch, and
     * passed on as the "source" extra after a successful submit.
     */
    private val source: Int by extraOf("editSource", 1)

    /**
     * 司机认证状态
     */
    private var driverCertStatus: Int = 3

    /**
     * 车辆认证状态
     */
    private var carCertStatus: Int = 3

    /**
     * maturing_car_id is set first so that an edit submit carries the record id. With an empty id
     * nothing is fetched and the form starts blank.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        requestParams.maturing_car_id = id
        if (TextUtils.isEmpty(id)) {
            setTitleText("添加熟车")
        } else {
            setTitleText("编辑熟车")
            // 加载详情
            loadAuthDetail()
        }
        initEvent()
        refreshSubmitButton()
    }

    /**
     * 加载认证详情
     */
    @SuppressLint("SetTextI18n")
    private fun loadAuthDetail() {
        showLoadingView()
        // Fetches the saved record for id and source. A failed result shows a toast and the error
        // view; a successful result with null data shows the content view with the form left
        // blank.
        viewModel.fetchFamiliarCarAuthResult(id, source).observe(this, Observer {
            if (!it.isSuccessful) {
                showToast(it.msg)
                showErrorView()
            } else {
                showContentView()
                val data = it.data
                if (data != null) {
                    // The statuses are stored before the views are filled because the update calls
                    // and the two copy guards below read them.
                    driverCertStatus = data.driver_cert_status
                    carCertStatus = data.car_cert_status

                    /**
                     * 手机号
                     */
                    driverPhone = data.mobile
                    /**
                     * 身份证号
                     */
                    driverIdCard = data.id_card
                    // driverPhone and driverIdCard were just set to the same values written into
                    // these fields, so the phone and ID watchers, which only look up a value that
                    // differs from those copies, start no lookup from this fill.
                    etPhone.setText(data.mobile)
                    etName.setText(data.name)
                    etIdentificationNumber.setText(data.id_card)
                    tvNumberPlate.text = data.lincense_c
                    tvTrailerLicensePlateNumber.text = data.lincense_g
                    // requestParams.weight is not copied below; the weight watcher has no focus
                    // check, so this setText is what puts the weight into requestParams.
                    etWeight.setText(data.weight)
                    // Shows the type name and the length separated by one space, while the request
                    // keeps car_type_id rather than the displayed name.
                    tvCarInfo.text = "${data.car_type} ${data.length}"
                    viewFaceOfIdCard.loadImage(data.authID_face_img)
                    viewReverseSideOfIdCard.loadImage(data.authID_back_img)
                    viewDrivingLicence.loadImage(data.licence_img)
                    viewFrontPageOfDrivingLicense.loadImage(data.img_dlt)
                    viewSecondPageOfDrivingLicense.loadImage(data.img_license_second)
                    viewSealPageOfDrivingLicense.loadImage(data.img_license_seal)

                    updateDriverCertificateViews()
                    updateCarCertificateViews()

                    // Identity and vehicle fields are copied whatever the status, but the two
                    // guarded blocks copy certificate images and their recognised data only when
                    // that side's status is not 2. For a side with status 2 those fields are not
                    // filled from the record, so new photos have to supply them.
                    requestParams.name = data.name
                    requestParams.mobile = data.mobile
                    requestParams.id_card = data.id_card
                    requestParams.lincense_c = data.lincense_c
                    requestParams.lincense_g = data.lincense_g
                    requestParams.car_type = data.car_type_id
                    requestParams.length = data.length
                    if (driverCertStatus != 2) {
                        requestParams.authID_face_img = data.authID_face_img
                        requestParams.authID_back_img = data.authID_back_img
                        requestParams.id_card_valid_time = data.id_card_valid_time
                        requestParams.id_card_address = data.id_card_address
                        requestParams.id_card_authority = data.id_card_authority
                        requestParams.licence_img = data.licence_img
                        requestParams.driving_valid_time = data.driving_valid_time
                        requestParams.driving_code = data.driving_code
                    }

                    if (carCertStatus != 2) {
                        requestParams.img_dlt = data.img_dlt
                        requestParams.img_license_second = data.img_license_second
                        requestParams.img_license_seal = data.img_license_seal
                        requestParams.license_valid_time = data.license_valid_time
                        requestParams.license_address = data.license_address
                        requestParams.total_weight = data.total_weight
                        requestParams.car_weight = data.car_weight
                        requestParams.tow_weight = data.tow_weight
                        requestParams.license_number = data.license_number
                    }

                    // Re-evaluated after the bulk copy, since the watchers only saw the separate
                    // setText calls partway through.
                    refreshSubmitButton()
                }
            }
        })
    }

    /**
     * Locks or unlocks name, ID number and phone together through setClick and greys their text
     * when locked; only updateDriverCertificateViews calls it.
     */
    private fun setPersonalFieldsEditable(b: Boolean) {
        etName.setClick(b)
        etIdentificationNumber.setClick(b)
        etPhone.setClick(b)
        val color = getResColor(if (b) R.color.common_color_333333 else R.color.common_color_999999)
        etName.setTextColor(color)
        etIdentificationNumber.setTextColor(color)
        etPhone.setTextColor(color)
    }

    private fun setCarFieldsEditable(b: Boolean) {
        if (!b) {
            // When locking, the owner field stays open if it is still empty, so an owner can still
            // be typed for a vehicle under review or approved. For example, an empty field gets
            // setClick(true) and dark text, while a filled one is locked and grey.
            val hasValue = etCarUser.text.toString().isNullOrEmpty().not()
            etCarUser.setClick(!hasValue)
            etCarUser.setTextColor(
                if (hasValue) getResColor(R.color.common_color_999999) else getResColor(
                    R.color.common_color_333333
                )
            )
        } else {
            etCarUser.setClick(true)
            etCarUser.setTextColor(getResColor(R.color.common_color_333333))
        }
        // Head plate, trailer plate, weight and car type follow b directly, unlike the owner field
        // above.
        tvNumberPlate.setClick(b)
        tvTrailerLicensePlateNumber.isClickable = b
        etWeight.setClick(b)
        tvCarInfo.setClick(b)

        val color = getResColor(if (b) R.color.common_color_333333 else R.color.common_color_999999)
        tvNumberPlate.setTextColor(color)
        tvTrailerLicensePlateNumber.setTextColor(color)
        etWeight.setTextColor(color)
        tvCarInfo.setTextColor(color)
    }

    /**
     * Maps carCertStatus to field locking and to the badge on the three vehicle-license photos: 0
     * locks with under-review, 1 locks with succeeded, 2 unlocks with the failure layout, and any
     * other value, including the default 3, unlocks without touching the badges.
     */
    private fun updateCarCertificateViews() {
        when (carCertStatus) {
            0 -> {
                setCarFieldsEditable(false)
                viewFrontPageOfDrivingLicense.showUnderReview()
                viewSecondPageOfDrivingLicense.showUnderReview()
                viewSealPageOfDrivingLicense.showUnderReview()
            }
            1 -> {
                setCarFieldsEditable(false)
                viewFrontPageOfDrivingLicense.showAuthSucceed()
                viewSecondPageOfDrivingLicense.showAuthSucceed()
                viewSealPageOfDrivingLicense.showAuthSucceed()
            }
            2 -> {
                setCarFieldsEditable(true)
                viewFrontPageOfDrivingLicense.showFailureLayout()
                viewSecondPageOfDrivingLicense.showFailureLayout()
                viewSealPageOfDrivingLicense.showFailureLayout()
            }
            else -> {
                setCarFieldsEditable(true)
            }
        }
    }

    /**
     * Same mapping as updateCarCertificateViews, applied to driverCertStatus, the personal fields
     * and the ID-card and driving-licence photos.
     */
    private fun updateDriverCertificateViews() {
        when (driverCertStatus) {
            0 -> {
                setPersonalFieldsEditable(false)
                viewFaceOfIdCard.showUnderReview()
                viewReverseSideOfIdCard.showUnderReview()
                viewDrivingLicence.showUnderReview()
            }
            1 -> {
                setPersonalFieldsEditable(false)
                viewFaceOfIdCard.showAuthSucceed()
                viewReverseSideOfIdCard.showAuthSucceed()
                viewDrivingLicence.showAuthSucceed()
            }
            2 -> {
                setPersonalFieldsEditable(true)
                viewFaceOfIdCard.showFailureLayout()
                viewReverseSideOfIdCard.showFailureLayout()
                viewDrivingLicence.showFailureLayout()
            }
            else -> {
                setPersonalFieldsEditable(true)
            }
        }
    }

    private fun initEvent() {
        // The name, weight and owner watchers copy every change straight into requestParams with
        // no focus check, so text set by lookups and OCR lands there as well.
        etName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                requestParams.name = etName.getText().toString()
                refreshSubmitButton()
            }
        })
        etWeight.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                requestParams.weight = etWeight.getText().toString()
                refreshSubmitButton()
            }
        })
        etCarUser.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                requestParams.car_owner = etCarUser.getText().toString()
                refreshSubmitButton()
            }
        })
        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Ignores changes made while the phone field lacks focus, so text written into it
                // by code elsewhere does not start a lookup on its own.
                if (!etPhone.isFocused) {
                    return
                }
                // Acts only from 11 characters on, and only when the value differs from
                // driverPhone; shorter input leaves requestParams.mobile unchanged.
                // loadPersonalInfo sets driverPhone before writing the field, so its own setText
                // compares equal and does not start a second lookup.
                if (etPhone.text.length >= 11) {
                    if (driverPhone != etPhone.text.toString()) {
                        requestParams.mobile = etPhone.getText().toString()

                        loadPersonalInfo(phone = etPhone.getText().toString())

                        refreshSubmitButton()
                    }
                }
            }
        })
        etIdentificationNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (!etIdentificationNumber.isFocused) {
                    return
                }
                // Each focused edit writes the number and restarts a 1200 ms debounce: the pending
                // check is removed and, unless the field is now empty, posted again, so a lookup
                // runs only once typing pauses.
                requestParams.id_card = etIdentificationNumber.getText().toString()
                refreshSubmitButton()
                handler.removeCallbacks(idCardCheckRunnable)
                if (!TextUtils.isEmpty(etIdentificationNumber.text.toString())) {
                    handler.postDelayed(idCardCheckRunnable, 1200)
                }
            }
        })

        tvNumberPlate.setOnClickListener {
            // 选择车牌
            val plateNumber = tvNumberPlate.text.toString()
            // Opens the plate dialog prefilled with the current plate. The chosen plate updates
            // the view and the request, then queries the server for a vehicle registered under it.
            LicensePlateNumberDialog.Builder("请输入车头车牌号", plateNumber, onEditCompleteListener = object : ValueCallback {
                override fun onValueSelected(text: String) {
                    tvNumberPlate.text = text
                    requestParams.lincense_c = text
                    refreshSubmitButton()
                    loadCarInfo(text)
                }
            }).show(supportFragmentManager)
        }

        tvTrailerLicensePlateNumber.setOnClickListener {
            // 选择车牌
            val plateNumber = tvTrailerLicensePlateNumber.text.toString()
            // The trailer plate only updates the view and the request; unlike the head plate it
            // starts no vehicle lookup.
            LicensePlateNumberDialog.Builder("请输入挂车车牌号", plateNumber, onEditCompleteListener = object : ValueCallback {
                override fun onValueSelected(text: String) {
                    tvTrailerLicensePlateNumber.text = text
                    requestParams.lincense_g = text
                    refreshSubmitButton()
                }
            }).show(supportFragmentManager)
        }

        tvCarInfo.setOnClickListener {
            // 选择车型、车长
            SelectCarTypeDialog.Builder("请输入车型车长", false, false, object : CarTypePickerCallback {
                override fun onCarTypeTextSelected(
                    showText: String,
                    carType: SelectCarType,
                    carLength: SelectCarType
                ) {
                    tvCarInfo.text = showText
                    requestParams.car_type = carType.key
                    requestParams.length = carLength.key
                    refreshSubmitButton()
                }
            }).show(supportFragmentManager)
        }

        // 身份证正面照
        viewFaceOfIdCard.setOnClickListener {
            // Both ID-card sides go through showImagePicker, which offers the OCR camera with a
            // front or back flag; the other four slots call toPickPhotoNotCrop directly.
            showImagePicker(REQUEST_CODE_IMG_ID_FRONT, true)
        }

        // 身份证反面照
        viewReverseSideOfIdCard.setOnClickListener {
            showImagePicker(REQUEST_CODE_IMG_ID_BACK, false)
        }

        // 驾驶证
        viewDrivingLicence.setOnClickListener {
            // Only the request code is passed; the chosen image returns through onActivityResult
            // under that code.
            toPickPhotoNotCrop(REQUEST_CODE_IMG_IDT_CARD)
        }

        viewFrontPageOfDrivingLicense.setOnClickListener {
            toPickPhotoNotCrop(REQUEST_CODE_IMG_DRIVING_LICENCE_FRONT)
        }

        viewSecondPageOfDrivingLicense.setOnClickListener {
            toPickPhotoNotCrop(REQUEST_CODE_IMG_DRIVING_LICENCE_BACK)
        }

        viewSealPageOfDrivingLicense.setOnClickListener {
            toPickPhotoNotCrop(REQUEST_CODE_IMG_DRIVING_LICENCE_SEAL)
        }

        // Sends whatever requestParams holds; the button only takes clicks while isSubmit is true,
        // as set by refreshSubmitButton.
        tvSubmit.setOnClickListener {
            showProgressDialog()
            viewModel.submitFamiliarCarAuth(requestParams).observe(this, Observer {
                hideProgressDialog()
                showToast(it.msg)
                if (it.isSuccessful) {
                    // Posts an event on the message bus with this string key and an empty payload
                    // before moving on.
                    MessageBus.post("添加熟车成功，刷新列表对应车源", "")
                    val id = it.data?.maturing_car_id
                    try {
                        // The next screen is started by class name through a ComponentName, with
                        // the new record id and source. A failure to start it only shows a toast,
                        // and finish() runs either way, so the form closes after any successful
                        // submit.
                        startActivity(Intent().apply {
                            component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity"
                            )
                            putExtra("id", id)
                            putExtra("source", source)
                        })
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                    finish()
                }
            })
        }
    }

    /**
     * Created while the activity is constructed and used only to debounce the ID-number check;
     * onDestroy removes its pending callback.
     */
    private val handler = Handler()

    /**
     * Runs 1200 ms after the last focused ID edit. Numbers shorter than 15 characters are skipped,
     * and a number equal to driverIdCard is not looked up again, for example right after
     * loadPersonalInfo has written that same number.
     */
    private val idCardCheckRunnable = Runnable {
        if (etIdentificationNumber.text.length < 15) {
            return@Runnable
        }
        if (driverIdCard != etIdentificationNumber.text.toString()) {
            loadPersonalInfo(idCard = etIdentificationNumber.getText().toString())
        }
    }

    /**
     * 司机信息
     */

    private fun loadPersonalInfo(idCard: String? = null, phone: String? = null) {
        // Looks up a person by ID number or by phone; each caller passes only one of them. A
        // failed call shows a toast, a person_status of 2 or 3 leaves the form as it is, and any
        // other result replaces the driver side of the form.
        showProgressDialog()
        viewModel.getPersonalInfo(idCard, phone).observe(this, Observer {
            hideProgressDialog()
            if (!it.isSuccessful) {
                showToast(it.msg)
                return@Observer
            }
            val personalInfo = it.data
            if (personalInfo != null) {
                if (personalInfo.person_status == 2 ||
                    personalInfo.person_status == 3
                ) {
                    return@Observer
                }
                // 重置数据
                requestParams.resetPersonalInfo()

                // driverPhone and driverIdCard are updated before the fields are set, so a focused
                // phone or ID watcher sees an unchanged value and the lookup does not repeat
                // itself.
                driverCertStatus = personalInfo.person_status
                driverPhone = personalInfo.phone
                driverIdCard = personalInfo.id_card
                etName.setText(personalInfo.name)
                etPhone.setText(personalInfo.phone)
                etIdentificationNumber.setText(personalInfo.id_card)

                viewFaceOfIdCard.loadImage(personalInfo.face_img)
                viewReverseSideOfIdCard.loadImage(personalInfo.back_img)
                viewDrivingLicence.loadImage(personalInfo.car_img)

                requestParams.name = personalInfo.name
                requestParams.mobile = personalInfo.phone
                requestParams.id_card = personalInfo.id_card
                if (driverCertStatus != 2) {
                    requestParams.authID_face_img = personalInfo.face_img
                    requestParams.authID_back_img = personalInfo.back_img
                    requestParams.id_card_valid_time = personalInfo.id_card_valid_time
                    requestParams.id_card_address = personalInfo.id_card_address
                    requestParams.id_card_authority = personalInfo.id_card_authority
                    requestParams.licence_img = personalInfo.car_img
                    requestParams.driving_valid_time = personalInfo.driving_valid_time
                    requestParams.driving_code = personalInfo.driving_code
                }

                // Refreshes locks and badges for the new status: 0 or 1 locks the personal fields,
                // and other values unlock them.
                updateDriverCertificateViews()

                refreshSubmitButton()
            }
        })
    }

    /**
     * 车辆信息
     */
    @SuppressLint("SetTextI18n")
    private fun loadCarInfo(plateNumber: String?) {
        // A null or empty plate returns before any request is made, which is what the non-null
        // assertion below relies on.
        if (TextUtils.isEmpty(plateNumber)) {
            return
        }
        showProgressDialog()
        // A failed query is dropped without a toast, and a vehicle with status 2 or 3 is ignored;
        // otherwise the server's data replaces the vehicle side of the form.
        viewModel.queryCarInfo(plateNumber!!).observe(this, Observer {
            hideProgressDialog()
            if (!it.isSuccessful) {
                return@Observer
            }
            val carInfo = it.data
            if (carInfo != null) {
                if (carInfo.status == 2 ||
                    carInfo.status == 3
                ) {
                    return@Observer
                }

                // 重置数据
                requestParams.resetCarInfo()

                carCertStatus = carInfo.status

                etCarUser.setText(carInfo.car_owner)
                tvNumberPlate.text = carInfo.lincense_c
                tvTrailerLicensePlateNumber.text = carInfo.lincense_g
                etWeight.setText(carInfo.weight)
                // The type and length text changes only when both parts are present, while
                // car_type and length in the request are overwritten below either way.
                if (!TextUtils.isEmpty(carInfo.car_type) && !TextUtils.isEmpty(carInfo.length)) {
                    tvCarInfo.text = "${carInfo.car_type ?: ""}  ${carInfo.length ?: ""}"
                }

                viewFrontPageOfDrivingLicense.loadImage(carInfo.img_dlt)
                viewSecondPageOfDrivingLicense.loadImage(carInfo.img_license_second)
                viewSealPageOfDrivingLicense.loadImage(carInfo.img_license_seal)

                // Replaces what OCR of the license front wrote just before calling here, including
                // plate and license_address, with the server's values.
                requestParams.car_owner = carInfo.car_owner
                requestParams.lincense_c = carInfo.lincense_c
                requestParams.lincense_g = carInfo.lincense_g
                requestParams.weight = carInfo.weight
                requestParams.car_type = carInfo.car_type_id
                requestParams.length = carInfo.length
                requestParams.img_dlt = carInfo.img_dlt
                requestParams.img_license_second = carInfo.img_license_second
                requestParams.img_license_seal = carInfo.img_license_seal
                requestParams.license_address = carInfo.license_address
                requestParams.license_valid_time = carInfo.license_valid_time
                requestParams.total_weight = carInfo.total_weight
                requestParams.car_weight = carInfo.car_weight
                requestParams.tow_weight = carInfo.tow_weight
                requestParams.license_number = carInfo.license_number
                updateCarCertificateViews()
                refreshSubmitButton()
            }
        })
    }

    /**
     * Produces the hashed name part of each camera capture file.
     */
    private val fileNameGenerator = UrlFileNamer()
    /**
     * Local path of the most recent photo. The camera branch sets it before capture and
     * onActivityResult sets it from a picker result; uploadImage and every OCR call then read it,
     * so only one photo is tracked at a time.
     */
    private var imagePath: String? = null
    /**
     * 司机身份证
     */
    private var driverIdCard: String? = null
    /**
     * 司机手机号
     */
    private var driverPhone: String? = null

    /**
     * 显示图片选择对话框
     */
    private fun showImagePicker(requestCode: Int, isFront: Boolean) {
        // Two-way dialog: the onCancel branch opens the OCR ID-card camera once camera permission
        // is granted, and onConfirm opens the gallery picker without a camera option. Both answer
        // through onActivityResult under the same requestCode.
        SelectCameraOrGalleryDialog(object :DefaultActionCallback(){
            override fun onCancel() {
                PermissionHelper.requestPermissions(
                    this@AddFamiliarCarAuthActivity,
                    cameraPermissions(),
                    object : PermissionListenerAdapter() {
                        override fun onGranted() {
                            // Each capture gets a new file: "app" plus the millisecond timestamp
                            // is hashed and placed in the cache directory with a .png suffix. The
                            // path is kept in imagePath because the camera result is read back
                            // from that file rather than from the returned intent.
                            val timeStamp =
                                System.currentTimeMillis().toString()
                            val hashKeyForDisk = fileNameGenerator.hashUrl("app" + timeStamp)
                            val originUri: String =
                                StorageUtils.getCachePath(BaseApplication.sApp)
                            imagePath = originUri + hashKeyForDisk + ".png"
                            ORCSdk.openIDCardCamera(
                                this@AddFamiliarCarAuthActivity,
                                imagePath,
                                isFront,
                                requestCode
                            )
                        }
                    })
            }

            override fun onConfirm() {
                this@AddFamiliarCarAuthActivity.pick(
                    requestCode,
                    MediaType.IMAGE,
                    showCamera = false,
                    options = PickOptions(true)
                )
            }
        }).showSafely(supportFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. When the intent carries picked media, its first item becomes
        // imagePath; otherwise imagePath keeps the path the camera branch set, and that file is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            val localMediaList = if (data != null) {
                obtainResult(data)
            } else {
                null
            }
            if (!localMediaList.isNullOrEmpty()) {
                if (data == null) {
                    throw NullPointerException()
                }
                imagePath = obtainResult(data)[0]
            }
            uploadImage(imagePath, object : SuccessCallback {
                override fun onSuccess(imageUrl: String) {
                    // Routes the uploaded URL by request code into the matching request field and
                    // view, then runs OCR on the local file. The seal page is the only slot
                    // without OCR, so it refreshes the button directly.
                    when (requestCode) {
                        REQUEST_CODE_IMG_ID_FRONT -> {
                            requestParams.authID_face_img = imageUrl
                            viewFaceOfIdCard.loadImage(imageUrl)
                            recognizeIdCard(true)
                        }
                        REQUEST_CODE_IMG_ID_BACK -> {
                            requestParams.authID_back_img = imageUrl
                            viewReverseSideOfIdCard.loadImage(imageUrl)
                            recognizeIdCard(false)
                        }

                        REQUEST_CODE_IMG_IDT_CARD -> {
                            requestParams.licence_img = imageUrl
                            viewDrivingLicence.loadImage(imageUrl)
                            recognizeDrivingLicense()
                        }
                        REQUEST_CODE_IMG_DRIVING_LICENCE_FRONT -> {
                            requestParams.img_dlt = imageUrl
                            viewFrontPageOfDrivingLicense.loadImage(imageUrl)
                            recognizeVehicleLicense(true)
                        }
                        REQUEST_CODE_IMG_DRIVING_LICENCE_BACK -> {
                            requestParams.img_license_second = imageUrl
                            viewSecondPageOfDrivingLicense.loadImage(imageUrl)
                            recognizeVehicleLicense(false)
                        }
                        REQUEST_CODE_IMG_DRIVING_LICENCE_SEAL -> {
                            requestParams.img_license_seal = imageUrl
                            viewSealPageOfDrivingLicense.loadImage(imageUrl)
                            refreshSubmitButton()
                        }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending ID check so it cannot read the views once the activity is destroyed.
        handler.removeCallbacks(idCardCheckRunnable)
    }

    /**
     * 上传图片
     */
    private fun uploadImage(fileName: String?, successCallback: SuccessCallback?) {
        // A progress dialog covers the upload. On failure the callback is skipped and the slot
        // keeps its previous image; a success with a null imageUrl passes an empty string to the
        // callback.
        showProgressDialog("图片上传中...")
        viewModel.uploadImage(fileName).observe(this, Observer {
            hideProgressDialog()
            if (!it.isSuccessful) {
                showToast(it.msg)
                return@Observer
            }
            it.data?.let { url -> successCallback?.onSuccess(url.imageUrl ?: "") }
        })
    }

    /**
     * 识别驾驶证
     */
    private fun recognizeDrivingLicense() {
        // Each OCR method checks connectivity first and stops with a toast when offline. OCR
        // errors are ignored, leaving the fields as they were.
        if (!isNormalNetwork()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }

        ORCSdk.recognizeDrivingLicense(this, imagePath,
            object : OnDrivingLicenseResultListener {
                override fun onResult(result: DrivingLicenseData) {
                    // The recognised name fills etName only when it is empty, so a name already
                    // present from the ID card or a lookup is kept; validity time and number
                    // always overwrite.
                    if (TextUtils.isEmpty(etName.text.toString())) {
                        etName.setText(result.name)
                    }
                    requestParams.driving_valid_time = result.time
                    requestParams.driving_code = result.number
                    refreshSubmitButton()
                }

                override fun onError(error: OCRError?) {
                }
            })
    }

    /**
     * 识别身份证
     */
    private fun recognizeIdCard(isFront: Boolean) {
        if (!isNormalNetwork()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }
        ORCSdk.recognizeIDCard(this,
            isFront,
            imagePath,
            object : OnIDCardResultListener {
                override fun onResult(data: IDCardData) {
                    // The front side supplies name, number and address; the back side supplies
                    // validity and issuing authority. Writing etIdentificationNumber here starts
                    // no lookup unless that field has focus.
                    if (isFront) {
                        etName.setText(data.idCardName)
                        etIdentificationNumber.setText(data.idCardNumber)
                        requestParams.id_card = data.idCardNumber
                        requestParams.name = data.idCardName
                        requestParams.id_card_address = data.idCardAddress
                        refreshSubmitButton()
                    } else {
                        requestParams.id_card_valid_time = data.idCardValidTime
                        requestParams.id_card_authority = data.idCardAuthority
                    }
                    refreshSubmitButton()
                }

                override fun onError(error: OCRError?) {

                }
            })
    }

    /**
     * 识别车辆行驶证
     * 参数：
     * isFront是否是正面，true：正面，false：反面
     */
    private fun recognizeVehicleLicense(isFront: Boolean) {
        if (!isNormalNetwork()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }

        ORCSdk.recVehicleLicense(this, isFront, imagePath, object : OnVehicleLicenseResultListener {
            override fun onResult(data: VehicleLicenseData) {
                // The front side sets owner and head plate, then loadCarInfo may replace them with
                // the server's record for that plate.
                if (isFront) {
                    etCarUser.setText(data.carOwner)
                    tvNumberPlate.text = data.licencePlateNumber
                    requestParams.car_owner = data.carOwner
                    requestParams.lincense_c = data.licencePlateNumber
                    requestParams.license_address = data.address
                    loadCarInfo(data.licencePlateNumber)
                } else {
                    requestParams.total_weight = data.totalMass
                    requestParams.car_weight = data.curbWeight
                    requestParams.tow_weight = data.tractionMass
                    requestParams.license_number = data.fileNumber

                    // Converts the rated load by dropping "kg" and dividing by 1000: "4500KG"
                    // becomes "4500kg", then 4500, and 4500 / 1000 gives 4.5. Text that toInt
                    // cannot parse throws, the exception is swallowed and etWeight is left
                    // unchanged; otherwise the weight watcher copies the new text into
                    // requestParams.weight.
                    try {
                        if (!TextUtils.isEmpty(data.ratifiedLoadCapacity)) {
                            val weight = data.ratifiedLoadCapacity?.toLowerCase()?.replace("kg", "")
                                ?.toInt()
                            val newWeight = weight?.toBigDecimal()?.divide(BigDecimal.valueOf(1000))

                            etWeight.setText(newWeight.toString())
                        }
                    } catch (e: Exception) {
                    }

                    refreshSubmitButton()
                }
            }

            override fun onError(error: OCRError?) {}
        })
    }

    /**
     * 刷新確認按鈕
     */
    private fun refreshSubmitButton() {
        // isSubmit on the request sets both clickability and the background color, so this must
        // run after each change to requestParams to keep the button in step.
        tvSubmit.setClick(requestParams.isSubmit)
        tvSubmit.setBackgroundColor(
            ContextCompat.getColor(
                this,
                when (requestParams.isSubmit) {
                    true -> R.color.common_color_ff9800
                    else -> R.color.common_color_ffb266
                }
            )
        )
    }
}
