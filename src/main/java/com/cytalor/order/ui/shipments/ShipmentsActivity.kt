/*
 * Collects a shipment's route, loading time, cargo, vehicle need, carpool and invoice flags, and
 * remark photos into one ShipmentsRequestParams, then submits it through ShipmentsViewModel. Each
 * picker dialog writes an encoded key into requestParams as soon as a choice is made, and writes
 * readable text into its view. The name and weight fields and the two switches are read only when
 * submit is tapped. When type is 1, an existing cargo is loaded by editId to pre-fill both the
 * params and the views, and an entry picked on the history screen (request 113) goes through the
 * same loading path. The remark screen (request 112) returns text and photos, and setImages keeps
 * requestParams.img in step with the photo grid.
 */
package com.cytalor.order.ui.shipments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.bus.EventBus
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.util.spToPx
import com.cytalor.zyb.R.color as ColorIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.RemarkImageItemBinder
import app.order.binder.StringItemClickHandler
import app.ui.util.extraOf
import app.ui.util.setupRecycler
import app.ui.showToast
import app.imagecompress.JsonUtils
import app.imagecompress.UrlParser
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.DateTimePickerCallback
import app.picker.filter.RegionPickerCallback
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.City
import com.cytalor.common.bean.District
import com.cytalor.common.bean.Province
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.bean.SelectDate
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import com.cytalor.common.dialog.SelectDateDialog
import com.cytalor.common.dialog.SelectDimensionDialog
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.common.widget.SwitchView
import com.cytalor.order.bean.CargoInfo
import com.cytalor.order.bean.ShipmentsRemark
import com.cytalor.order.bean.ShipmentsRequestParams
import com.cytalor.order.enums.OrderStatusEnum
import com.cytalor.order.vm.ShipmentsViewModel

class ShipmentsActivity : BaseActivity() {

    override val contentViewResId: Int = LayoutIds.order_activity_shipments

    private val viewModel: ShipmentsViewModel by activityViewModelDelegate(ShipmentsViewModel::class)

    /**
     * Defaults to 0 when the extra is absent. Only the value 1 changes behaviour: it loads the
     * cargo on create and posts an order-status event after a successful submit.
     */
    private val type: Int by extraOf("type", 0)
    /**
     * Copied into requestParams.gid on every create, whatever the type. It is used as the cargo id
     * to load only when type is 1.
     */
    private val editId: String by extraOf("id")

    /**
     * One mutable request shared by every picker callback, by loadCargoInfo and by submit. Fields
     * that a later step does not touch keep their earlier values.
     */
    private val requestParams = ShipmentsRequestParams()
    /**
     * Stays null until a cargo is loaded or the remark screen returns a result. It is passed as-is
     * to the remark screen, so that screen opens with the current text and photos.
     */
    private var remark: ShipmentsRemark? = null

    /**
     * Assigned in afterOnCreate. loadCargoInfo and onActivityResult both call setItems on it, and
     * each of them runs only after that assignment.
     */
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Copies a loaded CargoInfo into requestParams and the views. The params get the coded fields
     * (start, arrive, load_date_time, goods_volume, car_need), while the views get the readable
     * ones (departure, destination, load_date, volume, car_type). A failed response shows the
     * message and the error view. A successful response with null data shows the content view and
     * changes nothing else.
     */
    fun loadCargoInfo(id: String?) {
        showLoadingView()
        // Each call observes the LiveData returned by the view model, scoped to this activity's
        // lifecycle.
        viewModel.getCargoInfo(id).observe(this, object : Observer<ApiResponse<CargoInfo>> {
            override fun onChanged(it: ApiResponse<CargoInfo>?) {
                if (!it!!.isSuccessful) {
                    showToast(it.msg)
                    showErrorView()
                    return
                }
                showContentView()
                // Inside run the receiver is the CargoInfo, so bare names such as start or img are
                // its properties, while requestParams and remark are the activity's.
                it.data?.run {
                    requestParams.start = start
                    requestParams.arrive = arrive
                    requestParams.load_date_time = load_date_time

                    requestParams.goods_name = goods_name
                    requestParams.goods_weight = goods_weight
                    requestParams.goods_volume = goods_volume
                    requestParams.car_need = car_need
                    requestParams.is_carpool = is_carpool
                    requestParams.invoice = invoice
                    requestParams.goods_desc = goods_desc

                    // The remark is created lazily so the remark screen opens pre-filled with the
                    // loaded description and photos.
                    if (remark == null) {
                        remark = ShipmentsRemark()
                    }
                    remark!!.remark = goods_desc
                    remark!!.imgList = img

                    // setImages stores only file names as JSON for the request. The grid later
                    // receives the full img list through adapter.setItems.
                    setImages(img)

                    // A null departure becomes an empty first region. The black span then covers
                    // nothing, and the grey 16sp spans cover the whole text.
                    findViewById<TextView>(ResourceIds.tvStartAddress)
                        .text = buildAddressText(departure ?: "", start_address)
                    findViewById<TextView>(ResourceIds.tvEndAddress)
                        .text = buildAddressText(destination ?: "", arrive_address)

                    findViewById<EditText>(ResourceIds.etCargoName).setText(goods_name)
                    findViewById<TextView>(ResourceIds.tvSelectLoadCargoTime).text = load_date
                    findViewById<EditText>(ResourceIds.etCargoWeight).setText(goods_weight)
                    findViewById<TextView>(ResourceIds.tvCargoSize).text = volume
                    findViewById<TextView>(ResourceIds.tvCarInfo).text = car_type
                    // Only the value 1 turns a switch on. Submit writes the switch state back as 1
                    // or 0.
                    findViewById<SwitchView>(ResourceIds.viewSwitchCarpool).isOpened =
                        is_carpool == 1
                    findViewById<SwitchView>(ResourceIds.viewSwitchInvoice).isOpened = invoice == 1
                    findViewById<TextView>(ResourceIds.tvRemark).text = goods_desc

                    adapter.setItems(img)
                }
            }

        })
    }

    /**
     * The adapter must exist before the trailing loadCargoInfo call, which fills it.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("一键发货")
        setTitleRight("历史发货", View.OnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.shipments.ShipmentsHistoryActivity"
                )
                // Request code 113 marks the history result in onActivityResult. The catch shows a
                // toast if the activity cannot be started.
                startActivityForResult(intent, 113)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        })
        requestParams.gid = editId
        // String items are bound by RemarkImageItemBinder. Tapping one opens a full-size photo
        // dialog that uses the item string as its URL.
        adapter = MultiTypeAdapter().apply {
            register(
                String::class,
                RemarkImageItemBinder(false,
                    object : StringItemClickHandler {
                        override fun onStringItemClick(view: View, dataModel: String, position: Int) {
                            ViewPhotoDialog.Builder(bigUrl = dataModel)
                                .show(this@ShipmentsActivity.supportFragmentManager)
                        }
                    })
            )
        }
        // The decoration's span count of 5 matches the GridLayoutManager's 5 columns below, so
        // spacing is computed per column.
        findViewById<RecyclerView>(ResourceIds.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(5, 12, true)
        )
        findViewById<RecyclerView>(ResourceIds.recyclerView).setupRecycler(
            adapter = adapter,
            layoutManager = GridLayoutManager(this, 5)
        )
        // Two separate callbacks handle this dialog: onRegionPicked sets the display text, and
        // onRegionIdsPicked stores the region ids in requestParams.start.
        findViewById<LinearLayout>(ResourceIds.llStartAddress).setOnClickListener {
            SelectAddressDialog.Builder(
                level = 3,
                dialogTitle = "请选择出发地",
                withTwon = false,
                showAll = false,
                multiSelect = false,
                cancelable = true,
                callback = object : RegionPickerCallback() {
                    @SuppressLint("SetTextI18n")
                    override fun onRegionPicked(
                        province: Province?,
                        city: City?,
                        district: District?,
                        showText: String?
                    ) {
                        super.onRegionPicked(province, city, district, showText)
                        // These assertions need all three levels and their names to be present,
                        // which matches the level = 3 picker.
                        findViewById<TextView>(ResourceIds.tvStartAddress).text =
                            formatFullAddress(
                                province!!.region_name!!,
                                city!!.region_name!!,
                                district!!.region_name!!,
                                showText
                            )
                    }

                    override fun onRegionIdsPicked(text: String, ids: String) {
                        super.onRegionIdsPicked(text, ids)
                        requestParams.start = ids
                    }
                }
            ).show(this@ShipmentsActivity.supportFragmentManager)
        }
        // Mirrors the start-address picker, but writes the display text to tvEndAddress and the
        // ids to requestParams.arrive.
        findViewById<LinearLayout>(ResourceIds.llEndAddress).setOnClickListener {
            SelectAddressDialog.Builder(
                level = 3,
                dialogTitle = "请选择目的地",
                withTwon = false,
                showAll = false,
                multiSelect = false,
                cancelable = true,
                callback = object : RegionPickerCallback() {
                    @SuppressLint("SetTextI18n")
                    override fun onRegionPicked(
                        province: Province?,
                        city: City?,
                        district: District?,
                        showText: String?
                    ) {
                        super.onRegionPicked(province, city, district, showText)
                        findViewById<TextView>(ResourceIds.tvEndAddress).text = formatFullAddress(
                            province!!.region_name!!,
                            city!!.region_name!!,
                            district!!.region_name!!,
                            showText
                        )
                    }

                    override fun onRegionIdsPicked(text: String, ids: String) {
                        super.onRegionIdsPicked(text, ids)
                        requestParams.arrive = ids
                    }
                }
            ).show(this@ShipmentsActivity.supportFragmentManager)
        }
        findViewById<TextView>(ResourceIds.tvSelectLoadCargoTime).setOnClickListener {
            SelectDateDialog.Builder(
                dialogTitle = "请选择装货时间",
                onlyDate = false,
                multiSelect = false,
                callback = object : DateTimePickerCallback() {
                    override fun onDateTimeTextSelected(
                        showText: String,
                        dateModel: SelectDate,
                        timeModel: SelectDate
                    ) {
                        super.onDateTimeTextSelected(showText, dateModel, timeModel)
                        // Encodes the date and time keys joined by "*". For example, keys d1 and
                        // t9 give "d1*t9", while the view shows the dialog's own text.
                        requestParams.load_date_time = "${dateModel.key}*${timeModel.key}"
                        findViewById<TextView>(ResourceIds.tvSelectLoadCargoTime).text = showText
                    }
                }
            ).show(this@ShipmentsActivity.supportFragmentManager)
        }
        findViewById<TextView>(ResourceIds.tvCargoSize).setOnClickListener {
            SelectDimensionDialog.Builder(
                dialogTitle = "尺寸(米)",
                callback = object : SelectDimensionDialog.OnDimensionConfirmListener {

                    @SuppressLint("SetTextI18n")
                    override fun onConfirm(length: String?, width: String?, height: String?) {
                        // Stored as length*width*height, so 2, 1.5 and 1 give "2*1.5*1". The view
                        // adds a label before each value.
                        requestParams.goods_volume = "${length}*${width}*${height}"
                        findViewById<TextView>(ResourceIds.tvCargoSize).text =
                            "长$length*宽$width*高$height"
                    }
                }
            ).show(this@ShipmentsActivity.supportFragmentManager)
        }
        findViewById<TextView>(ResourceIds.tvCarInfo).setOnClickListener {
            SelectCarTypeDialog.Builder(
                dialogTitle = "用车需求",
                callback = object : CarTypePickerCallback {
                    override fun onCarTypeTextSelected(
                        showText: String,
                        carType: SelectCarType,
                        carLength: SelectCarType
                    ) {
                        super.onCarTypeTextSelected(showText, carType, carLength)
                        // Encoded the same way as the loading time, as the vehicle type key and
                        // the vehicle length key joined by "*".
                        requestParams.car_need = "${carType.key}*${carLength.key}"
                        findViewById<TextView>(ResourceIds.tvCarInfo).text = showText
                    }
                }
            ).show(this@ShipmentsActivity.supportFragmentManager)
        }
        findViewById<LinearLayout>(ResourceIds.llRemark).setOnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.shipments.ShipmentsRemarkActivity"
                )
                // remark may still be null here when nothing has been loaded or edited yet.
                intent.putExtra("shipmentsRemark", remark)
                startActivityForResult(intent, 112)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        // The typed name and weight and the two switches reach requestParams only at this point.
        // The progress dialog shown here is hidden on every response.
        findViewById<TextView>(ResourceIds.tvSubmit).setOnClickListener {
            showProgressDialog()
            requestParams.goods_name = findViewById<EditText>(ResourceIds.etCargoName).text.toString()
            requestParams.goods_weight = findViewById<EditText>(ResourceIds.etCargoWeight).text.toString()
            requestParams.is_carpool = if (findViewById<SwitchView>(ResourceIds.viewSwitchCarpool).isOpened) 1 else 0
            requestParams.invoice = if (findViewById<SwitchView>(ResourceIds.viewSwitchInvoice).isOpened) 1 else 0

            viewModel.submitShipments(requestParams).observe(
                this@ShipmentsActivity,
                object : Observer<ApiResponse<Any>> {

                    override fun onChanged(it: ApiResponse<Any>?) {
                        hideProgressDialog()
                        if (!it!!.isSuccessful) {
                            showToast(it.msg)
                            return
                        }
                        // A resubmission (type 1) posts the DPD status key on the event bus so
                        // that listeners can refresh. Both types finish the screen on success.
                        if (type == 1) {
                            //重新发货成功，通知订单状态变更
                            EventBus.post(OrderStatusEnum.DPD.key)
                        }

                        finish()
                    }
                })
        }
        if (type == 1) {
            loadCargoInfo(editId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. Cancelled results leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 112) {
                // The result must carry a ShipmentsRemark under "KeyIntentForData". It replaces
                // the stored remark and updates the remark view, the grid, goods_desc and img
                // together.
                val remark = data?.getSerializableExtra("KeyIntentForData") as ShipmentsRemark
                this.remark = remark
                findViewById<TextView>(ResourceIds.tvRemark).text = remark.remark
                adapter.setItems(remark.imgList)
                requestParams.goods_desc = remark.remark
                setImages(remark.imgList)
            }
            if (requestCode == 113) {
                //从历史添加
                loadCargoInfo(data?.getStringExtra("KeyIntentForData"))
            }
        }
    }

    /**
     * Stores only the file name of each image URL, as a JSON array of strings. A null or empty
     * list clears img, so no image is sent.
     */
    fun setImages(images: List<String>?) {
        val list = ArrayList<String>()
        images?.forEach {
            list.add(UrlParser.extractFileName(it))
        }
        // An empty list gives null rather than "[]", so img is left out of the request.
        requestParams.img = if (list.isNotEmpty()) JsonUtils.instance.toJson(list) else null
    }

    /**
     * Joins the three region names with two spaces each, so P, C and D give "P  C  D". It then
     * adds the detail line through buildAddressText.
     */
    fun formatFullAddress(
        province: String,
        city: String,
        district: String,
        selectAddress: String?
    ): SpannableStringBuilder {
        val text = "$province  $city  $district"
        return buildAddressText(text, selectAddress)
    }

    /**
     * Builds the region line in black, followed by an optional detail line in grey at 16sp. For
     * example, "AB" with detail "xy" gives "AB\nxy" (length 5): black covers 0–2, and grey plus
     * 16sp cover 2–5, including the newline. With an empty detail the text is just the region, and
     * the grey and size spans cover an empty range at the end.
     */
    fun buildAddressText(firstRegion: String, detailAddress: String?): SpannableStringBuilder {
        val text = when {
            TextUtils.isEmpty(detailAddress) -> {
                "$firstRegion"
            }
            else -> {
                "$firstRegion\n$detailAddress"
            }
        }
        val spannable = SpannableStringBuilder(text)
        val span1 = ForegroundColorSpan(getResColor(android.R.color.black))
        val span2 = ForegroundColorSpan(getResColor(ColorIds.common_color_333333))
        // With EXCLUSIVE_INCLUSIVE, text inserted at a span's end is taken into that span.
        spannable.setSpan(span1, 0, firstRegion.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(span2, firstRegion.length, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(AbsoluteSizeSpan(16.spToPx()),firstRegion.length, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannable
    }

    /**
     * Declared but empty, so no shared constants or factory members live here.
     */
    companion object
}
