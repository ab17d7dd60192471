/*
 * Edits a shipment remark made of free text and a list of image URLs, shown in a five-column grid.
 * The ShipmentsRemark comes from the "shipmentsRemark" extra. The grid holds String URLs plus an
 * AddImage tile, which stays last while fewer than three items are present. Tapping the tile opens
 * the photo picker with request code 112. onActivityResult uploads the picked file through the
 * view model and inserts the returned URL before the tile. The "完成" action writes the text and
 * every String item back into the same ShipmentsRemark and returns it under "KeyIntentForData".
 */
package com.cytalor.order.ui.shipments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picture.style.PictureResult
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.shared.order.R
import app.order.binder.RemarkImageItemBinder
import app.order.binder.StringItemClickHandler
import app.ui.binder.AddImageBinder
import app.ui.util.extraOf
import app.ui.util.setupRecycler
import app.ui.showToast
import app.picture.style.selectPicture as openPhotoPicker
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.AddImage
import com.cytalor.common.bean.OSSImage
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.order.bean.ShipmentsRemark
import com.cytalor.order.vm.ShipmentsRemarkViewModel

class ShipmentsRemarkActivity: BaseActivity() {

    val viewModel: ShipmentsRemarkViewModel by activityViewModelDelegate(ShipmentsRemarkViewModel::class)
    /**
     * If the extra is absent, an empty ShipmentsRemark is used, so the screen starts with blank
     * text and only the add tile.
     */
    val shipmentsRemark: ShipmentsRemark by extraOf("shipmentsRemark", ShipmentsRemark())
    private val layoutId = R.layout.order_activity_shipments_remark
    private lateinit var adapter: MultiTypeAdapter


    override val contentViewResId: Int get() {
        return layoutId
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("备注")
        findViewById<EditText>(R.id.edit).setText(shipmentsRemark.remark)
        adapter = MultiTypeAdapter().also {
            it.register(String::class,
                RemarkImageItemBinder(true, object : StringItemClickHandler {
                    override fun removeImg(view: View, dataModel: String, position: Int) {
                        adapter.removeItem(position)
                        // Bring the add tile back once below three images, unless it is already there
                        if (adapter.items.size < 3) {
                            // For example, with three images and no tile, removing one leaves two
                            // items with no AddImage among them, so a tile is appended: [img, img,
                            // AddImage].
                            var isEmpty = true
                            adapter.items.forEach { if (it is AddImage) { isEmpty = false } }
                            if (isEmpty) {
                                adapter.getItems().add(AddImage())
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun viewBigPhoto(view: View, dataModel: String, position: Int) {
                        // The item's URL string is passed straight to the photo dialog.
                        ViewPhotoDialog.Builder(dataModel)
                            .show(supportFragmentManager)
                    }
                })
            )
            it.register(
                AddImage::class,
                AddImageBinder(
                    0,
                    object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // This request code must match the 112 checked in onActivityResult, or
                            // picked photos are ignored.
                            this@ShipmentsRemarkActivity.openPhotoPicker(112)
                        }
                    }
                )
            )
        }
        // The spacing decoration uses 5 columns to match the GridLayoutManager span of 5.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                5, 12, true
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).setupRecycler(
            adapter, layoutManager = GridLayoutManager(this, 5)
        )
        // Items are rebuilt from the extra with the add tile appended last while below three images; uploads insert
        // before the final item, relying on that position.
        adapter.getItems().clear()
        // A null or empty imgList leaves the grid with only the tile. An extra with three or more
        // URLs gets no tile, so no more images can be added.
        shipmentsRemark.imgList?.let {
            if (it.isNotEmpty()) {
                adapter.getItems().addAll(it)
            }
        }
        if (adapter.items.size < 3) {
            adapter.getItems().add(AddImage())
        }
        adapter.notifyDataSetChanged()

        setTitleRight("完成", object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only String items are collected, so the AddImage tile never ends up in imgList.
                // imgList is replaced with a new ArrayList rather than changed in place.
                shipmentsRemark.remark = findViewById<EditText>(R.id.edit).text.toString()
                shipmentsRemark.imgList = ArrayList<String>().also { list ->
                    adapter.items.forEach {
                        if (it is String) {
                            list.add(it)
                        }
                    }
                }
                val data = Intent()
                data.putExtra("KeyIntentForData", shipmentsRemark)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes fall through with no upload.
        if (resultCode == Activity.RESULT_OK && requestCode == 112) {
            showProgressDialog()
            // If data is null, PictureResult.pathOf is not called and null is passed to the
            // upload.
            viewModel.uploadRemarkImage(data?.let { PictureResult.pathOf(it) })
                .observe(this, object : Observer<ApiResponse<OSSImage>> {
                    override fun onChanged(response: ApiResponse<OSSImage>) {
                        // The progress dialog is hidden for both success and failure responses.
                        hideProgressDialog()
                        if (response.isSuccessful) {
                            response.data?.let {
                                // Insert before the add tile, then drop the tile once three images are shown
                                adapter.getItems().add((adapter.items.size - 1), it.imageUrl?: "")
                                adapter.notifyDataSetChanged()
                                // For example, items [a, b, AddImage] have size 3. The new URL c
                                // is inserted at index 2, giving [a, b, c, AddImage] with size 4.
                                // Since 4 > 3, index 3 (the tile) is removed. A null imageUrl is
                                // stored as an empty string entry.
                                if (adapter.items.size > 3) {
                                    adapter.removeItem(adapter.items.size - 1)
                                }
                            }
                        } else {
                            // On failure the grid is left unchanged and the server message is
                            // shown as a toast.
                            showToast(response.msg)
                        }
                    }
                })
        }
    }

    companion object

}
