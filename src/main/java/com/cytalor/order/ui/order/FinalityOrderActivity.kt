/*
 * Runs a screen that closes out one waybill. On start, loadVerifyStatus checks invoice status and
 * then contract status, which fill invoiced and contractSigned, and it loads the stored images
 * into imageAdapter. The order-status extra picks which radio option starts checked and which are
 * hidden. Photos picked from the tile in secondImageAdapter come back through onActivityResult,
 * are uploaded by getOssImage, and their URLs are placed before the trailing AddImage tile.
 * submitOrder sends every String item from both grids, with selectedTab and the remark, and on
 * success posts tab keys on the bus and closes.
 */
package com.cytalor.order.ui.order

import app.event.bus.EventBus as MessageBus
import app.picture.style.getPickedPath as obtainPhotoResult
import app.ui.binder.AddImageBinder
import app.picture.style.selectPicture as pickPhoto
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.util.extraOf
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as colorOf
import app.ui.util.setClick
import app.core.order.R
import app.order.binder.FinalityOrderImageBinder
import app.order.binder.StringClickListener
import app.imagecompress.ObjectPrefs

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.AddImage
import com.cytalor.common.bean.User
import com.cytalor.common.bean.isUserToB
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.order.bean.VerifyIsInvoiceResult
import com.cytalor.order.enums.ChildOrderTabEnum
import com.cytalor.order.enums.OrderStatusEnum
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.vm.FinalityOrderViewModel


/**
 * The screen is only usable once checkEmployContract calls showContentView. Until then it shows
 * the loading view, or the error view if either status request fails.
 */
class FinalityOrderActivity : BaseActivity() {


    companion object {}


    /**
     * The layout must define every view id looked up below, including the four radio buttons, both
     * image grids and the v, v1 and v2 views.
     */
    override val contentViewResId: Int = R.layout.order_activity_finality_order


    /**
     * The view model supplies every network call used here, and each call returns an observable
     * that is observed with this activity as owner.
     */
    val viewModel by activityViewModelDelegate(FinalityOrderViewModel::class)

    private val orderSn by extraOf<String>(key = "order_sn")
    /**
     * Every view-model call in this screen is keyed by this waybill number.
     */
    private val waybillSn by extraOf<String>(key = "waybill_sn")
    /**
     * This value is compared against OrderStatusEnum values in afterOnCreate to choose the
     * starting option and whether the second image section starts visible.
     */
    private val orderStatus by extraOf<String>(key = "order_status")


    /**
     * Holds the images already recorded for the waybill, filled once from getFinalityImages. Its
     * binder is built with false, and its secondary click does nothing.
     */
    private val imageAdapter by lazy { MultiTypeAdapter() }

    /**
     * Holds the uploaded photo URLs followed by at most one AddImage tile, capped at five entries
     * in total. Only its String items are submitted.
     */
    private val secondImageAdapter by lazy { MultiTypeAdapter() }

    // ---------- 合同订单 ----------
    private val user by lazy { ObjectPrefs.load(User::class.java) }

    /**
     * Starts at 0 and is overwritten only when both status requests succeed. contractSigned 0
     * together with invoiced 1 blocks submission.
     */
    private var contractSigned: Int = 0

    /**
     * Set from is_invoice. A value of 1 turns on both the contract gate and the sign-for
     * confirmation dialog in the submit handler.
     */
    private var invoiced: Int = 0
    // ---------- 合同订单 ----------


    private var selectedTab: Int = 0


    /**
     * Shows or hides the title and the grid as a pair, so the heading never stands without its
     * images.
     */
    private fun setImageSectionVisible(visibility: Int) {
        findViewById<TextView>(R.id.tvImageTitle).visibility = visibility
        findViewById<RecyclerView>(R.id.recyclerView).visibility = visibility

    }

    /**
     * Same pairing for the editable photo section.
     */
    private fun setSecondImageSectionVisible(visibility: Int) {
        findViewById<TextView>(R.id.tvImageTitle1).visibility = visibility
        findViewById<RecyclerView>(R.id.recyclerView1).visibility = visibility
    }


    private fun submitOrder() {
        // Only String items are kept, so the AddImage tile is never sent. Existing images come
        // first, then new photos, in grid order.
        val previewImages = arrayListOf<String>()
        imageAdapter.items.forEach {
            if (it is String) {
                previewImages.add(it)
            }
        }
        secondImageAdapter.items.forEach {
            if (it is String) {
                previewImages.add(it)
            }
        }

        showProgressDialog()
        // Submit is disabled while the request is in flight to prevent a second tap. It is
        // re-enabled after any response.
        findViewById<TextView>(R.id.tvSubmit).setClick(false)
        viewModel.uploadFinalityImages(
            waybillSn = waybillSn,
            type = selectedTab,
            images = previewImages,
            remark = findViewById<EditText>(R.id.etRemark).text.toString()
        ).observe(
            this,
            Observer { response ->
                hideProgressDialog()
                // The server message is toasted on both success and failure.
                response.msg.showToast()
                if (response.isSuccessful) {
                    // On success, four tab keys are posted so that subscribers to those keys
                    // receive an event.
                    MessageBus.post(OrderTabEnum.DPD.key)
                    MessageBus.post(OrderTabEnum.YSZ.key)
                    MessageBus.post(ChildOrderTabEnum.DPD.key)
                    MessageBus.post(ChildOrderTabEnum.YSZ.key)

                    // user comes from ObjectPrefs and may be null. The evaluation screen is opened
                    // only for a user where isUserToB() holds and when option 4 was submitted.
                    if (user != null && user!!.isUserToB() && selectedTab == 4) {
                        try {
                            // The target is named by class string, so any failure to resolve or
                            // start it is caught and shown as a toast instead of crashing.
                            Intent().apply {
                                component =
                                    ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.evaluate.OrderEvaluateActivity")
                                putExtra("waybill_sn", waybillSn)
                                putExtra("type",1 )
                                startActivity(this)
                            }
                        } catch (e: Throwable) {
                            "找不到页面".showToast()
                        }
                    }
                    // The screen closes after a successful submit whether or not the evaluation
                    // screen opened. On failure it stays open with submit re-enabled.
                    finish()
                }
                findViewById<TextView>(R.id.tvSubmit).setClick(true)
            }
        )
    }


    private fun loadVerifyStatus() {
        // The loading view stays up until the chained invoice and contract checks finish.
        showLoadingView()
        viewModel.verifyInvoice(waybillSn).observe(this, Observer { invoiceResource ->
            if (invoiceResource.isSuccessful && invoiceResource.data != null) {
                // The contract check starts only after the invoice result arrived with data, so
                // the two statuses are always assigned together.
                checkEmployContract(invoiceResource)
            } else {
                invoiceResource.msg.showToast()
                showErrorView()
            }
        })

        // This request runs alongside the status checks. A failure only toasts and leaves the
        // first grid empty without showing the error view.
        viewModel.getFinalityImages(waybillSn).observe(this, Observer {
            if (!it.isSuccessful) {
                it.msg.showToast()
                return@Observer
            }
            imageAdapter.setItems(it.data)
        })
    }


    /**
     * This dialog is shown both when status loads and when submit is pressed while the contract
     * gate holds.
     */
    private fun showSignContractDialog() {
        CommonUseDialog.Builder(
            text = "车队还未与司机签订合约，请让\n司机在车主APP接单并签订合约",
            leftBtnTextColor = colorOf(R.color.common_color_999999),
            rightBtnText = "确定",
            rightBtnTextColor = colorOf(R.color.common_color_ff9624)
        ).show(supportFragmentManager)
    }


    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("终结")

        loadVerifyStatus()

        // The photo section starts visible only for YDD, which is also the status that preselects
        // option 4.
        if (orderStatus == OrderStatusEnum.YDD.value) {
            setSecondImageSectionVisible(View.VISIBLE)
        } else {
            setSecondImageSectionVisible(View.GONE)
        }

        // Maps the status to a starting option and hides the earlier buttons. For example, YSZ
        // gives selectedTab 3, checks radioButton2, hides radioButton and radioButton1, and shows
        // v and v1. A status outside these four leaves selectedTab at 0 and no button checked.
        if (orderStatus == OrderStatusEnum.PDZ.value || orderStatus == OrderStatusEnum.DJD.value) {
            selectedTab = 1
            findViewById<RadioButton>(R.id.radioButton).isChecked = true
        } else if (orderStatus == OrderStatusEnum.DTH.value) {
            selectedTab = 2
            findViewById<RadioButton>(R.id.radioButton).visibility = View.GONE
            findViewById<RadioButton>(R.id.radioButton1).isChecked = true
            findViewById<View>(R.id.v).visibility = View.VISIBLE
        } else if (orderStatus == OrderStatusEnum.YSZ.value) {
            selectedTab = 3
            findViewById<RadioButton>(R.id.radioButton).visibility = View.GONE
            findViewById<RadioButton>(R.id.radioButton1).visibility = View.GONE
            findViewById<RadioButton>(R.id.radioButton2).isChecked = true
            findViewById<View>(R.id.v).visibility = View.VISIBLE
            findViewById<View>(R.id.v1).visibility = View.VISIBLE
        } else if (orderStatus == OrderStatusEnum.YDD.value) {
            /**
             * 已到达
             */
            selectedTab = 4
            findViewById<RadioButton>(R.id.radioButton).visibility = View.GONE
            findViewById<RadioButton>(R.id.radioButton1).visibility = View.GONE
            findViewById<RadioButton>(R.id.radioButton2).visibility = View.GONE
            findViewById<RadioButton>(R.id.radioButton3).isChecked = true

            findViewById<View>(R.id.v).visibility = View.VISIBLE
            findViewById<View>(R.id.v1).visibility = View.VISIBLE
            findViewById<View>(R.id.v2).visibility = View.VISIBLE
        }

        // 终结回单回显图片
        imageAdapter.register(String::class.java, FinalityOrderImageBinder(
            false,
            object : StringClickListener {
                // Tapping a stored image opens it full size.
                override fun onPrimaryClick(view: View, dataModel: String, position: Int) {
                    ViewPhotoDialog.Builder(dataModel).show(supportFragmentManager)
                }

                // Stored images cannot be removed, so the secondary action is empty.
                override fun onSecondaryClick(view: View, dataModel: String, position: Int) {}

            }))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                12,
                true
            )
        )
        // Both grids use four columns, matching the decoration's column count.
        findViewById<RecyclerView>(R.id.recyclerView).setupRecycler(
            imageAdapter,
            GridLayoutManager(this, 4)
        )


        // The add tile starts the picker with request code 112, which onActivityResult matches to
        // run the upload.
        secondImageAdapter.register(AddImage::class.java, AddImageBinder(0, View.OnClickListener {
            pickPhoto(requestCode = 112)
        }))
        secondImageAdapter.register(String::class.java, FinalityOrderImageBinder(
            true,
            object : StringClickListener {
                override fun onPrimaryClick(view: View, dataModel: String, positon: Int) {
                    ViewPhotoDialog.Builder(dataModel).show(supportFragmentManager)
                }

                override fun onSecondaryClick(view: View, dataModel: String, position: Int) {
                    // Removes the tapped photo, then restores the add tile if the list dropped
                    // below five and no tile is present. For example, five URLs minus one gives
                    // four URLs plus a new tile, five items in total.
                    if (secondImageAdapter.items.size >= 5) {
                        secondImageAdapter.getItems().removeAt(position)
                        secondImageAdapter.notifyDataSetChanged()
                    } else {
                        secondImageAdapter.removeItem(position)
                    }
                    if (secondImageAdapter.items.size < 5) {
                        secondImageAdapter.items.forEach {
                            if (it is AddImage) {
                                // The label return exits the whole click handler, so a second tile
                                // is never appended.
                                return@onSecondaryClick
                            }
                        }
                        secondImageAdapter.getItems().add(AddImage())
                        secondImageAdapter.notifyDataSetChanged()
                    }
                }
            }))
        findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(
            GridSpacingItemDecoration(4, 12, true)
        )
        findViewById<RecyclerView>(R.id.recyclerView1).setupRecycler(
            secondImageAdapter,
            GridLayoutManager(this, 4)
        )
        // The photo grid starts with only the add tile.
        secondImageAdapter.getItems().add(AddImage())
        secondImageAdapter.notifyDataSetChanged()


        // Options 1 to 3 hide both image sections. Only option 4 shows them.
        findViewById<RadioButton>(R.id.radioButton).setOnClickListener {
            selectedTab = 1
            setImageSectionVisible(visibility = View.GONE)
            setSecondImageSectionVisible(visibility = View.GONE)
        }
        findViewById<RadioButton>(R.id.radioButton1).setOnClickListener {
            selectedTab = 2
            setImageSectionVisible(visibility = View.GONE)
            setSecondImageSectionVisible(visibility = View.GONE)
        }
        findViewById<RadioButton>(R.id.radioButton2).setOnClickListener {
            selectedTab = 3
            setImageSectionVisible(visibility = View.GONE)
            setSecondImageSectionVisible(visibility = View.GONE)
        }
        findViewById<RadioButton>(R.id.radioButton3).setOnClickListener {
            selectedTab = 4
            // The stored-image section is shown only when getFinalityImages returned something, to
            // avoid an empty titled grid.
            setImageSectionVisible(visibility = if (imageAdapter.items.isEmpty()) View.GONE else View.VISIBLE)
            setSecondImageSectionVisible(visibility = View.VISIBLE)
        }



        findViewById<TextView>(R.id.tvCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // An invoiced waybill with no signed contract cannot be submitted under any option.
            if (contractSigned == 0 && invoiced == 1) {
                showSignContractDialog()
                return@setOnClickListener
            }

            // For invoiced waybills on option 4, the user must confirm sign-for first. Only the
            // dialog's right button calls submitOrder.
            if (invoiced == 1 && selectedTab == 4) {
                // 开票单，并且是已到达
                CommonUseDialog.Builder(
                    title = "确认签收",
                    text = "该单是开票单，是否确认签收",
                    isTextCenter = true,
                    leftBtnTextColor = colorOf(R.color.common_color_999999),
                    rightBtnText = "确定",
                    rightBtnTextColor = colorOf(R.color.common_color_ff9624),
                    rightBtnClickListener = View.OnClickListener {
                        submitOrder()
                    }
                ).show(supportFragmentManager)
            } else {
                submitOrder()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Cancelled or failed picks are ignored.
            resultCode != Activity.RESULT_OK -> {
            }

            requestCode == 112 -> {
                /**
                 * 新增图片
                 */
                showProgressDialog()
                // The picked path, or null when no data came back, is handed to getOssImage, which
                // uploads it and returns the stored URL.
                viewModel.getOssImage(if (data != null) obtainPhotoResult(data) else null)
                    .observe(this, Observer { photoResponse ->
                        hideProgressDialog()
                        if (!photoResponse.isSuccessful) {
                            photoResponse.msg.showToast()
                            return@Observer
                        }
                        photoResponse.data?.run {
                            // Inserts at size − 1, just before the trailing add tile. A null
                            // imageUrl becomes an empty string.
                            secondImageAdapter.getItems().add(secondImageAdapter.items.size - 1, imageUrl ?: "")
                            secondImageAdapter.notifyDataSetChanged()
                            // Trims the tile once a fifth photo arrives. For example, four URLs
                            // plus the tile, plus one new URL, gives six items, so the last item
                            // (the tile) is dropped, leaving five photos and no add button.
                            if (secondImageAdapter.items.size > 5) {
                                secondImageAdapter.removeItem(secondImageAdapter.items.size - 1)
                            }
                        }
                    })
            }
        }
    }


    /**
     * Verify if contract signed
     */
    private fun checkEmployContract(invoiceResource: ApiResponse<VerifyIsInvoiceResult>) {
        // Runs only after verifyInvoice succeeded with data. That earlier non-null check is what
        // the !! on invoiceResource.data relies on.
        viewModel.verifyEmployContract(waybillSn).observe(this, Observer {
            if (it.isSuccessful && it.data != null) {
                showContentView()
                invoiced = invoiceResource.data!!.is_invoice
                contractSigned = it.data!!.is_sign

                // 签署合约
                if (contractSigned == 0 && invoiced == 1) {
                    // The sign-contract prompt appears as soon as the status is known, before the
                    // user tries to submit.
                    showSignContractDialog()
                }
            } else {
                it.msg.showToast()
                // Any failure here leaves both status fields at 0 and shows the error view.
                showErrorView()
            }
        })
    }
}
