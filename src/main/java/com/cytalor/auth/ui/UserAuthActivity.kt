/*
 * Runs a screen where a fleet or logistics-company user fills in identity and company details,
 * uploads certificate photos and submits them for verification. Setup in afterOnCreate wires every
 * view, then observeUserAuth loads any earlier submission and locks or unlocks the form by its
 * status. Each photo goes picker, onActivityResult, uploadCertificateImage, then the matching
 * requestParams field. ID-card photos also pass through recognizeIdCard, whose name and number are
 * kept in originalName and originalIdCard. At submit, the fields are compared with those values to
 * set is_auto. requestParams is the single object all these steps fill and the submit sends.
 */
package com.cytalor.auth.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.common.res.R
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.banSoftKeyboard
import app.ui.util.setEdit
import app.ui.util.extraOf
import app.ui.showToast
import keyboard.KeyboardHelper
import app.net.api.result.isNormalNetwork
import app.picker.filter.RegionPickerCallback
import app.picker.filter.isEmpty
import app.picker.filter.isPastDate
import app.picture.style.selectPicture as pickImage
import app.picture.style.selectPicture as pickPhoto
import app.imagecompress.ObjectPrefs
import app.picture.style.PictureConfig
import app.picture.style.PictureStyleHelper
import app.picture.style.getPickedPath
import app.picture.style.selectPicture
import com.cytalor.auth.bean.UserAuth
import com.cytalor.auth.bean.UserAuthRequestParams
import com.cytalor.auth.vm.UserAuthViewModel
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.IDCardAuthData
import com.cytalor.common.bean.OSSImage
import com.cytalor.common.bean.User
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.common.keyboard.MyKeyboardView
import com.cytalor.common.widget.CertificateView

/**
 * Activity whose layout comes from contentViewResId. Its state lives in the private fields near
 * the bottom, shared between the click handlers and the LiveData observers.
 */
class UserAuthActivity : BaseActivity() {


    /**
     * Sets the whole screen up once: the title action, the role-specific labels, click handlers
     * for the address and the six photo slots, the submit handler and the custom keyboard for the
     * ID field. It ends by loading the existing submission.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // A sort extra of 1 adds a right-hand title action that skips verification. Any other
        // value, including the default 0, shows no such action.
        if (sort == 1) {
            setTitleRight("跳过", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        val intent = Intent()
                        // The target is named by a class-name string, so no compile-time link to
                        // that module is needed. If it cannot be resolved, the catch shows a toast
                        // instead of crashing.
                        intent.setComponent(
                            ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.zyb.ui.MainActivity"
                            )
                        )
                        startActivity(intent)
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }

                    // Runs whether or not the launch succeeded, so skipping always closes this
                    // screen.
                    finish()

                }
            })
        }
        // If no User is stored, neither branch runs: labels keep their layout defaults and
        // requestParams.user_type is never set here.
        val user = ObjectPrefs.load(User::class.java)
        if (user != null) {
            // userType 1 maps to request user_type 3 and shows the logistics-only block; every
            // other userType maps to 8 and hides it. That visibility is read again in
            // observeUserAuth.
            if (user.userType == 1) {
                setTitleText("物流公司认证")
                val tvCaptainNameTitle = findViewById<TextView>(R.id.tvCaptainNameTitle)
                tvCaptainNameTitle.setText("物流公司名称")
                val etCaptainName = findViewById<EditText>(R.id.etCaptainName)
                etCaptainName.setHint("请输入物流公司名称")
                val linearLayoutLogistics = findViewById<LinearLayout>(R.id.linearLayoutLogistics)
                linearLayoutLogistics.setVisibility(View.VISIBLE)
                requestParams.user_type = 3
            } else {
                setTitleText("车队认证")
                val tvCaptainNameTitle = findViewById<TextView>(R.id.tvCaptainNameTitle)
                tvCaptainNameTitle.setText("车队名称")
                val etCaptainName = findViewById<EditText>(R.id.etCaptainName)
                etCaptainName.setHint("请输入车队名称")
                val linearLayoutLogistics = findViewById<LinearLayout>(R.id.linearLayoutLogistics)
                linearLayoutLogistics.setVisibility(View.GONE)
                requestParams.user_type = 8
            }
        }
        findViewById<TextView>(R.id.tvAddress).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SelectAddressDialog.Builder(
                    3,
                    "请选择经营地址",
                    null,
                    false,
                    false,
                    false,
                    true,
                    callback = object : RegionPickerCallback() {

                        // Only the display text is kept; ids is ignored, and tvAddress's text
                        // later becomes requestParams.address.
                        override fun onRegionIdsPicked(text: String, ids: String) {
                            val tvAddress = findViewById<TextView>(R.id.tvAddress)
                            tvAddress.setText(text)
                        }
                    }
                ).show(supportFragmentManager)
            }
        })
        // 照片选择和上传
        findViewById<CertificateView>(R.id.viewMugShot).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // Each photo slot passes its own request code. onActivityResult receives the same
                // code and uploadCertificateImage uses it to pick the target field and view.
                this@UserAuthActivity.selectPicture(
                    REQUEST_CODE_MUG_SHOT,
                    config = PictureConfig(true)
                )
            }
        })
        // 手持身份证照片选择和上传
        findViewById<CertificateView>(R.id.viewHoldYourIdCard).setOnClickListener(object :
            View.OnClickListener {
            public override fun onClick(view: View) {
                this@UserAuthActivity.selectPicture(
                    REQUEST_CODE_HOLD_YOUR_ID_CARD,
                    config = PictureConfig(true)
                )
            }
        })
        // 身份证正面照片选择和上传
        findViewById<CertificateView>(R.id.viewFaceOfIdCard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // pickPhoto, pickImage and selectPicture are all import aliases of the same
                // function. The front-of-card slot uses REQUEST_CODE_REVERSE_IDCARD, which
                // uploadCertificateImage routes to front-side recognition.
                this@UserAuthActivity.pickPhoto(
                    REQUEST_CODE_REVERSE_IDCARD,
                    REQUEST_CODE_REVERSE_IDCARD
                )
            }
        })


        // 身份证反面照片选择和上传
        findViewById<CertificateView>(R.id.viewReverseSideOfIdCard).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                this@UserAuthActivity.pickPhoto(
                    REQUEST_CODE_REVERSE_SIDE_OF_IDCARD,
                    REQUEST_CODE_REVERSE_SIDE_OF_IDCARD
                )
            }
        })
        // 营业执照照片选择和上传
        findViewById<CertificateView>(R.id.viewBusinessLicense).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                this@UserAuthActivity.pickPhoto(
                    REQUEST_CODE_BUSINESS_LICENSE,
                    REQUEST_CODE_BUSINESS_LICENSE
                )
            }
        })
        // 营业资质照片选择和上传
        findViewById<CertificateView>(R.id.viewLicenceCertificate).setOnClickListener(object :
            View.OnClickListener {
            public override fun onClick(view: View) {
                this@UserAuthActivity.pickImage(
                    REQUEST_CODE_LICENCE_CERTIFICATE
                )
            }
        })
        // 提交审核
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // The form is read into requestParams only at submit time, so typed values never
                // reach it earlier.
                requestParams.name = findViewById<EditText>(R.id.etName).getText().toString()
                // idCardNumber holds the full number from an earlier submission, while the
                // EditText then shows only a masked form. Preferring the stored value keeps the
                // asterisks from being sent. The typed text is used only when isEmpty reports
                // idCardNumber empty.
                if (!this@UserAuthActivity.isEmpty(idCardNumber)) {
                    requestParams.id_card = (idCardNumber)
                } else {
                    requestParams.id_card =
                        (findViewById<EditText>(R.id.etIdCardNumber).getText().toString())
                }
                requestParams.company_name =
                    (findViewById<EditText>(R.id.etCaptainName).getText().toString())
                requestParams.address = (findViewById<TextView>(R.id.tvAddress).getText().toString())
                // is_auto is "0" only when OCR produced both values and the user left both
                // unchanged. Example: OCR gives name A and number N, and the user submits A and N,
                // so "0". Editing either field, or never running front-side OCR, gives "1".
                if (!TextUtils.isEmpty(originalName) && !TextUtils.isEmpty(
                        originalIdCard
                    )
                ) {
                    // 如果姓名和身份证号码都没发生变化则置为0，否则置为1
                    if (TextUtils.equals(requestParams.name, originalName)
                        && TextUtils.equals(requestParams.id_card, originalIdCard)
                    ) {
                        requestParams.is_auto = "0"
                    } else {
                        requestParams.is_auto = "1"
                    }
                } else {
                    // 说明用户未进行OCR识别
                    requestParams.is_auto = "1"
                }
                showProgressDialog()
                // Each tap creates a new observation. The progress dialog stays up until this
                // observer fires.
                viewModel.submitUserAuth(requestParams)
                    .observe(this@UserAuthActivity,object : Observer<ApiResponse<Any>> {
                        public override fun onChanged(response: ApiResponse<Any>) {
                            hideProgressDialog()
                            showToast(response.msg)
                            // On failure the toast has already shown the server message and the
                            // screen stays open for another try.
                            if (!response.isSuccessful()) {
                                return
                            }
                            // Only sort 1 goes on to the main screen after success. Every
                            // successful submit then closes this activity.
                            when (sort) {
                                1 -> try {
                                    val intent = Intent()
                                    intent.setComponent(
                                        ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.zyb.ui.MainActivity"
                                        )
                                    )
                                    startActivity(intent)
                                } catch (e: Throwable) {
                                    showToast("找不到页面")
                                }

                            }

                            finish()
                        }
                    })
            }
        })

        findViewById<EditText>(R.id.etIdCardNumber)
            .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                // The ID field uses the custom keyboard only. Losing focus hides it, and gaining
                // focus hides the system keyboard using this view's window token.
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    // 监听焦点变化
                    if (!hasFocus) { // 当编辑框失去焦点时隐藏自定义键盘
                        // Requires mCustomKeyboard to be assigned below before focus can change.
                        // The !! throws if it is still null.
                        if (mCustomKeyboard?.isShowing!!) {
                            mCustomKeyboard?.hide()
                        }
                    } else {
                        // 获取键盘对象
                        val imm =
                            getApplication().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        // 隐藏系统键盘
                        imm.hideSoftInputFromWindow(view!!.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            })

        banSoftKeyboard(findViewById<EditText>(R.id.etIdCardNumber))

        // Ties the custom keyboard view to the ID EditText. The focus, touch, back and
        // touch-dispatch handlers all read this field.
        mCustomKeyboard = KeyboardHelper(
            this,
            findViewById<MyKeyboardView>(R.id.customKeyboard),
            findViewById<EditText>(R.id.etIdCardNumber)
        )

        findViewById<EditText>(R.id.etIdCardNumber)
            .setOnTouchListener(object : View.OnTouchListener {
                // Returning false leaves the touch unconsumed, so the EditText still gets focus
                // and cursor handling after the keyboard is shown.
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    mCustomKeyboard?.show()
                    return false
                }
            })

        // The loading view stays until observeUserAuth's observer switches to the content or error
        // view.
        showLoadingView()
        observeUserAuth()
    }


    /**
     * Reports true exactly while the custom keyboard is showing. It relies on mCustomKeyboard
     * having been created in afterOnCreate.
     */
    override fun isCutdispatchTouch(): Boolean {
        return mCustomKeyboard?.isShowing!!
    }


    /**
     * Only RESULT_OK results are handled, so a cancelled picker does nothing. requestCode is the
     * code passed to selectPicture and decides where the upload lands.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data == null) {
                // A successful result without data throws instead of uploading nothing.
                throw NullPointerException()
            }
            uploadCertificateImage(requestCode, getPickedPath(data)!!)
        }
    }


    /**
     * The first back press only closes the custom keyboard, and a second one finishes. super is
     * not called, so finish() is the only exit path here.
     */
    override fun onBackPressed() {
        if (mCustomKeyboard?.isShowing!!) {
            mCustomKeyboard?.hide()
        } else {
            finish()
        }
    }


    /**
     * Status 1 (verified) and 2 (under review) lock the text fields and address, hide submit and
     * show the matching badge. Status 3 (rejected) reopens them with a failure badge. Any other
     * value changes nothing.
     */
    private fun applyAuthStatus(status: Int) {
        when (status) {
            1 -> {
                // 认证成功
                val etName = findViewById<EditText>(R.id.etName)
                etName.setEdit(false)
                val etIdCardNumber = findViewById<EditText>(R.id.etIdCardNumber)
                etIdCardNumber.setEdit(false)
                val etCaptainName = findViewById<EditText>(R.id.etCaptainName)
                etCaptainName.setEdit(false)
                val tvAddress = findViewById<TextView>(R.id.tvAddress)
                tvAddress.setClickable(false)
                val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
                tvSubmit.setVisibility(View.GONE)
                val ivAuthenticationState = findViewById<ImageView>(R.id.ivAuthenticationState)
                ivAuthenticationState.setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.ivAuthenticationState).setImageResource(R.drawable.common_icon_auth_success)
            }

            2 -> {
                // 审核中
                val etName = findViewById<EditText>(R.id.etName)
                etName.setEdit(false)
                val etIdCardNumber = findViewById<EditText>(R.id.etIdCardNumber)
                etIdCardNumber.setEdit(false)
                val etCaptainName = findViewById<EditText>(R.id.etCaptainName)
                etCaptainName.setEdit(false)
                val tvAddress = findViewById<TextView>(R.id.tvAddress)
                tvAddress.setClickable(false)
                val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
                tvSubmit.setVisibility(View.GONE)
                val ivAuthenticationState = findViewById<ImageView>(R.id.ivAuthenticationState)
                ivAuthenticationState.setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.ivAuthenticationState).setImageResource(R.drawable.common_icon_auth_ing)
            }

            3 -> {
                // 认证失败
                val etName = findViewById<EditText>(R.id.etName)
                etName.setEdit(true)
                val etIdCardNumber = findViewById<EditText>(R.id.etIdCardNumber)
                etIdCardNumber.setEdit(true)
                val etCaptainName = findViewById<EditText>(R.id.etCaptainName)
                etCaptainName.setEdit(true)
                val tvAddress = findViewById<TextView>(R.id.tvAddress)
                tvAddress.setClickable(true)
                val tvSubmit = findViewById<TextView>(R.id.tvSubmit)
                tvSubmit.setVisibility(View.VISIBLE)
                if (status == 3) {
                    val ivAuthenticationState = findViewById<ImageView>(R.id.ivAuthenticationState)
                    ivAuthenticationState.setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.ivAuthenticationState).setImageResource(R.drawable.common_icon_auth_failed)
                } else {
                    val ivAuthenticationState = findViewById<ImageView>(R.id.ivAuthenticationState)
                    ivAuthenticationState.setVisibility(View.GONE)
                }
            }
        }
    }


    /**
     * Maps a per-document status onto a CertificateView: 1 success, 2 under review, 3 failure.
     * Other values leave the view as it was.
     */
    private fun applyCertificateStatus(status: Int, certificateView: CertificateView) {
        when (status) {
            1 -> // 认证成功
                certificateView.showAuthSucceed()

            2 -> //审核中
                certificateView.showUnderReview()

            3 -> // 审核失败
                certificateView.showFailureLayout()
        }
    }


    /**
     * Uploads the picked file and, on success, routes the returned URL by request code. Front and
     * back ID codes first start OCR, then every code stores the URL in its requestParams field and
     * shows the image.
     */
    private fun uploadCertificateImage(requestCode: Int, path: String) {
        showProgressDialog()
        // The progress dialog shown just above is hidden as soon as any response arrives,
        // successful or not.
        viewModel.uploadImage(path).observe(this@UserAuthActivity,object : Observer<ApiResponse<OSSImage>> {
                public override fun onChanged(response: ApiResponse<OSSImage>) {
                    hideProgressDialog()
                    if (response.isSuccessful() && response.data != null) {
                        // A null imageUrl becomes "" for display and OCR, but the requestParams
                        // fields below are given response.data!!.imageUrl as is.
                        val imageUrl = if (response.data?.imageUrl  != null )  response.data?.imageUrl else ""

                        // OCR is started before the URL is stored. Its result arrives later
                        // through its own observer, so ordering here does not affect
                        // requestParams.
                        if (requestCode == REQUEST_CODE_REVERSE_IDCARD) {
                            recognizeIdCard(true, imageUrl!!)
                        } else if (requestCode == REQUEST_CODE_REVERSE_SIDE_OF_IDCARD) {
                            recognizeIdCard(false, imageUrl!!)
                        }
                        when (requestCode) {
                            REQUEST_CODE_MUG_SHOT -> {
                                requestParams.picture = response.data!!.imageUrl
                                findViewById<CertificateView>(R.id.viewMugShot).loadImage(imageUrl)
                            }
                            REQUEST_CODE_HOLD_YOUR_ID_CARD -> {
                                requestParams.hold_id_card = (response.data!!.imageUrl
                                )
                                findViewById<CertificateView>(R.id.viewHoldYourIdCard).loadImage(imageUrl)
                            }
                            REQUEST_CODE_REVERSE_IDCARD -> {
                                requestParams.face_id_card = (response.data!!.imageUrl
                                )
                                findViewById<CertificateView>(R.id.viewFaceOfIdCard).loadImage(imageUrl)
                            }
                            REQUEST_CODE_REVERSE_SIDE_OF_IDCARD -> {
                                requestParams.back_id_card = (response.data!!.imageUrl
                                )
                                findViewById<CertificateView>(R.id.viewReverseSideOfIdCard).loadImage(imageUrl)
                            }
                            REQUEST_CODE_BUSINESS_LICENSE -> {
                                requestParams.business_license_img = (response.data!!.imageUrl
                                )
                                findViewById<CertificateView>(R.id.viewBusinessLicense).loadImage(imageUrl)
                            }
                            REQUEST_CODE_LICENCE_CERTIFICATE -> {
                                requestParams.business_certificate = (response.data!!.imageUrl
                                )
                                findViewById<CertificateView>(R.id.viewLicenceCertificate).loadImage(imageUrl)
                            }
                        }
                        // Clears the picker helper's state only after a successful upload. A
                        // failed upload skips this and only shows the server message.
                        PictureStyleHelper.clear(this@UserAuthActivity)
                        return
                    }
                    showToast(response.msg)
                }
            })
    }

    /*
     * 身份证OCR识别
     * front true：正面 false:反面
     */
    private fun recognizeIdCard(front: Boolean, imageUrl: String) {
        // Without a normal network, OCR is skipped with a toast. The uploaded URL is still stored
        // by the caller, and is_auto falls back to "1" at submit.
        if (!this@UserAuthActivity.isNormalNetwork()) {
            showToast("网络不可用,请检查您的网络!")
            return
        }

        // The side argument is "front" for true and "back" for false. One observer handles both,
        // branching on front.
        viewModel.recognizeIdCard(imageUrl, if (front) "front" else "back").observe(this@UserAuthActivity,
            object : Observer<ApiResponse<IDCardAuthData>> {
                public override fun onChanged(response: ApiResponse<IDCardAuthData>) {
                    if (response.isSuccessful() && response.data != null) {
                        /*
                         * 正面识别成功时记录识别结果，未认证时回显用户的名字和身份证号码
                         */
                        if (front) {
                        // The recognized name and number become the baseline for is_auto at
                        // submit. They are stored even when the fields are not overwritten.
                        originalName=response.data?.name
                        originalIdCard=response.data?.id_card
                            // Fields are filled from OCR only while authStatus is 0. That means no
                            // earlier submission, or a loaded status of 0, so data shown from the
                            // server is never replaced.
                            if (authStatus == 0) {
                                findViewById<EditText>(R.id.etName).setText(response.data?.name)
                                findViewById<EditText>(R.id.etIdCardNumber).setText(response.data?.id_card)
                            }
                        } else {
                            // The back side is checked only for expiry. A past expire_date gives a
                            // warning toast, but the upload stays in requestParams and nothing is
                            // blocked.
                            val endDate = response.data?.expire_date
                            /*
                             * 判断上传的证件是否在有效期内，不在有效期则提示用户
                             */
                            if (this@UserAuthActivity.isPastDate(endDate)) {
                                showToast("请上传有效期大于当前时间的证件")
                            }
                        } // 反面
                        return
                    }
                    showToast(response.msg)
                    // A failed front-side OCR on a new form clears both the baseline and the
                    // fields. The user must retype them, and is_auto will then be "1".
                    if (front && authStatus == 0) { // 表明正面照片上传有误，需要用户重新上传
                        originalName = null
                        originalIdCard = null
                        findViewById<EditText>(R.id.etName).setText("")
                        findViewById<EditText>(R.id.etIdCardNumber).setText("")
                    }
                }
            })
    }

    /**
     * Read from the launching Intent's "go_sort" extra, defaulting to 0. Only the value 1 changes
     * behaviour, both for the skip action and for post-submit navigation.
     */
    private val sort: Int by extraOf("go_sort", 0)


    /**
     * Loads the earlier submission once and replaces the loading view. It fills requestParams with
     * existing image URLs so a resubmission keeps them without new uploads.
     */
    private fun observeUserAuth() {
        viewModel.getUserAuth().observe(this@UserAuthActivity,object : Observer<ApiResponse<UserAuth>> {
                public override fun onChanged(response: ApiResponse<UserAuth>) {
                    hideProgressDialog()
                    // A failed load shows the error view and leaves the form untouched.
                    if (!response.isSuccessful()) {
                        showToast(response.msg)
                        showErrorView()
                        return
                    }
                    showContentView()
                    val userAuth = response.data
                    if (userAuth != null) {
                        // Status 0 returns right after showing content. authStatus stays 0, the
                        // form stays editable and OCR may fill the fields.
                        if (userAuth.status == 0) {
                            return
                        }
                        authStatus = userAuth.status
                        // The reviewer's remark is shown only for a rejection that carries
                        // non-empty content.
                        if (userAuth.status == 3 && !TextUtils.isEmpty(
                                userAuth.content
                            )
                        ) {
                            findViewById<TextView>(R.id.tv_yijian).setText(userAuth.content)
                            findViewById<TextView>(R.id.tv_yijian).setVisibility(View.VISIBLE)
                        }

                        // Retitles from requestParams.user_type, which afterOnCreate set from the
                        // stored User. If no User was stored, the fleet title is shown.
                        setTitleText(if (requestParams.user_type != 3) "车队认证" else "物流公司认证") // 映射到页面标题
                        applyAuthStatus(userAuth.status)

                        findViewById<EditText>(R.id.etName).setText(userAuth.name)
                        if (authStatus == 3) {
                            findViewById<TextView>(R.id.tvSubmit).setText("重新提交")
                        }


                        val idCard = userAuth.id_card
                        if (idCard != null) {
                            // The full number is kept in idCardNumber for the submit handler,
                            // which sends it instead of the masked text.
                            idCardNumber=idCard
                            /*
                             * 身份证脱敏处理，只显示首个数字和结尾的数字
                             */if (idCard?.length!! > 2) {
                                val strFront = idCard.substring(0, 1)
                                val strLast =
                                    idCard.substring(idCard.length - 1, idCard.length)
                                findViewById<EditText>(R.id.etIdCardNumber).setText(
                                    ("$strFront****************$strLast"
                                            )
                                )
                            }
                        }
                        findViewById<EditText>(R.id.etCaptainName).setText(userAuth.company_name)
                        val tvAddress = findViewById<TextView>(R.id.tvAddress)
                        // Joins the region parts with single spaces. A null company_address adds
                        // nothing after the trailing space, and null region parts are concatenated
                        // as they are.
                        tvAddress.setText(
                            (userAuth.province + " " + userAuth.city + " " + userAuth.district + " " + (if (userAuth.company_address != null) userAuth.company_address else "")
                                    )
                        )
                        // Runs after applyAuthStatus, so for every non-zero status these two
                        // fields end disabled, including status 3.
                        findViewById<EditText>(R.id.etName).setEnabled(false)
                        findViewById<EditText>(R.id.etIdCardNumber).setEnabled(false)
                        // 身份证照片
                        if (userAuth.face_id_card != null) {
                            // Each present document copies its URL into requestParams, applies its
                            // own status and shows its image.
                            requestParams.face_id_card = (userAuth.face_id_card?.url
                            )
                            applyCertificateStatus(
                                userAuth.face_id_card!!.status,
                                findViewById<CertificateView>(R.id.viewFaceOfIdCard)
                            )
                            findViewById<CertificateView>(R.id.viewFaceOfIdCard).setImage(
                                userAuth.face_id_card!!.url
                            )
                        }
                        if (userAuth.back_id_card != null) {
                            requestParams.back_id_card = (userAuth.back_id_card?.url
                            )
                            applyCertificateStatus(
                                userAuth.back_id_card!!.status,
                                findViewById<CertificateView>(R.id.viewReverseSideOfIdCard)
                            )
                            findViewById<CertificateView>(R.id.viewReverseSideOfIdCard).setImage(
                                userAuth.back_id_card!!.url
                            )
                        }
                        if (userAuth.business_license_img != null) {
                            // 物流公司
                            if (findViewById<LinearLayout>(R.id.linearLayoutLogistics).getVisibility() == View.VISIBLE && userAuth.business_license_img != null) {
                                applyCertificateStatus(
                                    userAuth.business_license_img!!.status,
                                    findViewById<CertificateView>(R.id.viewBusinessLicense)
                                )
                            }
                            requestParams.business_license_img =
                                (userAuth.business_license_img?.url)
                            findViewById<CertificateView>(R.id.viewBusinessLicense).setImage(
                                userAuth.business_license_img!!.url
                            )
                        }
                        // For this document only the image is shown. No status is applied and no
                        // URL is copied into requestParams.
                        if (userAuth.business_certificate != null) {
                            findViewById<CertificateView>(R.id.viewLicenceCertificate).setImage(
                                userAuth.business_certificate?.url
                            )
                        }
                    }
                }
            })
    }

    /**
     * OCR results from the last successful front-side recognition. They are cleared on a failed
     * one and compared at submit to choose is_auto.
     */
    private var originalName: String? = null
    private var originalIdCard: String? = null
    /**
     * Status of the loaded submission. It stays 0 until observeUserAuth sees a non-zero status and
     * decides whether OCR may fill the fields.
     */
    private var authStatus = 0
    /**
     * Full ID number from an earlier submission; empty until one is loaded with a non-null
     * id_card.
     */
    private var idCardNumber=""
    val viewModel: UserAuthViewModel by activityViewModelDelegate(UserAuthViewModel::class)
    private var mCustomKeyboard: KeyboardHelper? = null
    /**
     * The single request object filled by uploads, the loaded submission and the submit handler,
     * then sent by submitUserAuth.
     */
    private val requestParams = UserAuthRequestParams()

    override val contentViewResId: Int get() {
        return R.layout.auth_activity_user_auth
    }

    /**
     * Request codes 101 to 106, one per photo slot. Each must stay distinct because
     * uploadCertificateImage routes purely by this value; 103 and 104 also select front and back
     * OCR.
     */
    companion object {
        /*
     * 人脸信息照片
     */
    public val REQUEST_CODE_MUG_SHOT: Int = 101

        /*
     * 手持身份证
     */
    public val REQUEST_CODE_HOLD_YOUR_ID_CARD: Int = 102

        /*
     * 身份证正面
     */
    public val REQUEST_CODE_REVERSE_IDCARD: Int = 103

        /*
     * 身份证反面
     */
    public val REQUEST_CODE_REVERSE_SIDE_OF_IDCARD: Int = 104

        /*
     * 营业执照
     */
    public val REQUEST_CODE_BUSINESS_LICENSE: Int = 105

        /*
     * 经营资质
     */
    public val REQUEST_CODE_LICENCE_CERTIFICATE: Int = 106
    }
}
