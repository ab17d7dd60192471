/*
 * Runs a form for entering a vehicle's plate numbers, type and length, load weight and six
 * certificate photos, and gathers every value into one AddVehicleRequestParams that is sent
 * through AddVehicleViewModel. When an id extra is present, the screen first loads that vehicle's
 * details. It copies them into both the views and the request object, then locks the text fields
 * and shows a status badge based on the vehicle status. Photo picks start through choosePhoto with
 * one request code per photo slot and return in onActivityResult, which uploads the file and
 * stores the returned image name in the matching request field. Every input path ends in
 * updateSubmitButton, which decides from the request object whether submit is allowed.
 */
package com.cytalor.me.ui.vehicle

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as colorOf
import app.ui.util.setClick
import app.resource.drawable4.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import com.cytalor.zyb.R.color as ResourceColors
import app.resource.drawable4.ViewIds
import app.imagecompress.UrlParser
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.ValueCallback
import app.picture.style.selectPicture as choosePhoto
import app.ui.util.extraOf
import app.ui.showToast
import app.picture.style.PictureResult
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.dialog.LicensePlateNumberDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.common.widget.CertificateView
import com.cytalor.me.bean.AddVehicleRequestParams
import com.cytalor.me.bean.VehicleDetails
import com.cytalor.me.vm.AddVehicleViewModel

class AddVehicleActivity : BaseActivity() {
    override val contentViewResId: Int = LayoutIds.me_activitiy_add_vehicle

    /**
     * Supplies addVehicle, getVehicleDetails and uploadImage. Each returns a result observed with
     * this activity as owner and read through isSuccessful, msg and data.
     */
    val viewModel: AddVehicleViewModel by activityViewModelDelegate(AddVehicleViewModel::class)

    /**
     * An empty value means a new vehicle. A non-empty value switches the title, fills car_id and
     * starts the detail load further down in afterOnCreate.
     */
    val id: String by extraOf("id")

    /**
     * The single source of truth for submission: every dialog, the weight watcher, the detail load
     * and each upload write into it, and submit sends it unchanged. checkSubmitStatus on it drives
     * the button state.
     */
    val requestParams = AddVehicleRequestParams()

    /**
     * Stays null for a new vehicle, until details arrive, or when the detail load fails. The photo
     * click handlers treat null as "free to pick a photo".
     */
    var vehicleDetails: VehicleDetails? = null

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so either case picks the add title over
        // the detail title.
        setTitleText(if (TextUtils.isEmpty(id)) "新增车辆" else "车辆详情")

        // Reopens the plate dialog pre-filled with whatever the view shows now, which is the
        // loaded or last chosen plate. A selection updates the view and lincense_c together so the
        // two stay in step.
        findViewById<TextView>(ViewIds.tvFrontNumberPlate).setOnClickListener {
            val oldText = findViewById<TextView>(ViewIds.tvFrontNumberPlate).text.toString()

            LicensePlateNumberDialog.Builder("请输入车头车牌号", oldText, callback = object : ValueCallback {
                override fun onValueSelected(text: String) {
                    findViewById<TextView>(ViewIds.tvFrontNumberPlate).text = text
                    requestParams.lincense_c = text
                    updateSubmitButton()
                }
            }).show(supportFragmentManager)
        }

        // Same flow as the front plate, but the result goes into lincense_g.
        findViewById<TextView>(ViewIds.tvTrailerLicensePlateNumber).setOnClickListener {
            val oldText = findViewById<TextView>(ViewIds.tvTrailerLicensePlateNumber).text.toString()

            LicensePlateNumberDialog.Builder("请输入挂车车牌号", oldText, callback = object : ValueCallback {
                override fun onValueSelected(text: String) {
                    findViewById<TextView>(ViewIds.tvTrailerLicensePlateNumber).text = text
                    requestParams.lincense_g = text
                    updateSubmitButton()
                }
            }).show(supportFragmentManager)
        }

        // The dialog returns display text plus two separate entries. Only showText is shown, while
        // the keys of type and length go into car_type and length for the request.
        findViewById<TextView>(ViewIds.tvCarTypeLength).setOnClickListener {
            SelectCarTypeDialog.Builder("请选择车型车长", false, false, object : CarTypePickerCallback {
                override fun onSelected(showText: String, carType: SelectCarType, carLength: SelectCarType) {
                    super.onSelected(showText, carType, carLength)
                    findViewById<TextView>(ViewIds.tvCarTypeLength).text = showText
                    requestParams.car_type = carType.key
                    requestParams.length = carLength.key
                    updateSubmitButton()
                }
            }).show(supportFragmentManager)
        }

        // Only afterTextChanged does work. It reads the field itself rather than s, so every edit,
        // including the programmatic setText in the detail load, copies the whole text into weight
        // and refreshes the button.
        findViewById<EditText>(ViewIds.etWeight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                requestParams.weight = findViewById<EditText>(ViewIds.etWeight).text.toString()
                updateSubmitButton()
            }

        })

        // Preview-or-pick rule for request code 103. A new vehicle always picks. A loaded vehicle
        // picks only when img_dlt exists with status 0; otherwise it previews, and an absent entry
        // passes a null url that showImagePreview ignores.
        findViewById<CertificateView>(ViewIds.viewFrontNumberPlate).setOnClickListener {
            if (vehicleDetails != null && (vehicleDetails?.img_dlt == null || vehicleDetails?.img_dlt?.status != 0)) {
                showImagePreview(vehicleDetails?.img_dlt?.url)
            } else {
                // 选择图片
                choosePhoto(103)
            }
        }

        // For a loaded vehicle whose img_dlg is null, neither branch runs, so the tap does
        // nothing. With an entry, status 0 picks under code 104 and any other status previews.
        findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).setOnClickListener {
            if (vehicleDetails?.img_dlg != null) {
                if (vehicleDetails?.img_dlg?.status == 0) {
                    // 可以选择图片
                    choosePhoto(104)
                } else {
                    showImagePreview(vehicleDetails?.img_dlg?.url)
                }
            } else if (vehicleDetails == null) {
                //  选择图片
                choosePhoto(104)
            }
        }

        // Follows the same three cases as the trailer photo, using img_yyz and request code 105.
        findViewById<CertificateView>(ViewIds.viewRoadTransportPermit).setOnClickListener {
            if (vehicleDetails?.img_yyz != null) {
                if (vehicleDetails?.img_yyz?.status == 0) {
                    choosePhoto(105)
                } else {
                    showImagePreview(vehicleDetails?.img_yyz?.url)
                }
            } else if (vehicleDetails == null) {
                // 可以选择图片
                choosePhoto(105)
            }
        }

        // Follows the same rule as the front-plate photo, using img_ctz and request code 106.
        findViewById<CertificateView>(ViewIds.viewCarFrontPhoto).setOnClickListener {
            if (vehicleDetails != null && (vehicleDetails?.img_ctz == null || vehicleDetails?.img_ctz?.status != 0)) {
                showImagePreview(vehicleDetails?.img_ctz?.url)
            } else {
                // 选择图片
                choosePhoto(106)
            }
        }

        // Follows the same rule, using img_xdj and request code 107.
        findViewById<CertificateView>(ViewIds.viewCar45).setOnClickListener {
            if (vehicleDetails != null && (vehicleDetails?.img_xdj == null || vehicleDetails?.img_xdj?.status != 0)) {
                showImagePreview(vehicleDetails?.img_xdj?.url)
            } else {
                // 选择图片
                choosePhoto(107)
            }
        }

        // Follows the same rule, using img_cwz and request code 108.
        findViewById<CertificateView>(ViewIds.viewCarRearPhoto).setOnClickListener {
            if (vehicleDetails != null && (vehicleDetails?.img_cwz == null || vehicleDetails?.img_cwz?.status != 0)) {
                showImagePreview(vehicleDetails?.img_cwz?.url)
            } else {
                // 选择图片
                choosePhoto(108)
            }
        }

        //  新车新增
        findViewById<TextView>(ViewIds.tvSubmit).setOnClickListener {
            showProgressDialog()
            // The toast shows the server message on both success and failure, and the screen
            // closes only on success, leaving the form intact for another try.
            viewModel.addVehicle(requestParams).observe(this) {
                hideProgressDialog()
                showToast(it.msg)
                if (!it.isSuccessful) return@observe
                finish()
            }
        }

        if (!TextUtils.isEmpty(id)) {
            // 车辆编号
            requestParams.car_id = id

            // The loading view stays up until the detail reply arrives and switches it to content
            // or error.
            showLoadingView()

            // 车辆详情
            viewModel.getVehicleDetails(id).observe(this) {
                // On failure, vehicleDetails stays null and no field is filled.
                if (!it.isSuccessful) {
                    showToast(it.msg)
                    showErrorView()
                    return@observe
                }

                showContentView()

                // A successful reply with no data shows the content view but leaves every view and
                // request field untouched.
                val replyData = it.data ?: return@observe
                vehicleDetails = replyData

                // 车头车牌号
                findViewById<TextView>(ViewIds.tvFrontNumberPlate).text = replyData.lincense_c
                requestParams.lincense_c = replyData.lincense_c

                // 挂车车牌号
                findViewById<TextView>(ViewIds.tvTrailerLicensePlateNumber).text = replyData.lincense_g
                requestParams.lincense_g = replyData.lincense_g

                // 车型车长
                findViewById<TextView>(ViewIds.tvCarTypeLength).text = replyData.car_info
                // The view shows the combined car_info text, while the request gets car_type_id
                // and length. This mirrors what the car type dialog stores.
                requestParams.car_type = replyData.car_type_id
                requestParams.length = replyData.length

                // 车辆载重
                findViewById<EditText>(ViewIds.etWeight).setText(replyData.weight)
                requestParams.weight = replyData.weight

                // 是否可以编辑
                val canEdit = replyData.status != 0 && replyData.status != 1

                // 只允许未认证/审核失败修改
                findViewById<TextView>(ViewIds.tvFrontNumberPlate).isClickable = canEdit
                // canEdit is false when the vehicle status is 0 or 1. In that case, clicks on the
                // three text views and the weight field are turned off, and the blocks below hide
                // submit and show a badge. Any other status leaves everything editable.
                findViewById<TextView>(ViewIds.tvTrailerLicensePlateNumber).isClickable = canEdit
                findViewById<TextView>(ViewIds.tvCarTypeLength).isClickable = canEdit
                findViewById<EditText>(ViewIds.etWeight).setClick(canEdit)

                // 等待审核
                if (replyData.status == 0) {
                    // Status 0 shows the waiting badge, and status 1 below shows the success
                    // badge. Both hide submit, so no request can be sent for such a vehicle.
                    findViewById<TextView>(ViewIds.tvSubmit).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.ivVehicleStatus).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.ivVehicleStatus).setImageResource(DrawableIds.common_icon_tag_auth_wait)
                }

                // 审核通过
                if (replyData.status == 1) {
                    findViewById<TextView>(ViewIds.tvSubmit).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.ivVehicleStatus).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.ivVehicleStatus).setImageResource(DrawableIds.common_icon_tag_auth_success)
                }

                // setImage receives a null url when img_dlt is absent.
                findViewById<CertificateView>(ViewIds.viewFrontNumberPlate).setImage(replyData.img_dlt?.url)

                //  状态不为 0 时沿用已有图片名
                if (replyData.img_dlt == null || replyData.img_dlt?.status != 0) {
                    // Example: with status 2 and a url ending in a file name, that name goes into
                    // img_dlt, so a resubmit keeps the existing photo. With status 0, img_dlt
                    // keeps its prior value until a new upload under code 103 fills it.
                    requestParams.img_dlt = UrlParser.extractFileName(replyData.img_dlt?.url)
                }

                // A null entry or a status outside 0, 1 and 2 matches no branch, so no overlay is
                // shown.
                when (replyData.img_dlt?.status) {
                    0 -> {
                        // 审核失败
                        findViewById<CertificateView>(ViewIds.viewFrontNumberPlate).showFailureLayout(true)
                    }

                    1 -> {
                        // 审核通过
                        findViewById<CertificateView>(ViewIds.viewFrontNumberPlate).showAuthSucceed(true)
                    }

                    2 -> {
                        // 审核中
                        findViewById<CertificateView>(ViewIds.viewFrontNumberPlate).showUnderReview(true)
                    }
                }

                // Unlike the front plate, a missing trailer entry shows the demo image instead of
                // calling setImage.
                if (replyData.img_dlg != null) {
                    // 状态不为 0 时沿用已有图片名
                    if (replyData.img_dlg?.status != 0) {
                        // Carries over the existing file name only for a status other than 0, the
                        // same rule as img_dlt.
                        requestParams.img_dlg = UrlParser.extractFileName(replyData.img_dlg?.url)
                    }

                    // Only a non-empty url gets setImage and a status overlay.
                    if (!TextUtils.isEmpty(replyData.img_dlg?.url)) {
                        findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).setImage(replyData.img_dlg?.url)
                        when (replyData.img_dlg?.status) {
                            0 -> {
                                // 审核失败
                                findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).showFailureLayout(true)
                            }

                            1 -> {
                                // 审核通过
                                findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).showAuthSucceed(true)
                            }

                            2 -> {
                                // 审核中
                                findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).showUnderReview(true)
                            }
                        }
                    } else {
                        // An entry with an empty url and status 0 loads nothing, so the view keeps
                        // its layout default.
                        if (replyData.img_dlg?.status != 0) {
                            // 没有图片地址时显示示例图
                            findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).loadImage(DrawableIds.me_icon_img_demo)
                        }
                    }
                } else {
                    findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).loadImage(DrawableIds.me_icon_img_demo)
                }

                // Uses the same structure as the trailer block: carry over the name when status is
                // not 0, show the image and overlay when a url exists, and fall back to the demo
                // image otherwise.
                if (replyData.img_yyz != null) {
                    // 状态不为 0 时沿用已有图片名
                    if (replyData.img_yyz?.status != 0) {
                        requestParams.img_yyz = UrlParser.extractFileName(replyData.img_yyz?.url)
                    }

                    if (!TextUtils.isEmpty(replyData.img_yyz?.url)) {
                        findViewById<CertificateView>(ViewIds.viewRoadTransportPermit).setImage(replyData.img_yyz?.url)

                        when (replyData.img_yyz?.status) {
                            0 -> {
                                // 审核失败
                                findViewById<CertificateView>(ViewIds.viewRoadTransportPermit).showFailureLayout(true)
                            }

                            1 -> {
                                // 审核通过
                                findViewById<CertificateView>(ViewIds.viewRoadTransportPermit)
                                    .showAuthSucceed(true)
                            }

                            2 -> {
                                // 审核中
                                findViewById<CertificateView>(ViewIds.viewRoadTransportPermit)
                                    .showUnderReview(true)
                            }
                        }
                    } else {
                        if (replyData.img_yyz?.status != 0) {
                            // 没有图片地址时显示示例图
                            findViewById<CertificateView>(ViewIds.viewRoadTransportPermit).loadImage(DrawableIds.me_icon_img_demo)
                        }
                    }
                } else {
                    findViewById<CertificateView>(ViewIds.viewRoadTransportPermit)
                        .loadImage(DrawableIds.me_icon_img_demo)
                }

                // The front, 45-degree and rear photos repeat the front-plate handling: always
                // setImage, carry over the name unless status is 0, then pick an overlay by
                // status.
                findViewById<CertificateView>(ViewIds.viewCarFrontPhoto).setImage(replyData.img_ctz?.url)

                //  状态不为 0 时沿用已有图片名
                if (replyData.img_ctz == null || replyData.img_ctz?.status != 0) {
                    requestParams.img_ctz = UrlParser.extractFileName(replyData.img_ctz?.url)
                }

                when (replyData.img_ctz?.status) {
                    0 -> {
                        // 审核失败
                        findViewById<CertificateView>(ViewIds.viewCarFrontPhoto).showFailureLayout(true)
                    }

                    1 -> {
                        // 审核通过
                        findViewById<CertificateView>(ViewIds.viewCarFrontPhoto).showAuthSucceed(true)
                    }

                    2 -> {
                        // 审核中
                        findViewById<CertificateView>(ViewIds.viewCarFrontPhoto).showUnderReview(true)
                    }
                }

                findViewById<CertificateView>(ViewIds.viewCar45).setImage(replyData.img_xdj?.url)

                //  状态不为 0 时沿用已有图片名
                if (replyData.img_xdj == null || replyData.img_xdj?.status != 0) {
                    requestParams.img_xdj = UrlParser.extractFileName(replyData.img_xdj?.url)
                }

                when (replyData.img_xdj?.status) {
                    0 -> {
                        // 审核失败
                        findViewById<CertificateView>(ViewIds.viewCar45).showFailureLayout(true)
                    }

                    1 -> {
                        // 审核通过
                        findViewById<CertificateView>(ViewIds.viewCar45).showAuthSucceed(true)
                    }

                    2 -> {
                        // 审核中
                        findViewById<CertificateView>(ViewIds.viewCar45).showUnderReview(true)
                    }
                }

                findViewById<CertificateView>(ViewIds.viewCarRearPhoto).setImage(replyData.img_cwz?.url)

                //  状态不为 0 时沿用已有图片名
                if (replyData.img_cwz == null || replyData.img_cwz?.status != 0) {
                    requestParams.img_cwz = UrlParser.extractFileName(replyData.img_cwz?.url)
                }

                when (replyData.img_cwz?.status) {
                    0 -> {
                        // 审核失败
                        findViewById<CertificateView>(ViewIds.viewCarRearPhoto).showFailureLayout(true)
                    }

                    1 -> {
                        // 审核通过
                        findViewById<CertificateView>(ViewIds.viewCarRearPhoto).showAuthSucceed(true)
                    }

                    2 -> {
                        // 审核中
                        findViewById<CertificateView>(ViewIds.viewCarRearPhoto).showUnderReview(true)
                    }
                }

                // Recomputes the button now that every request field holds the loaded values.
                updateSubmitButton()
            }
        }

        // Runs right away, before any detail reply, so the button reflects the empty request when
        // the screen opens.
        updateSubmitButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or empty results do nothing, so the request field and photo for that slot stay
        // as they were.
        if (resultCode == RESULT_OK && intent != null) {
            showProgressDialog()

            // Every successful pick is uploaded first. Only the server's reply supplies the stored
            // name and the url that is displayed.
            viewModel.uploadImage(PictureResult.getPath(intent)).observe(this@AddVehicleActivity) {
                hideProgressDialog()

                if (!it.isSuccessful) {
                    showToast(it.msg)
                    return@observe
                }

                // A successful upload without data leaves every field unchanged and skips the
                // button refresh.
                val replyData = it.data ?: return@observe

                // Each request code matches one click handler above. Example: code 105 comes from
                // the road transport permit view and fills img_yyz. A code outside 103 to 108
                // still uploads but stores nothing.
                when (requestCode) {
                    103 -> {
                        // 车头车牌
                        requestParams.img_dlt = replyData.imageName
                        findViewById<CertificateView>(ViewIds.viewFrontNumberPlate).loadImage(replyData.imageUrl)
                    }

                    104 -> {
                        // 挂车车牌
                        requestParams.img_dlg = replyData.imageName
                        findViewById<CertificateView>(ViewIds.viewTrailerLicensePlateNumber).loadImage(replyData.imageUrl)
                    }

                    105 -> {
                        // 道路运输证
                        requestParams.img_yyz = replyData.imageName
                        findViewById<CertificateView>(ViewIds.viewRoadTransportPermit).loadImage(replyData.imageUrl)
                    }

                    106 -> {
                        // 车辆正前照
                        requestParams.img_ctz = replyData.imageName
                        findViewById<CertificateView>(ViewIds.viewCarFrontPhoto).loadImage(replyData.imageUrl)
                    }

                    107 -> {
                        // 车辆45度照
                        requestParams.img_xdj = replyData.imageName
                        findViewById<CertificateView>(ViewIds.viewCar45).loadImage(replyData.imageUrl)
                    }

                    108 -> {
                        // 车辆后照
                        requestParams.img_cwz = replyData.imageName
                        findViewById<CertificateView>(ViewIds.viewCarRearPhoto).loadImage(replyData.imageUrl)
                    }
                }

                // An upload may complete the last missing image, so the button is recomputed after
                // each stored name.
                updateSubmitButton()
            }
        }
    }

    /**
     * Passes checkSubmitStatus to setClick, then picks one of two background colours from the same
     * check. The check runs twice, once for each purpose.
     */
    fun updateSubmitButton() {
        findViewById<TextView>(ViewIds.tvSubmit).setClick(requestParams.checkSubmitStatus())
        if (requestParams.checkSubmitStatus()) {
            findViewById<TextView>(ViewIds.tvSubmit).setBackgroundColor(colorOf(ResourceColors.common_color_ff9624))
        } else {
            findViewById<TextView>(ViewIds.tvSubmit).setBackgroundColor(colorOf(ResourceColors.common_color_ffb273))
        }
    }

    /**
     * Called from the photo click handlers. A null or empty url returns before any dialog opens.
     */
    fun showImagePreview(url: String?) {
        if (TextUtils.isEmpty(url)) return

        // The non-null assertion holds because TextUtils.isEmpty returns true for null.
        ViewPhotoDialog.Builder(url!!).show(supportFragmentManager)
    }

    companion object {
    }
}
