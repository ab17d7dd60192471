/*
 * Collects a vehicle's certification data (five document photos, plate number, owner, rated load,
 * and vehicle type and length) and submits it through AddFamiliarCarAuthViewModel, opening the
 * next page when the submit succeeds. Each photo goes from the picker to onActivityResult, then
 * Luban compression, then upload, then ImageUploadObserver. The observer stores the returned URL
 * in authParams and, for the two licence pages, starts recognition; the results fill fields and
 * are kept as front_car_data and back_car_data. When a record id is passed, or an entered or
 * recognised plate matches a record, showAuthData fills the form and locks fields according to the
 * record's status. authParams, tempFilePath, the two recognised plates and status are shared by
 * all these callbacks, and updateCommitButton is rerun after each change so the submit button
 * follows isFormComplete.
 */
package com.cytalor.car.ui.certification2_4

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.core.res.R
import app.ui.util.extraOf
import app.ui.showToast
import app.imagecompress.SoftInputHelper
import app.core.util.helper.page.PageState
import app.net.api.result.isNormalNetwork
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.ValueCallback
import app.picker.filter.isEmpty
import app.picker.filter.isPastDate
import app.picture.style.selectPicture as pickImage
import app.select.input.SimpleTextWatcher
import app.picture.style.PictureResult
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.car.bean.AddVehicleAuthRequestParams
import com.cytalor.car.bean.CarInfos
import com.cytalor.car.bean.VehicleAuthDeliteData
import com.cytalor.car.vm.AddFamiliarCarAuthViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.bean.UpImageData
import com.cytalor.common.dialog.LicensePlateNumberDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import com.cytalor.common.widget.CertificateView
import kotlinx.android.synthetic.main.activity_vehicle_certification.*
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigDecimal
import java.util.Base64

class VehicleCertificationActivity : BaseActivity() {
    companion object
    private val layoutResId: Int = R.layout.activity_vehicle_certification
    /**
     * Also read by the nested upload callback, which holds the activity and reaches this view
     * model through it.
     */
    val viewModel: AddFamiliarCarAuthViewModel by activityViewModelDelegate(AddFamiliarCarAuthViewModel::class)
    /**
     * Copied into car_info.user_id in afterOnCreate, before any other car_info field is set.
     */
    val id: String? by extraOf("user_id")
    /**
     * When non-empty, the record is loaded at start, the submit handler takes its edit branch, and
     * licence recognition no longer overwrites the plate field.
     */
    val maturing_car_id: String? by extraOf("maturing_car_id")
    private val source: Int by extraOf("editSource", 1)
    private val pageState = PageState()
    /**
     * Starts at 4 and is replaced by a loaded record's status. 0 shows the in-progress icon and 1
     * the success icon; both lock the editable fields and stop recognition from refilling them.
     * While it is 4, a recognised front plate is looked up for an existing record.
     */
    private var status: Int = 4
    /**
     * Path of the last picked image. The upload callback reads it again when the upload finishes,
     * so it must still name that file at that point.
     */
    private var tempFilePath: String? = null
    /**
     * URL of the front page as loaded from the record. At submit it is compared with
     * car_info.img_dlt to tell whether the page was uploaded again.
     */
    private var resultlicenseFrontImage: String? = null
    private var resultlicenseBackImage: String? = null
    /**
     * Plates read by the last successful front and back recognition. Each is compared with the
     * other to warn about a mismatch, and each is cleared when its recognition fails.
     */
    private var frontPlateNo: String? = null
    private var backPlateNo: String? = null
    /**
     * The single request object sent on submit. car_info is created in afterOnCreate, and every
     * later ?. write on it depends on that having run first.
     */
    private val authParams = AddVehicleAuthRequestParams(null, null, null)
    /**
     * The record last shown by showAuthData. A non-null value sends the submit handler into its
     * edit branch even when no id extra was passed.
     */
    private var data: VehicleAuthDeliteData? = null
    /**
     * Recreated and re-attached in showAuthData, so these fields hold the most recently added
     * watchers.
     */
    private var ownerWatcher = OwnerTextWatcher()
    private var weightWatcher = WeightTextWatcher()

    override val contentViewResId: Int get() = layoutResId
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("车辆认证")
        SoftInputHelper.observeSoftInput(this)
        // car_info must exist before the listeners below run, since they only write through
        // car_info?. and their writes would be dropped on null.
        authParams.car_info = CarInfos()
        authParams.car_info?.user_id = id
        edt_owner.addTextChangedListener(ownerWatcher)
        edt_zaizhong.addTextChangedListener(weightWatcher)

        // Each document view opens the picker with its own request code: 104 front page, 105 back
        // page, 106 stamp, 107 the img_yyz photo and 108 the img_transport_permit photo.
        // ImageUploadObserver dispatches on these same codes.
        viewDriverLicenseFront.setOnClickListener {
            pickImage(type = 109, requestCode = 104)
        }
        viewDriverLicenseBack.setOnClickListener {
            pickImage(type = 111, requestCode = 105)
        }
        viewDriverLicenseStamp.setOnClickListener {
            pickImage(type = 110, requestCode = 106)
        }
        viewRoadTransportPermit.setOnClickListener {
            pickImage(type = 108, requestCode = 107)
        }
        viewRoadBusinessLicense.setOnClickListener {
            pickImage(type = 107, requestCode = 108)
        }
        // The plate is entered only through this dialog. Its result is written to both the field
        // and car_info, and then looked up so that an existing record for the plate can fill the
        // form.
        edt_plate_no.setOnClickListener {
            val oldNumber = edt_plate_no.text.toString()
            LicensePlateNumberDialog.Builder(
                title = "请输入车头车牌号",
                text = oldNumber,
                onEditCompleteListener = object : ValueCallback {
                    override fun onValueSelected(text: String) {
                        edt_plate_no.text = text
                        authParams.car_info?.lincense_c = text
                        updateCommitButton()
                        checkPlateAndOwner(text, null)
                    }
                }
            ).show(supportFragmentManager)
        }
        // The dialog hands back the display text and the type and length objects. Only the keys of
        // the objects go into car_info, while the field shows the combined text.
        tv_chechang.setOnClickListener {
            SelectCarTypeDialog.Builder(
                "请输入车型车长",
                false,
                false,
                object : CarTypePickerCallback {
                    override fun onCarTypeTextSelected(
                        selectCarType: String,
                        carTypeObj: SelectCarType,
                        carLengthObj: SelectCarType
                    ) {
                        tv_chechang.text = selectCarType
                        authParams.car_info?.car_type = carTypeObj.key
                        authParams.car_info?.length = carLengthObj.key
                        updateCommitButton()
                    }
                }
            ).show(supportFragmentManager)
        }
        // Fields are copied into car_info first, because the checks below compare car_info with
        // the recognised data.
        tv_commit.setOnClickListener {
            authParams.car_info?.car_owner = edt_owner.text.toString()
            authParams.car_info?.weight = edt_zaizhong.text.toString()
            authParams.car_info?.lincense_c = edt_plate_no.text.toString()
            // Edit branch: an id was passed or a record is displayed. If the plate field is still
            // enabled, no record has been shown yet, so the same audit as a new entry applies.
            if (!isEmpty(maturing_car_id) || data != null) {
                if (edt_plate_no.isEnabled) {
                    resetAuditStatus()
                } else {
                    // Only pages whose stored status is 4 and whose image URL has changed since
                    // loading are checked. Any failed check shows a toast and returns from the
                    // listener, so nothing is submitted.
                    data?.let {
                        //行驶证正页校验
                        if (it.license_first_status == 4 && !isEmpty(resultlicenseFrontImage) && resultlicenseFrontImage != authParams.car_info?.img_dlt) {
                            if (authParams.front_car_data == null) {
                                showToast("请重新上传行驶证正页")
                                return@setOnClickListener
                            }
                            if (isEmpty(authParams.front_car_data?.plate_no)) {
                                showToast("请重新上传行驶证正页")
                                return@setOnClickListener
                            }
                            if (isEmpty(authParams.car_info?.car_owner)) {
                                showToast("请输入车辆所有人")
                                return@setOnClickListener
                            }
                            //车主是否修改
                            if (authParams.car_info?.car_owner != authParams.front_car_data?.owner) {
                                showToast("车辆所有人信息被修改")
                                return@setOnClickListener
                            }
                            //校验车牌号与行驶证正页车牌号是否一致
                            if (authParams.front_car_data?.plate_no != authParams.car_info?.lincense_c) {
                                showToast("证件车牌号与当前车牌号不一致")
                                return@setOnClickListener
                            }
                        }
                        //行驶证副页校验
                        if (it.license_second_status == 4 && !isEmpty(resultlicenseBackImage) && resultlicenseBackImage != authParams.car_info?.img_license_second) {
                            if (authParams.back_car_data == null) {
                                showToast("请重新上传行驶证副页")
                                return@setOnClickListener
                            }
                            if (isEmpty(authParams.back_car_data?.plate_no)) {
                                showToast("请重新上传行驶证副页")
                                return@setOnClickListener
                            }
                            if (isEmpty(authParams.back_car_data?.remark)) {
                                showToast("请重新上传行驶证副页")
                                return@setOnClickListener
                            }
                            //校验车牌号与行驶证副页车牌号是否一致
                            if (authParams.back_car_data?.plate_no != authParams.car_info?.lincense_c) {
                                showToast("证件车牌号与当前车牌号不一致")
                                return@setOnClickListener
                            }
                            //证件有效期是否已过
                            if (isPastDate(authParams.back_car_data?.remark)) {
                                showToast("请上传有效期大于当前时间的证件")
                                return@setOnClickListener
                            }
                        }
                        //设置审核状态
                        if (authParams.front_car_data == null || authParams.back_car_data == null) {
                            authParams.car_info?.system_audit_status = "1"
                        } else {
                            authParams.car_info?.system_audit_status = "0"
                        }
                    }
                }
            } else {
                resetAuditStatus()
            }
            // The two booleans pass on whether the img_yyz and transport-permit photos are
            // currently required, based on whether their labels are visible.
            viewModel.submitVehicleAuth(
                authParams,
                tv_xing_dl.visibility == View.VISIBLE,
                tv_xing_xk.visibility == View.VISIBLE
            )
                .observe(this@VehicleCertificationActivity,
                    Observer { response ->
                        if (response.isSuccessful && response.data != null) {
                            // The next page is started by class name rather than by class
                            // reference. If it cannot be resolved, the catch shows a toast and the
                            // user stays here.
                            try {
                                val intent = Intent()
                                val componentName = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity"
                                )
                                intent.component = componentName
                                intent.putExtra("id", response.data?.maturing_car_id?.toString())
                                intent.putExtra("source", 1)
                                // Request code 1 pairs with the branch in onActivityResult that
                                // finishes this page when the next one returns result 1.
                                startActivityForResult(intent, 1)
                            } catch (e: Throwable) {
                                showToast("找不到页面")
                            }

                        } else {
                            showToast(response.msg)
                        }
                    })
        }
        loadImageConfig()
        // Loads the record only for a non-empty id. Until it arrives, the plate field stays
        // enabled.
        if (maturing_car_id != null && !isEmpty(maturing_car_id)) {
            loadAuthData(maturing_car_id!!)
        }
    }

    /**
     * Fills the form from a record and switches the page to edit mode by disabling the plate
     * field. It is called both for the initial load and for plate lookups, so a later lookup can
     * replace the shown record. Only non-empty image URLs are copied into car_info, so earlier
     * uploads survive when the record lacks a page.
     */
    fun showAuthData(data: VehicleAuthDeliteData?) {
        this.data = data
        data?.let { authData ->
            edt_zaizhong.removeTextChangedListener(weightWatcher)
            edt_owner.removeTextChangedListener(weightWatcher)
            edt_plate_no.isEnabled = false
            if (!isEmpty(authData.img_dlt)) {
                resultlicenseFrontImage = authData.img_dlt
                viewDriverLicenseFront.loadImage(authData.img_dlt)
                authParams.car_info?.img_dlt = authData.img_dlt
            }
            if (!isEmpty(authData.img_license_second)) {
                resultlicenseBackImage = authData.img_license_second
                viewDriverLicenseBack.loadImage(authData.img_license_second)
                authParams.car_info?.img_license_second = authData.img_license_second
            }
            if (!isEmpty(authData.img_license_seal)) {
                viewDriverLicenseStamp.loadImage(authData.img_license_seal)
                authParams.car_info?.img_license_seal = authData.img_license_seal
            }
            if (!isEmpty(authData.img_yyz)) {
                viewRoadTransportPermit.loadImage(authData.img_yyz)
                authParams.car_info?.img_yyz = authData.img_yyz
            }
            if (!isEmpty(authData.img_transport_permit)) {
                viewRoadBusinessLicense.loadImage(authData.img_transport_permit)
                authParams.car_info?.img_transport_permit = authData.img_transport_permit
            }
            // Records with status 0 or 1 lock weight, type and owner, which leaves the document
            // photos as the only editable inputs.
            if (authData.status == 1 || authData.status == 0) {
                edt_zaizhong.isEnabled = false
                tv_chechang.isEnabled = false
                edt_owner.isEnabled = false
            }
            status = authData.status
            // Each page view shows its own status from the record, independently of the overall
            // status.
            applyCertificateStatus(authData.license_first_status, viewDriverLicenseFront)
            applyCertificateStatus(authData.license_second_status, viewDriverLicenseBack)
            applyCertificateStatus(authData.license_seal_status, viewDriverLicenseStamp)
            applyCertificateStatus(authData.yyz_img_status, viewRoadTransportPermit)
            applyCertificateStatus(authData.transport_permit_status, viewRoadBusinessLicense)
            when (authData.status) {
                0 -> {
                    iv_status.setImageResource(R.drawable.common_icon_auth_ing)
                    iv_status.visibility = View.VISIBLE
                }
                1 -> {
                    iv_status.setImageResource(R.drawable.common_icon_auth_success)
                    iv_status.visibility = View.VISIBLE
                }
                2 -> {
                    iv_status.setImageResource(R.drawable.common_icon_auth_failed)
                    iv_status.visibility = View.VISIBLE
                    if (!isEmpty(authData.remark)) {
                        tv_yijian.text = "审核意见：${authData.remark}"
                        tv_yijian.visibility = View.VISIBLE
                    }
                }
            }
            // The plate is written to both the field and car_info because the submit checks
            // compare the two.
            edt_plate_no.text = authData.license
            authParams.car_info?.lincense_c = authData.license
            edt_zaizhong.setText(authData.weight)
            authParams.car_info?.weight = authData.weight
            tv_chechang.text = "${authData.car_type_name} ${authData.length}"
            authParams.car_info?.length = authData.length
            authParams.car_info?.car_type = authData.car_type.toString()
            edt_owner.setText(authData.car_owner)
            // Fresh watchers are attached after the fields are filled, so setting the loaded text
            // here goes through the watchers that were attached before.
            ownerWatcher = OwnerTextWatcher()
            weightWatcher = WeightTextWatcher()
            edt_owner.addTextChangedListener(ownerWatcher)
            edt_zaizhong.addTextChangedListener(weightWatcher)
            // Recomputed once the form is filled, because the loaded URLs and texts can complete
            // it.
            updateCommitButton()
        }
    }

    /**
     * A failed or empty response leaves the form unchanged and shows nothing.
     */
    fun loadAuthData(maturingCarId: String) {
        viewModel.fetchVehicleAuth(maturingCarId).observe(this,
            Observer { response ->
                if (response.isSuccessful && response.data != null) {
                    showAuthData(response.data)
                }
            })
    }

    /**
     * The call is skipped when both arguments are empty. A response with data is shown as a
     * record; anything else is ignored.
     */
    fun checkPlateAndOwner(plate_no: String?, car_owners: String?) {
        if (!isEmpty(plate_no) || !isEmpty(car_owners)) {
            viewModel.cancelVehicleAuth(plate_no, car_owners)
                .observe(this, Observer { response ->
                    if (response.isSuccessful && response.data != null) {
                        showAuthData(response.data)
                    }
                })
        }
    }

    /** 调用识别行驶证正页接口 */
    fun recognizeFrontLicense(url: String) {
        //先检测网络
        val isNetwork = this.isNormalNetwork()
        // Without a network nothing is sent, and the previous recognition result stays in
        // authParams.
        if (isNetwork) {
            viewModel.recognizeVehicleLicenseFront(url)
                .observe(this,
                    Observer { response ->
                        if (response.isSuccessful && response.data != null) {
                            authParams.front_car_data = response.data
                            frontPlateNo = response.data?.plate_no
                            // For a new entry, recognition fills both owner and plate. For a
                            // loaded record it fills only the owner, and only when status is
                            // neither 0 nor 1, since those states lock the owner field.
                            if (isEmpty(maturing_car_id)) {
                                edt_owner.setText(response.data?.owner)
                                edt_plate_no.text = response.data?.plate_no
                            } else if (status != 0 && status != 1) {
                                edt_owner.setText(response.data?.owner)
                            }
                            if (status == 4) {
                                //校验车牌号
                                if (!isEmpty(response.data?.plate_no)) {
                                    checkPlateAndOwner(response.data?.plate_no, null)
                                }
                            }
                            //校验车牌号
                            if (!isEmpty(backPlateNo) && backPlateNo != null && backPlateNo != frontPlateNo) {
                                showToast("车牌号不一致")
                            }
                        } else {
                            showToast(response.msg)
                            frontPlateNo = null
                            // On failure the front plate is cleared and the front recognition data
                            // is reset, so a later audit treats the front page as unrecognised.
                            authParams.restartLicenstFront()
                        }
                    }
                )
        } else {
            showToast("网络不可用,请检查您的网络!")
        }
    }

    /** 调用识别行驶证副页接口 */
    fun recognizeBackLicense(url: String) {
        //先检测网络
        val isNetwork = this.isNormalNetwork()
        if (isNetwork) {
            viewModel.recognizeVehicleLicenseBack(url)
                .observe(this,
                    Observer { response ->
                        if (response.isSuccessful && response.data != null) {
                            response.data?.let {
                                //识别到核定载重 --> 自动填充载重
                                if (!TextUtils.isEmpty(it.approved_load_capacity)) {
                                    // The value is read as kilograms once "kg" (any case) and
                                    // spaces are removed; text that is not a number fills nothing.
                                    // For example
                                    // "15500kg" gives 15500 / 1000 = "15.5" and "12000kg" gives
                                    // "12". Division by 1000 always terminates, so divide cannot
                                    // throw.
                                    val weight = it.approved_load_capacity
                                        ?.toLowerCase()
                                        ?.replace("kg", "")
                                        ?.replace(" ", "")
                                        ?.toBigDecimalOrNull()
                                        ?.divide(BigDecimal.valueOf(1000L))?.toString()
                                    // The weight is only filled for a new entry, or for a loaded
                                    // record whose status is neither 0 nor 1.
                                    if (weight != null && isEmpty(maturing_car_id)) {
                                        edt_zaizhong.setText(weight)
                                    } else if (weight != null && status != 0 && status != 1) {
                                        edt_zaizhong.setText(weight)
                                    }
                                }
                                // Stored whether or not a weight was read.
                                authParams.back_car_data = it
                                backPlateNo = it.plate_no
                                //校验车牌号
                                if (!isEmpty(frontPlateNo) && frontPlateNo != null && backPlateNo != frontPlateNo) {
                                    showToast("车牌号不一致")
                                }
                                //判断副页备注中的有效期是否已过
                                if (isPastDate(it.remark)) {
                                    showToast("请上传有效期大于当前时间的证件")
                                }
                            }
                        } else {
                            showToast(response.msg)
                            backPlateNo = null
                            authParams.restartLicenseBack()
                        }
                    }
                )
        } else {
            showToast("网络不可用,请检查您的网络!")
        }
    }

    /**
     * Starts from "1" and writes "0" on any failure, so passing checks leave "1".
     * "0" results from any of these: a page missing or unrecognised, a missing back remark, plates
     * that differ between pages or from the field, a past expiry date, or an owner that differs
     * from the field.
     */
    fun resetAuditStatus() {
        authParams.car_info?.system_audit_status = "1"
        //没识别到正页或者副页
        if (isEmpty(frontPlateNo) || isEmpty(backPlateNo) || authParams.back_car_data == null || isEmpty(authParams.back_car_data?.remark)) {
            authParams.car_info?.system_audit_status = "0"
        }
        // 行驶证正反页车牌号是否一致
        if (authParams.front_car_data == null || authParams.back_car_data == null) {
            authParams.car_info?.system_audit_status = "0"
        } else {
            if (isEmpty(authParams.front_car_data?.plate_no) || isEmpty(authParams.back_car_data?.plate_no)) {
                authParams.car_info?.system_audit_status = "0"
            } else {
                if (authParams.front_car_data?.plate_no != authParams.back_car_data?.plate_no) {
                    authParams.car_info?.system_audit_status = "0"
                }
            }
        }
        //证件有效期是否已过
        if (authParams.back_car_data != null) {
            if (!isEmpty(authParams.back_car_data?.remark)) {
                if (isPastDate(authParams.back_car_data?.remark)) {
                    authParams.car_info?.system_audit_status = "0"
                }
            }
        }
        // The plate and owner are read from the fields here, not from car_info, so untrimmed text
        // compared with the recognised owner counts as a difference.
        var plateNo = edt_plate_no.text.toString()
        var ownerName = edt_owner.text.toString()
        //副页车牌号与输入的车牌号是否一致
        if (authParams.back_car_data != null) {
            if (!isEmpty(authParams.back_car_data?.plate_no)) {
                if (authParams.back_car_data?.plate_no != plateNo) {
                    authParams.car_info?.system_audit_status = "0"
                }
            }
        }
        if (authParams.front_car_data != null) {
            //正页车牌号与输入的车牌号是否一致
            if (!isEmpty(authParams.front_car_data?.plate_no)) {
                if (authParams.front_car_data?.plate_no != plateNo) {
                    authParams.car_info?.system_audit_status = "0"
                }
            }
            //正页所有人是否与手动输入所有人一致
            if (!isEmpty(authParams.front_car_data?.owner)) {
                if (authParams.front_car_data?.owner != ownerName) {
                    authParams.car_info?.system_audit_status = "0"
                }
            }
        }

    }


    /**
     * The two labels are made visible only when the config returns 1. Their visibility then serves
     * as the "required" flag in isFormComplete and in the submit call. A failed request leaves
     * both photos optional.
     */
    fun loadImageConfig() {
        viewModel.getImageConfig().observe(this,
            Observer { response ->
                if (response.isSuccessful && response.data != null) {
                    response.data?.let {
                        if (it.img_yyz == 1) {
                            tv_xing_dl.visibility = View.VISIBLE
                        }
                        if (it.img_road == 1) {
                            tv_xing_xk.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            // The first picked path is used. If the picker returned nothing, the previous
            // tempFilePath is compressed and uploaded again.
            tempFilePath =
                if (intent != null && !PictureResult.obtainResults(intent).isNullOrEmpty()) {
                    PictureResult.obtainResults(intent)[0]
                } else {
                    this.tempFilePath
                }
            showProgressDialog("图片上传中...")
            // ignoreBy sets Luban's size threshold in kilobytes. The filter makes GIFs and empty
            // paths skip compression, and ImageUploadCallback receives the compression result
            // together with the picker's request code.
            Luban.with(this)
                .load(tempFilePath)
                .ignoreBy(100)
                .setFocusAlpha(false)
                .filter(NonGifImageFilter())
                .setCompressListener(ImageUploadCallback(this, requestCode)).launch()
        } else if (requestCode == 1 && resultCode == 1) {
            setResult(1)
            finish()
        }
    }

    /**
     * Carries the request code from the picker through compression and upload, so that the URL
     * lands in the matching car_info field.
     */
    class ImageUploadCallback(
        private val activity: VehicleCertificationActivity,
        private val requestCode: Int
    ) : OnCompressListener {
        override fun onStart() {
        }

        override fun onSuccess(file: File) {
            activity.viewModel
                .uploadFile(File(activity.tempFilePath))
                .observe(activity, ImageUploadObserver())
        }

        /**
         * A compression error hides the progress dialog and leaves the previous image and URL in
         * place.
         */
        override fun onError(e: Throwable) {
            activity.hideProgressDialog()
            showToast("图片上传失败")
        }

        inner class ImageUploadObserver : Observer<ApiResponse<UpImageData>> {

            /**
             * Every response hides the dialog first. A failed upload returns before any field
             * changes, so the earlier URL and view image remain.
             */
            override fun onChanged(response: ApiResponse<UpImageData>) {
                activity.hideProgressDialog()
                if (!response.isSuccessful) {
                    showToast(response.msg)
                    return
                }
                val url = response.data?.url
                when (requestCode) {
                    // The URL is stored even when it is null, which clears that page from
                    // car_info. Recognition then runs only for a non-empty URL; otherwise the
                    // front plate and front recognition data are reset.
                    104 -> {
                        activity.authParams.car_info?.img_dlt = url
                        activity.viewDriverLicenseFront.loadImage(activity.tempFilePath)
                        if (!activity.isEmpty(url)) {
                            activity.recognizeFrontLicense(url!!)
                        } else {
                            activity.frontPlateNo = null
                            activity.authParams.restartLicenstFront()
                        }

                    }
                    105 -> {
                        activity.authParams.car_info?.img_license_second = url
                        activity.viewDriverLicenseBack.loadImage(activity.tempFilePath)
                        if (!activity.isEmpty(url)) {
                            activity.recognizeBackLicense(url!!)
                        } else {
                            activity.backPlateNo = null
                            activity.authParams.restartLicenseBack()
                        }
                    }
                    // Pages 106 to 108 are stored and displayed without recognition.
                    106 -> {
                        activity.authParams.car_info?.img_license_seal = url
                        activity.viewDriverLicenseStamp.loadImage(activity.tempFilePath)
                    }
                    107 -> {
                        activity.authParams.car_info?.img_yyz = url
                        activity.viewRoadTransportPermit.loadImage(activity.tempFilePath)
                    }
                    108 -> {
                        activity.authParams.car_info?.img_transport_permit = url
                        activity.viewRoadBusinessLicense.loadImage(activity.tempFilePath)
                    }
                    else -> {}
                }
                // Called after every successful upload, including unknown request codes, because a
                // new URL can complete or empty the form.
                activity.updateCommitButton()
            }
        }
    }



    /**
     * 过滤出不是gif的图片
     */
    private class NonGifImageFilter : CompressionPredicate {
        /**
         * Returns false, so the file is not compressed, for empty paths and for paths ending in
         * ".gif" in any letter case.
         */
        override fun apply(path: String): Boolean {
            return !TextUtils.isEmpty(path)
                    && !path.toLowerCase().endsWith(".gif")
        }
    }

    inner class OwnerTextWatcher : SimpleTextWatcher() {
        /**
         * Blank text updates neither the stored owner nor the button state. Non-blank text is
         * stored trimmed.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val newContent = edt_owner.text.toString()
            if (!isEmpty(newContent.trim())) {
                if (authParams.car_info != null) {
                    authParams.car_info?.car_owner =
                        edt_owner.text.toString().trim()
                }
                updateCommitButton()
            }
        }
    }


    /**
     * 估算吨位的监听事件
     */
    inner class WeightTextWatcher : SimpleTextWatcher() {
        /**
         * Stores the trimmed load text only when it is non-blank, and only then recalculates the
         * button.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!isEmpty(edt_zaizhong.text.toString().trim())) {
                if (authParams.car_info != null) {
                    authParams.car_info?.weight =
                        edt_zaizhong.text.toString().trim()
                }
                updateCommitButton()
            }
        }
    }

    /**
     * 设置提交按钮的背景色
     */
    fun updateCommitButton() {
        // The button is both recoloured and enabled or disabled, so taps are only handled while
        // isFormComplete returns true.
        if (isFormComplete()) {
            tv_commit.setBackgroundColor(
                resources.getColor(
                    R.color.common_color_ff9624
                )
            )
            tv_commit.isEnabled = true
        } else {
            tv_commit.setBackgroundColor(
                resources.getColor(
                    R.color.common_color_ffb273
                )
            )
            tv_commit.isEnabled = false
        }
    }

    /**
     * Owner, plate and weight are read from the text fields, while type, length and images come
     * from car_info. A null car_info makes the let result null, which counts as incomplete.
     */
    fun isFormComplete(): Boolean {
        val essYyz = tv_xing_dl.visibility == View.VISIBLE
        val essRoad = tv_xing_xk.visibility == View.VISIBLE
        if (authParams.car_info?.let {
                if (isEmpty(edt_owner.text.toString().trim()) ||
                    isEmpty(it.car_type) ||
                    isEmpty(it.img_dlt) ||
                    isEmpty(it.img_license_second) ||
                    isEmpty(it.length) ||
                    isEmpty(edt_plate_no.text.toString().trim()) ||
                    isEmpty(edt_zaizhong.text.toString().trim())
                ) {
                    return@let false
                }
                // The two optional photos are required only while their labels are visible. For
                // example, with config img_yyz = 1 and img_road = 0, only img_yyz must be set.
                if (essYyz && isEmpty(it.img_yyz)) {
                    return@let false
                }
                if (essRoad && isEmpty(it.img_transport_permit)) {
                    return@let false
                }
                return@let true
            } == true) {
            return true
        } else {
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ownerWatcher != null) {
            edt_owner.removeTextChangedListener(weightWatcher)
        }
        if (weightWatcher != null) {
            edt_zaizhong.removeTextChangedListener(weightWatcher)
        }

        SoftInputHelper.unregister(this)
    }

    /**
     * file转base64
     */
    @Throws(IOException::class)
    fun file2Base64(filePath: String): String {
        val file = File(filePath)
        if (file.exists()) {
            val inputFile = FileInputStream(file)
            val buffer = ByteArray(inputFile.available())
            val encoded: String
            try {
                inputFile.read(buffer)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encoded = Base64.getEncoder().encodeToString(buffer)
                } else {
                    encoded = android.util.Base64.encodeToString(
                        buffer,
                        android.util.Base64.NO_CLOSE
                    )
                }
            } catch (e: Throwable) {
                inputFile.close()
                return ""
            }
            inputFile.close()
            return encoded
        } else {
            return ""
        }
    }


    /**
     * Status values outside 1 to 4 leave the view as it is. The submit handler's re-upload checks
     * react to 4 here, which shows the expired state.
     */
    fun applyCertificateStatus(status: Int, view: CertificateView) {
        when (status) {
            1 -> view.showAuthSucceed()
            2 -> view.showUnderReview()
            3 -> view.showFailureLayout(true)
            4 -> view.showCertExpired(true)
        }
    }

}
