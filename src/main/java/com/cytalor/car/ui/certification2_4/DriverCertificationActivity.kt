/*
 * Collects a driver's name, mobile number, ID-card number and four photos: ID front, ID back,
 * driving licence and headshot. Each photo is compressed and uploaded. For the first three, the
 * returned URL goes to recognition, and the result is stored in requestParams. Typing an 11-digit
 * mobile or an 18-digit ID number, or opening with an id extra, fetches a saved record that
 * bindAuthData copies into the views, requestParams and the per-image status fields. Watchers and
 * upload callbacks call updateSubmitButton, which enables submission once isFormEmpty finds every
 * required value. On submit, a new driver only gets system_aduit_status computed, while a saved
 * record goes through status-based checks that can stop the request with a toast.
 */
package com.cytalor.car.ui.certification2_4

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.common.R
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.banSoftKeyboard
import app.ui.util.hideSoftKeyboard
import app.ui.util.setClick
import app.picker.filter.DefaultActionCallback
import app.picker.filter.isEmpty as isEmptyText
import app.picker.filter.isPastDate
import app.picture.style.selectPicture as openPhotoPicker
import keyboard.KeyboardHelper
import app.net.api.result.isNormalNetwork
import app.resource.drawable3.AddressRepository.cameraPermissions as permissions
import app.select.input.SimpleTextWatcher
import app.imagecompress.SoftInputHelper
import com.cytalor.common.utils.StorageUtils
import app.filenames.UrlFileNamer
import app.ui.util.extraOf
import app.imageengine.glide.GlideImageEngine
import app.ui.showToast
import app.permission.PermissionHelper
import app.permission.PermissionListenerAdapter
import app.picture.style.PictureConfig as PictureStyleConfig
import app.picture.style.obtainResult as getSelectedPaths
import app.picture.style.openGallery
import com.baidu.ocr.ui.ORCSdk
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.car.bean.AddDriverAuthRequestParams
import com.cytalor.car.bean.DriverInfo
import com.cytalor.car.bean.SubmitDriverSuccessData
import com.cytalor.car.vm.AddFamiliarCarAuthViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.DrivingAuthDeliteData
import com.cytalor.common.bean.DrivingLicenseData
import com.cytalor.common.bean.IDCardAuthData
import com.cytalor.common.bean.ImageConfigData
import com.cytalor.common.dialog.SelectCameraOrGalleryDialog
import com.cytalor.common.widget.CertificateView
import kotlinx.android.synthetic.main.activity_driver_certification.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import com.cytalor.common.bean.UpImageData
import app.picker.filter.isEmpty
import top.zibin.luban.CompressionPredicate

class DriverCertificationActivity : BaseActivity() {

    companion object

    /**
     * Path of the photo being handled. It is set to a new file before the ID-card camera opens, or
     * to the first gallery path in onActivityResult. Luban compresses this file, and
     * PhotoUploadCallback shows it as the local preview after the upload.
     */
    private var tempImagePath: String? = null

    private var mCustomKeyboard: KeyboardHelper? = null

    /**
     * Name recognized from the driving licence. It is cleared when licence recognition or the
     * licence upload step fails, and is compared with the ID-card name in recognizeIdCard and
     * markAuditFailedIfInvalid.
     */
    private var licenseName: String? = null

    /**
     * Image URLs as loaded by bindAuthData. On submit, an expired (status 4) image counts as
     * replaced when the current URL in driver_info differs from its original, and fresh
     * recognition data is then required.
     */
    private var orginFaceFrontImage: String? = null

    private var orginFaceBackImage: String? = null

    private var orginLicenseImage: String? = null

    /**
     * Name and ID number from the last successful ID-front recognition. markAuditFailedIfInvalid
     * sets the audit flag to "0" when either is empty or differs from the typed values.
     */
    private var originalName: String? = null

    private var originalIDCard: String? = null

    /**
     * Record id from the intent. An empty value means a new driver: it sets the title, decides
     * whether loadDrivingAuthData fetches anything, and is forwarded as maturing_car_id after a
     * successful submit.
     */
    private val id: String by extraOf("id")

    private val source: Int by extraOf("editSource", 1)


    /**
     * Per-image statuses copied from a bound record. They stay 0 until bindAuthData runs.
     * PhotoUploadCallback skips recognition for an image whose status is 1 or 2.
     */
    var idFrontStatus: Int = 0//身份证正面状态

    var idBackStatus: Int = 0//身份证反面状态

    var licenseImageStatus: Int = 0//行驶证状态

    /**
     * Record last passed to bindAuthData. Once it is non-null, submit takes the validating path
     * instead of markAuditFailedIfInvalid.
     */
    private var data: DrivingAuthDeliteData? = null //获取认证详细

    /**
     * Overall record status from bindAuthData, 0 by default. recognizeIdCard writes the recognized
     * name and ID number into the form only while this is 0.
     */
    private var status: Int = 0//总状态

    val viewModel by activityViewModelDelegate(AddFamiliarCarAuthViewModel::class)

    // BaseActivity方法重写区域(通用设计)

    override val contentViewResId: Int = R.layout.activity_driver_certification

    /**
     * Reports whether the custom ID-number keyboard created in afterOnCreate is currently showing.
     */
    override fun isCutdispatchTouch(): Boolean {
        return mCustomKeyboard?.isShowing!!
    }

    /**
     * Order matters here. driver_info is created first because every watcher and click handler
     * writes into it. The listeners are then attached, and the custom keyboard replaces the system
     * one for the ID field. Only then are the image config and any saved record fetched, so
     * bindAuthData finds the views and watchers in place.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        //页面title
        if (isEmptyText(intent.getStringExtra("id"))) {
            setTitleText("新增司机")
        } else {
            setTitleText("编辑司机")
        }

        //滑动监听软键盘
        SoftInputHelper.observeSoftInput(this)
        // New driver_info with every field null except the last, which starts as "1". isFormEmpty
        // reports the form incomplete until the watchers and uploads fill mobile, username,
        // id_card and the three certificate image URLs.
        requestParams.driver_info = DriverInfo(null, null, null, null, null, null, null, "1")
        edt_mobile.addTextChangedListener(mobileWatcher)//手机号监听
        edt_shenfenzheng.addTextChangedListener(idCardWatcher)//身份证监听
        edt_name.addTextChangedListener(nameWatcher)//姓名监听

        //身份证正面照上传
        viewFaceOfIdCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Request codes 101 and 102 come back through onActivityResult and become the
                // upload types for ID front and ID back in PhotoUploadCallback. The boolean tells
                // the ID-card camera which side to frame.
                showImagePicker(101, true)

            }
        })
        //身份证反面照上传
        viewReverseSideOfIdCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showImagePicker(102, false)
            }
        })
        //行驶证正面照上传
        viewDrivingLicence.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@DriverCertificationActivity.openPhotoPicker(112, 103)
            }
        })
        //大头照上传
        img_mug_short.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Request code 104 comes back as upload type 104, which PhotoUploadCallback stores
                // as headshot_img without any recognition.
                this@DriverCertificationActivity.openPhotoPicker(type = 101, requestCode = 104)
            }
        })

        //提交认证
        tv_designate.setOnClickListener(object : View.OnClickListener {
            // The three text fields are copied untrimmed right before validation. The watchers may
            // have blanked a field for having the wrong length, but the typed text is what gets
            // checked and sent.
            override fun onClick(view: View) {


                //姓名更新
                requestParams.driver_info?.username = edt_name.text.toString()
                //手机号更新
                requestParams.driver_info?.mobile = edt_mobile.text.toString()
                //身份证号更新
                requestParams.driver_info?.id_card = edt_shenfenzheng.text.toString()


                // New driver means no id and no bound record. In that case
                // markAuditFailedIfInvalid only sets system_aduit_status and never blocks.
                // Otherwise the checks below run; a return inside the inline let leaves onClick
                // before the progress dialog, so nothing is sent.
                if (isEmptyText(id) && (data == null)) {
                    //司机新增/判断传递参数有没有缺失
                    markAuditFailedIfInvalid()
                } else {
                    //判断信息是不是申通过
                    // 1、判断用户有没有修改身份证正面状态是否为4不能为空
                    data?.let { auth ->
                        if (auth.authid_face_image_status == 4) {
                            // An expired ID front counts as replaced when its original URL is
                            // non-empty and no longer equals authid_face_img. A replaced front
                            // needs recognition data with both a name and an ID number.
                            if (!isEmptyText(orginFaceFrontImage) && !orginFaceFrontImage.equals(requestParams.driver_info?.authid_face_img)) {
                                if (requestParams.front_id_card_data == null) {
                                    showToast("请重新上传身份证正面")
                                    return
                                }
                                if (isEmptyText(requestParams.front_id_card_data?.name)) {
                                    showToast("请重新上传身份证正面")
                                    return
                                }
                                if (isEmptyText(requestParams.front_id_card_data?.id_card)) {
                                    showToast("请重新上传身份证正面")
                                    return
                                }
                            }
                        }

                        //姓名不能为空
                        if (isEmptyText(requestParams.driver_info?.username)) {
                            showToast("请输入姓名")
                            return
                        }

                        //身份证号不能为空
                        if (isEmptyText(requestParams.driver_info?.id_card)) {
                            showToast("请输入身份证号")
                            return
                        }

                        //当身份改信息改变时，身份证正面不能为空
                        if (requestParams.front_id_card_data != null) {
                            if (requestParams.driver_info?.username.equals(requestParams.front_id_card_data?.name)
                                    && requestParams.driver_info?.id_card.equals(requestParams.front_id_card_data?.id_card)
                            ) {
                                //姓名和身份证信息相同不变继续正常操作
                            } else {
                                showToast("身份证信息被修改")
                                return
                            }
                        }

                        if (auth.authid_back_image_status == 4) {
                            // Same replacement rule for an expired ID back. Its recognition data
                            // also needs an expire_date that isPastDate does not report as past.
                            if (!isEmptyText(orginFaceBackImage) && !orginFaceBackImage.equals(requestParams.driver_info?.authid_back_img)) {
                                if (requestParams.back_id_card_data == null) {
                                    showToast("请重新上传身份证反面")
                                    return
                                }
                                if (isEmptyText(requestParams.back_id_card_data?.expire_date)) {
                                    showToast("请重新上传身份证反面")
                                    return
                                }

                                if (isPastDate(requestParams.back_id_card_data?.expire_date)) {
                                    showToast("请上传有效期大于当前时间的证件")
                                    return
                                }
                            }
                        }

                        if (auth.authid_face_image_status == 3 || auth.authid_face_image_status == 4) {
                            if (auth.license_image_status != 3) {
                                auth.license_image_status
                                //身份证红叉 行驶证有信息 提交认证不用判断
                            }
                        }

                        if (auth.license_image_status == 4) {
                            // A replaced expired licence needs a recognized name and
                            // valid_period_last, a date not in the past, and a recognized name
                            // equal to the typed name.
                            if (!isEmptyText(orginLicenseImage) && !orginLicenseImage.equals(requestParams.driver_info?.licence_img)) {
                                if (requestParams.driving_catch_data == null) {
                                    showToast("请重新上传驾驶证")
                                    return
                                }
                                if (isEmptyText(requestParams.driving_catch_data?.name)) {
                                    showToast("请重新上传驾驶证")
                                    return
                                }
                                if (isEmptyText(requestParams.driving_catch_data?.valid_period_last)) {
                                    showToast("请重新上传驾驶证")
                                    return
                                }
                                if (isPastDate(requestParams.driving_catch_data?.valid_period_last)) {
                                    showToast("请上传有效期大于当前时间的证件")
                                    return
                                }

                                if (requestParams.driver_info?.username.equals(requestParams.driving_catch_data?.name)) {
                                    //身份证和驾驶证没不同

                                } else {
                                    showToast("身份证姓名与驾驶证姓名不一致")
                                    return
                                }

                            }
                        }


                        // Applies when both the ID front and the licence are approved or expired
                        // (status 1 or 4). Whatever recognition data is present must agree:
                        // licence name with ID name, and each with the typed name. Example: ID
                        // status 1 and licence status 4, with only licence data named "B" while
                        // the form says "A", gives the mismatch toast and stops.
                        if ((auth.authid_face_image_status == 4 || auth.authid_face_image_status == 1) && (auth.license_image_status == 4 || auth.license_image_status == 1)) {
                            //当身份证姓名为红叉 状态身份证改变时姓名和驾驶证姓名是相同的
                            //姓名
                            if (requestParams.driving_catch_data != null && requestParams.front_id_card_data != null) {
                                if (requestParams.driving_catch_data?.name?.equals(requestParams.front_id_card_data?.name) == true) {

                                } else {
                                    showToast("身份证姓名与驾驶证姓名不一致")
                                    return
                                }
                            }


                            if (requestParams.front_id_card_data != null) {
                                if (requestParams.driver_info?.username.equals(requestParams.front_id_card_data?.name)) {

                                } else {
                                    showToast("身份证姓名与驾驶证姓名不一致")
                                    return
                                }
                            }

                            if (requestParams.driving_catch_data != null) {
                                if (requestParams.driver_info?.username.equals(requestParams.driving_catch_data?.name)) {

                                } else {
                                    showToast("身份证姓名与驾驶证姓名不一致")
                                    return
                                }
                            }

                        }

                        //系统审核状态
                        val status = if (auth.authid_face_image_status == 3 || auth.authid_back_image_status == 3 || auth.license_image_status == 3) {
                            "0"
                        } else {
                            "1"
                        }
                        // "0" when any of the three images has status 3, otherwise "1". The local
                        // status used here hides the activity's status field inside this block.
                        requestParams.driver_info?.system_aduit_status = status
                    }
                }




                showProgressDialog()

                // The second argument is true when the image config made the headshot required,
                // i.e. tv_xing is visible. On success the vehicle screen is started by component
                // name with request code 1. A failure to start it is caught and shown as a toast.
                viewModel.submitDriverAuth(requestParams, tv_xing.visibility == View.VISIBLE).observe(this@DriverCertificationActivity, object : Observer<ApiResponse<SubmitDriverSuccessData>> {
                    override fun onChanged(response: ApiResponse<SubmitDriverSuccessData>) {
                        hideProgressDialog()
                        if (response.isSuccessful && response.data != null) {

                            try {
                                val intent = Intent()
                                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.certification2_4.VehicleCertificationActivity")
                                intent.putExtra("maturing_car_id", id)
                                intent.putExtra("user_id", response.data?.user_id.toString())
                                startActivityForResult(intent, 1)
                            } catch (throwable: Throwable) {
                                showToast("找不到页面")
                            }
                            return
                        }

                        showToast(response.msg)
                    }
                })

            }
        })

        //身份证号EditText获得焦点时隐藏键盘
        edt_shenfenzheng.onFocusChangeListener = object : View.OnFocusChangeListener {
            // Gaining focus hides the system IME, since the custom keyboard serves this field.
            // Losing focus hides the custom keyboard if it is showing.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    val manager = application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } else {
                    if (mCustomKeyboard?.isShowing!!) {
                        mCustomKeyboard?.hide()
                    }
                }
            }
        }

        //禁止身份证号弹出系统键盘，使用自定义的键盘替代
        banSoftKeyboard(edt_shenfenzheng)
        //初始化自定义键盘
        mCustomKeyboard = KeyboardHelper(this, customKeyboard, edt_shenfenzheng)
        //设置身份证号输入框的触摸监听器，用于弹出自定义键盘
        edt_shenfenzheng.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                mCustomKeyboard?.show()


                // Returning false leaves the touch to the EditText, so it still takes focus and
                // places the cursor after the custom keyboard is shown.
                return false
            }
        })

        // The image config decides whether the headshot is required. The record load only runs
        // when an id was passed.
        loadImageConfig()
        loadDrivingAuthData()
    }

    /**
     * Handles both the photo pickers and the return from the vehicle screen. Any OK result is
     * compressed with Luban, and PhotoUploadCallback uploads the output. Request code 1 with
     * RESULT_FIRST_USER closes this screen as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val paths = data?.let {
                getSelectedPaths(
                    it
                )
            }
            // A gallery pick returns paths. When none come back, tempImagePath is kept, which the
            // ID-card camera was given as its output file before opening.
            tempImagePath = if (paths != null && paths.isNotEmpty()) paths[0] else tempImagePath
            Luban.with(this).apply {
                load(tempImagePath)
                // Luban leaves files of 100 KB or less uncompressed.
                ignoreBy(100)
                setFocusAlpha(false)
                //不压缩GIF图片
                filter(NonGifPathFilter)
                // The photo is uploaded first; the upload callback sends its URL to recognition.
                // The driving licence is picked with request code 112 (upload type 103).
                setCompressListener(PhotoUploadCallback(this@DriverCertificationActivity, if (requestCode == 112) 103 else requestCode))
                launch()
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {
            finish()
        }
    }

    //有自定义键盘优先关闭键盘
    override fun onBackPressed() {
        // Back first hides the custom keyboard. Only a back press while it is hidden finishes the
        // screen.
        if (mCustomKeyboard?.isShowing!!) {
            mCustomKeyboard?.hide()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watchers so they stop reacting to text changes. SoftInputHelper.unregister
        // pairs with observeSoftInput in afterOnCreate.
        if (idCardWatcher != null) {
            edt_shenfenzheng.removeTextChangedListener(idCardWatcher)
        }
        if (mobileWatcher != null) {
            edt_mobile.removeTextChangedListener(mobileWatcher)
        }
        if (nameWatcher != null) {
            edt_name.removeTextChangedListener(nameWatcher)
        }
        SoftInputHelper.unregister(this)
    }

    /**
     * 提交类
     */
    private val requestParams = AddDriverAuthRequestParams(null, null, null, null)


    /*
    * 图片文件名生成器
    * */
    internal val fileNameGenerator = UrlFileNamer()
    /**
     * Shows the camera-or-gallery dialog for one ID-card side. Confirm opens the gallery without a
     * camera entry. Cancel asks for camera permissions; once they are granted, it opens the
     * ID-card camera writing to a new .png under the image dir, named by hashUrl of "pic" plus the
     * current millis. Both routes return requestCode to onActivityResult.
     */
    fun showImagePicker(requestCode: Int, front: Boolean) {
        SelectCameraOrGalleryDialog(object : DefaultActionCallback() {

            override fun onConfirm() {
                this@DriverCertificationActivity.openGallery(
                    requestCode, GlideImageEngine,
                    isCamera = false, style = PictureStyleConfig(true)
                )
            }

            override fun onCancel() {
                PermissionHelper.requestPermissions(
                    this@DriverCertificationActivity,
                    permissions(),
                    object : PermissionListenerAdapter() {
                        override fun onGranted() {
                            val timeStamp = System.currentTimeMillis().toString()
                            tempImagePath =
                                StorageUtils.getImageDir(BaseApplication.sApp) + fileNameGenerator.hashUrl(
                                    "pic$timeStamp"
                                ) + ".png"
                            ORCSdk.openIDCardCamera(
                                this@DriverCertificationActivity, tempImagePath, front,
                                requestCode, null
                            )
                        }
                    }
                )
            }
        }, if (front) 103 else 104)
            .showSafely(supportFragmentManager)



    }

    /**
     * Recognizes an uploaded ID image by its URL. Front success stores the data and the original
     * name and number, and warns on a mismatch without discarding the data. Back success stores
     * the data and warns on a past expiry. Failure resets the matching slot, so the submit checks
     * see no data for that side.
     */
    fun recognizeIdCard(front: Boolean, path: String) {
        //优先判断网络
        if (isNormalNetwork().not()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }
        viewModel.recognizeIdCard(path, if (front) "front" else "back").observe(this, object : Observer<ApiResponse<IDCardAuthData>> {
            override fun onChanged(response: ApiResponse<IDCardAuthData>) {
                if (response.isSuccessful && response.data != null) {
                    if (front) {
                        requestParams.front_id_card_data = response.data
                        originalName = response.data?.name
                        originalIDCard = response.data?.id_card
                        // Example: for a new driver (status 0), recognizing "A" writes "A" into
                        // the name field, so the form comparison below passes. For a bound record
                        // the existing name stays, and a different recognized name triggers the
                        // warning.
                        if (status == 0) {
                            edt_name.setText(response.data?.name)
                            edt_shenfenzheng.setText(response.data?.id_card)
                        }

                        //只要姓名不为空，比对姓名 不一致
                        if (!TextUtils.isEmpty(licenseName) && !licenseName.equals(originalName)) {
                            showToast("身份证姓名与驾驶证姓名不一致")

                        }

                        if (!isEmptyText(edt_name.text.toString())) {
                            if (edt_name.text.toString() == originalName) {

                            } else {
                                showToast("身份证与原有的身份证不符")
                            }
                        }


                    } else {
                        requestParams.back_id_card_data = response.data
                        //有效期限
                        if (isPastDate(response.data?.expire_date)) {
                            showToast("请上传有效期大于当前时间的证件")
                        }
                    }
                } else {
                    showToast(response.msg)
                    if (front) {
                        // The originals are cleared only while status is 0. For a bound record,
                        // values from an earlier successful recognition survive for
                        // markAuditFailedIfInvalid.
                        if (status == 0) {
                            originalName = null
                            originalIDCard = null
                        }
                        requestParams.restartIdcardFace()
                    } else {
                        requestParams.restartIdcarBack()
                    }
                }
            }
        })
    }

    /**
     * 识别驾驶证正面
     *
     * @param path
     */
    fun recognizeDrivingLicense(path: String) {
        //优先判断网络
        if (isNormalNetwork().not()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }
        // Success stores the licence data and its name. A name that differs from the typed one
        // shows a warning and returns before the expiry check, but the data stays stored. Failure
        // clears licenseName and the licence data.
        viewModel.recognizeDrivingLicense(path).observe(this, object : Observer<ApiResponse<DrivingLicenseData>> {
            override fun onChanged(response: ApiResponse<DrivingLicenseData>) {
                if (response.isSuccessful && response.data != null) {
                    response.data?.let {
                        requestParams.driving_catch_data = it

                        licenseName = it.name

                        //身份证正面照
                        if (!TextUtils.isEmpty(edt_name.text.toString()) && !TextUtils.isEmpty(it.name)) {
                            if (!it.name.equals(edt_name.text.toString())) {
                                showToast("身份证姓名与驾驶证姓名不一致")
                                return
                            }
                        }


                        //有效期限
                        if (isPastDate(it.valid_period_last)) {
                            showToast("请上传有效期大于当前时间的证件")
                        }
                    }

                } else {
                    showToast(response.msg)
                    licenseName = null
                    requestParams.restartDriverLicense()
                }
            }
        })
    }

    //===========页面赋值类====================
    /**
     * 赋值、以及图片显示
     *
     * @param authData
     */
    fun bindAuthData(authData: DrivingAuthDeliteData) {
        // Can run several times: from loadDrivingAuthData and from both lookup watchers. Each call
        // overwrites the form, requestParams and the image statuses. Storing data makes the next
        // submit take the validating path.
        this.data = authData
        hideSoftKeyboard()
        status = authData.status
        //填充数据
        edt_mobile.removeTextChangedListener(mobileWatcher)
        // The watchers are detached before setText. Otherwise writing an 11-digit mobile or an
        // 18-digit ID would start another lookup, whose result would call bindAuthData again.
        edt_shenfenzheng.removeTextChangedListener(idCardWatcher)
        edt_name.removeTextChangedListener(nameWatcher)

        edt_name.setText(authData.username)
        edt_mobile.setText(authData.mobile)

        // Editable unless the status checks below lock them (approved or pending records).
        edt_mobile.isEnabled = true
        edt_shenfenzheng.isEnabled = true
        edt_name.isEnabled = true

        // driver_info takes the record's values, so isFormEmpty and submit see a complete record
        // without any edits.
        requestParams.driver_info?.username = authData.username
        requestParams.driver_info?.id_card = authData.auth_id
        requestParams.driver_info?.mobile = authData.mobile
        requestParams.driver_info?.authid_back_img = authData.authid_back_img
        requestParams.driver_info?.authid_face_img = authData.authid_face_img
        requestParams.driver_info?.headshot_img = authData.headshot_img
        requestParams.driver_info?.licence_img = authData.licence_img

        //世份证号
        edt_shenfenzheng.setText(authData.auth_id)


        //照片显示
        orginFaceFrontImage = authData.authid_face_img
        // Kept so the submit checks can tell whether an expired image has been replaced since
        // loading.
        orginFaceBackImage = authData.authid_back_img
        orginLicenseImage = authData.licence_img


        //图片显示
        showImage(authData.authid_face_img, viewFaceOfIdCard)
        showImage(authData.authid_back_img, viewReverseSideOfIdCard)
        showImage(authData.licence_img, viewDrivingLicence)
        showImage(authData.headshot_img, img_mug_short)


        //1=认证成功  2=待审核 3=驳回 4=证件过期
        idFrontStatus = authData.authid_face_image_status
        idBackStatus = authData.authid_back_image_status
        licenseImageStatus = authData.license_image_status


        //身份证正面照
        setImageStatus(authData.authid_face_image_status, viewFaceOfIdCard)
        //当身份证姓名是认证成功或者待审核不能编辑
        if (authData.authid_face_image_status == 1 || authData.authid_face_image_status == 2) {
            // An approved or pending ID front locks the name and ID-number inputs.
            edt_name.isEnabled = false
            edt_shenfenzheng.isEnabled = false
        }
        //身份证反面照
        setImageStatus(authData.authid_back_image_status, viewReverseSideOfIdCard)

        //行驶证状态
        setImageStatus(authData.license_image_status, viewDrivingLicence)

        //大头照状态
        setImageStatus(authData.headshot_image_status, img_mug_short)


        //监听手机号，身份证号，驾驶证
        mobileWatcher = MobileTextWatcher()
        // Fresh watcher instances are attached only after every setText above, so only later user
        // edits start lookups.
        idCardWatcher = IdCardTextWatcher()
        nameWatcher = NameTextWatcher()
        edt_name.addTextChangedListener(nameWatcher)
        edt_mobile.addTextChangedListener(mobileWatcher)
        edt_shenfenzheng.addTextChangedListener(idCardWatcher)

        // An overall status of 0 or 1 disables the inputs through setInputEnabled.
        if (authData.status == 0 || 1 == authData.status) {
            setInputEnabled(false)
        }

        //审核状态
        when (authData.status) {
            0 -> {
                iv_driver_status.setImageResource(R.drawable.common_icon_auth_ing)
                iv_driver_status.visibility = View.VISIBLE
            }
            1 -> {
                iv_driver_status.setImageResource(R.drawable.common_icon_auth_success)
                iv_driver_status.visibility = View.VISIBLE
            }
            2 -> {
                iv_driver_status.setImageResource(R.drawable.common_icon_auth_failed)
                iv_driver_status.visibility = View.VISIBLE
                // A rejected record (status 2) also shows the review remark when it is non-empty.
                // Other status values leave the badge hidden.
                if (!isEmptyText(authData.remark)) {
                    tv_yijian.text = "审核意见：${authData.remark}"
                    tv_yijian.visibility = View.VISIBLE
                }
            }
        }

        //提交按钮状态
        updateSubmitButton()
    }

    /**
     * 加载认证信息
     */
    fun loadDrivingAuthData() {
        // Fetches only when the id extra is non-empty. A failed or empty response leaves the form
        // blank without a message.
        val autoId: String = id
        if (!isEmptyText(autoId)) {
            viewModel.fetchDrivingAuthDetail(id = autoId).observe(this, object : Observer<ApiResponse<DrivingAuthDeliteData>> {
                override fun onChanged(drivingAuthDeliteDataApiResponse: ApiResponse<DrivingAuthDeliteData>) {

                    if (drivingAuthDeliteDataApiResponse.isSuccessful && drivingAuthDeliteDataApiResponse.data != null) {

                        bindAuthData(drivingAuthDeliteDataApiResponse.data!!)

                    }
                }
            })
        }
    }

    /**
     * 加载配置数据
     */
    fun loadImageConfig() {
        // When img_head is 1, the headshot label is set and tv_xing is shown. isFormEmpty and
        // submit read tv_xing's visibility as "headshot required".
        viewModel.getImageConfig().observe(this, object : Observer<ApiResponse<ImageConfigData>> {
            override fun onChanged(response: ApiResponse<ImageConfigData>) {
                if (response.isSuccessful && response.data != null) {
                    response.data?.let {
                        if (it.img_head == 1) {
                            tv_bighead.text = "大头照"
                            tv_xing.visibility = View.VISIBLE
                        }



                    }
                }
            }
        })
    }

    /**
     * 初始化设置样式
     *
     * @param type
     * @param certificateView
     */
    fun setImageStatus(type: Int, certificateView: CertificateView) {

        // Maps an image status to a CertificateView state: 1 succeeded, 2 under review, 3 failure
        // layout, 4 expired. Any other value leaves the view unchanged.
        when (type) {
            1 -> {
                certificateView.showAuthSucceed()
            }
            2 -> {
                certificateView.showUnderReview()
            }
            3 -> {
                certificateView.showFailureLayout(true)
            }
            4 -> certificateView.showCertExpired(true)
        }
    }


    //======================监听器===============


    /**
     * 显示图片
     *
     * @param url
     * @param certificateView
     */
    fun showImage(url: String?, certificateView: CertificateView) {
        // A null or empty URL leaves the view as it was.
        if (url != null && url != "") {
            certificateView.loadImage(url)
        }
    }

    fun setInputEnabled(enabled: Boolean) {
        edt_mobile.setClick(enabled)
        edt_mobile.isEnabled = enabled
        edt_shenfenzheng.setClick(enabled)
        edt_shenfenzheng.isEnabled = enabled
        edt_name.isEnabled = enabled

        edt_name.setClick(false)
    }


    inner class MobileTextWatcher : SimpleTextWatcher() {

        /**
         * A trimmed mobile of exactly 11 characters is stored and looked up as a possible saved
         * record. Any other length blanks mobile in driver_info, which keeps the button disabled.
         * Example: typing the 11th digit triggers one fetch, and deleting a digit clears the value
         * again.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            if (edt_mobile.text.toString().trim().length == 11) {
                requestParams.driver_info?.mobile = edt_mobile.text.toString().trim()
                updateSubmitButton()

                // If a record is found, bindAuthData fills the form, disables the inputs of an
                // approved or pending record and replaces the watchers.
                viewModel.fetchDrivingAuth(s?.toString(), null).observe(this@DriverCertificationActivity,object :Observer<ApiResponse<DrivingAuthDeliteData>>{
                    override fun onChanged(drivingAuthDeliteDataApiResponse: ApiResponse<DrivingAuthDeliteData>) {
                        if (drivingAuthDeliteDataApiResponse.isSuccessful && drivingAuthDeliteDataApiResponse.data != null) {
                            drivingAuthDeliteDataApiResponse.data?.let {
                                bindAuthData(it)
                            }
                        }
                    }

                })

            } else {
                requestParams.driver_info?.mobile = ""
                updateSubmitButton()
            }
        }
    }

    /**
     * Created with the activity, so afterOnCreate can attach it. bindAuthData later replaces it
     * with a new instance.
     */
    private var mobileWatcher: SimpleTextWatcher? = MobileTextWatcher()


    inner class IdCardTextWatcher : SimpleTextWatcher() {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // Same rule for the ID number, with an exact trimmed length of 18 characters.
            if (edt_shenfenzheng.text.toString().trim().length == 18) {

                requestParams.driver_info?.id_card = edt_shenfenzheng.text.toString().trim()



                updateSubmitButton()


                viewModel.fetchDrivingAuth(null, s?.toString()).observe(this@DriverCertificationActivity, object : Observer<ApiResponse<DrivingAuthDeliteData>> {
                    override fun onChanged(projectDetailInfoDataApiResponse: ApiResponse<DrivingAuthDeliteData>) {
                        if (projectDetailInfoDataApiResponse.isSuccessful && projectDetailInfoDataApiResponse.data != null) {
                            projectDetailInfoDataApiResponse.data?.let {
                                bindAuthData(it)
                            }
                        }
                    }

                })


            } else {
                requestParams.driver_info?.id_card = ""
                updateSubmitButton()
            }
        }
    }

    private var idCardWatcher: SimpleTextWatcher? = IdCardTextWatcher()


    inner class NameTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // A non-blank trimmed name is stored. A blank one stores "", which makes isFormEmpty
            // report the form as incomplete.
            if (!isEmptyText(edt_name.text.toString().trim())) {
                requestParams.driver_info?.username = edt_name.text.toString().trim()
                updateSubmitButton()
            } else {
                requestParams.driver_info?.username = ""
                updateSubmitButton()
            }
        }
    }

    private var nameWatcher: SimpleTextWatcher? = NameTextWatcher()

    /*=============*/
    private fun isFormEmpty(): Boolean {
        // Returns true when the form is complete: mobile, name, ID number and the three
        // certificate URLs are all present, plus the headshot when tv_xing is visible. Example:
        // all six filled but no headshot while tv_xing is shown gives false. A null driver_info
        // also gives false.
        var needHead = false
        needHead = tv_xing.visibility == View.VISIBLE

        requestParams.driver_info?.let {
            if (
                isEmptyText(it.mobile)
                || isEmptyText( it.username)
                || isEmptyText(it.id_card)
                || isEmptyText(it.authid_face_img)
                || isEmptyText(it.authid_back_img)
                || isEmptyText(it.licence_img)
            ) return false

            if (needHead && isEmptyText(it.headshot_img)) {
                return false
            }
            return true
        }
        return false
    }
    /**
     * 更新提交按钮状态
     */
    fun updateSubmitButton() {
        // A true result from isFormEmpty enables the button with the ff9624 colour. Otherwise the
        // button is disabled and uses ff73b2's counterpart, the ffb273 colour.
        if (!isFormEmpty()) {
            tv_designate.setEnabled(false)
            tv_designate.setBackgroundColor(getResources().getColor(R.color.common_color_ffb273))
        } else {
            tv_designate.setEnabled(true)
            tv_designate.setBackgroundColor(getResources().getColor(R.color.common_color_ff9624))
        }
    }

    /*确认进行下一步时检查是否存在错误*/
    fun markAuditFailedIfInvalid() {
        // This never blocks submission. The status starts from "1" and each failed check lowers
        // system_aduit_status to "0", so one failure is enough.
        requestParams.driver_info?.system_aduit_status = "1"
        // Any missing recognized ID name, ID number or licence name marks the audit as failed.
        if (isEmptyText(originalName) || isEmptyText(originalIDCard) || isEmptyText(licenseName)) {
            requestParams.driver_info?.system_aduit_status = "0"
        }


        if (requestParams.front_id_card_data == null || requestParams.back_id_card_data == null || requestParams.driving_catch_data == null) {
            requestParams.driver_info?.system_aduit_status = "0"

        }

        //判断身份证有效期是否合法
        if ((requestParams.back_id_card_data != null)) {
            // An ID-back expiry or licence validity date that is empty or in the past sets "0".
            // The same check runs for each document that has recognition data.
            if (isEmptyText(requestParams.back_id_card_data?.expire_date)) {
                requestParams.driver_info?.system_aduit_status = "0"
            } else {
                if (isPastDate(requestParams.back_id_card_data?.expire_date)) {
                    requestParams.driver_info?.system_aduit_status = "0"
                }
            }
        }

        //判断驾驶证有效期是否合法
        if (requestParams.driving_catch_data != null) {
            if (isEmptyText(requestParams.driving_catch_data?.valid_period_last)) {
                requestParams.driver_info?.system_aduit_status = "0"
            } else {
                if (isPastDate(requestParams.driving_catch_data?.valid_period_last)) {
                    requestParams.driver_info?.system_aduit_status = "0"
                }
            }
        }


        //判断身份证和驾驶证姓名是否相同相同
        if (!(TextUtils.equals(requestParams.front_id_card_data?.name, requestParams.driving_catch_data?.name))) {
            requestParams.driver_info?.system_aduit_status = "0"
        }


        // TextUtils.equals treats two nulls as equal, both here and in the name check above.
        // Because the submit handler copies the fields untrimmed, a typed "A " against a
        // recognized "A" sets "0".
        if ((!(TextUtils.equals(requestParams.driver_info?.username, originalName))) || (!(TextUtils.equals(requestParams.driver_info?.id_card, originalIDCard)))) {
            requestParams.driver_info?.system_aduit_status = "0"
        }

    }



    /**
     * Luban predicate: only non-empty paths that do not end in .gif (case-insensitive) are
     * compressed.
     */
    object NonGifPathFilter : CompressionPredicate {
        override fun apply(path1: String): Boolean {
            return !TextUtils.isEmpty(path1) && !path1.toLowerCase().endsWith(".gif")
        }
    }

    /**
     * Luban listener for one photo. It uploads the compressed file and routes the returned URL by
     * imageType: 101 ID front, 102 ID back, 103 licence, 104 headshot, as chosen in
     * onActivityResult.
     */
    class PhotoUploadCallback(
        val activity: DriverCertificationActivity,
        val imageType: Int
    ) : OnCompressListener {

        override fun onStart() {}

        override fun onSuccess(file: File) {
            // The upload result is observed with the activity as lifecycle owner, so it is
            // delivered only while the activity is active.
            activity.viewModel.uploadFile(file).observe(activity, UploadResultObserver())
        }

        override fun onError(e: Throwable) {}

        private inner class UploadResultObserver : Observer<ApiResponse<UpImageData>> {

            override fun onChanged(response: ApiResponse<UpImageData>) {
                // A failed upload shows the server message and leaves every image field unchanged.
                if (!response.isSuccessful) {
                    response.msg.showToast()
                    return
                }
                val urlPath = response.data?.url
                // 101: ID card front, 102: ID card back, 103: driving licence, 104: headshot
                when (imageType) {
                    101 -> {
                        activity.requestParams.driver_info?.authid_face_img = urlPath
                        // The preview shows the local tempImagePath, not the uploaded URL.
                        activity.findViewById<CertificateView>(R.id.viewFaceOfIdCard)
                            .loadImage(activity.tempImagePath)
                        // Recognition runs only for a non-empty URL and an image that is not
                        // approved or pending (status 1 or 2).
                        if (!activity.isEmpty(urlPath) && (activity.idFrontStatus != 1 && activity.idFrontStatus != 2)) {
                            activity.recognizeIdCard(true, urlPath!!)
                        }
                    }
                    102 -> {
                        activity.requestParams.driver_info?.authid_back_img = urlPath
                        activity.findViewById<CertificateView>(R.id.viewReverseSideOfIdCard)
                            .loadImage(activity.tempImagePath)
                        if (!activity.isEmpty(urlPath) && (activity.idBackStatus != 1 && activity.idBackStatus != 2)) {
                            activity.recognizeIdCard(false, urlPath!!)
                        }
                    }
                    103 -> {
                        activity.requestParams.driver_info?.licence_img = urlPath
                        activity.findViewById<CertificateView>(R.id.viewDrivingLicence)
                            .loadImage(activity.tempImagePath)
                        // The else branch also runs for an approved or pending licence. It clears
                        // the licence data and licenseName and shows the recognition-failure
                        // toast.
                        if (!TextUtils.isEmpty(urlPath) && (activity.licenseImageStatus != 1 && activity.licenseImageStatus != 2)) {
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
                // Each handled upload reruns the completeness check, since the image URLs count
                // toward it.
                activity.updateSubmitButton()
            }
        }
    }
}
