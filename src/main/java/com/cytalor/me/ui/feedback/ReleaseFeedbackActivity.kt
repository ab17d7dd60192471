/*
 * Collects a feedback text and up to five uploaded pictures, then submits them. The grid adapter
 * holds picture entries followed by one trailing AddImage tile. Tapping the tile starts picker
 * request 112, and onActivityResult uploads the chosen file and inserts the returned URL before
 * the tile; the tile is dropped at five pictures and restored on delete. Submitting sends the text
 * plus the picture URLs as JSON, and a text watcher keeps the button and counter in step with the
 * field.
 */
package com.cytalor.me.ui.feedback

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.picture.style.pathOf
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor
import app.ui.binder.AddImageBinder
import app.imagecompress.JsonUtils
import app.picture.style.selectPicture as pickPhoto
import app.ui.util.setupRecycler
import app.ui.showToast
import com.cytalor.zyb.R.layout as LayoutRes2
import com.cytalor.zyb.R.color as ResourceColors
import me.adapter.FeedbackImageViewBinder
import me.adapter.ReleaseFeedbackImageListener
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.AddImage
import com.cytalor.common.bean.OSSImage
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.me.bean.ReleaseFeedbackImage
import com.cytalor.me.vm.ReleaseFeedbackViewModel
import kotlinx.android.synthetic.main.me_activity_release_feedback.*

class ReleaseFeedbackActivity() : BaseActivity(), ReleaseFeedbackImageListener {

	override val contentViewResId: Int get() = layoutResId


	private val layoutResId = LayoutRes2.me_activity_release_feedback

	val viewModel: ReleaseFeedbackViewModel by activityViewModelDelegate(ReleaseFeedbackViewModel::class)

	override fun afterOnCreate(savedInstanceState: Bundle?) {
		setTitleText("建议与反馈")

		adapter = MultiTypeAdapter()
		adapter.apply {
			register(AddImage::class, AddImageBinder(LayoutRes2.me_item_release_feedback_add_image, pickImageListener))
			register(ReleaseFeedbackImage::class, FeedbackImageViewBinder(this@ReleaseFeedbackActivity))
		}

		recyclerView.addItemDecoration(GridSpacingItemDecoration(5,12,true))

		recyclerView.setupRecycler(adapter, GridLayoutManager(this,5))

		// The add tile starts as the only item; uploads are inserted at size - 1, which relies on
		// it staying last.
		adapter.getItems().add(AddImage())
		adapter.notifyDataSetChanged()


		edit.addTextChangedListener(textWatcher)

		btn.setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View) {
				showProgressDialog()
				val images:MutableList<String> = mutableListOf()
				adapter.items.forEach {
					if (it is ReleaseFeedbackImage) {
						// Only picture entries are collected, in grid order, skipping the add
						// tile; each must hold a non-null img or !! throws.
						images.add(it.img!!)
					}
				}
				val imagesStr= JsonUtils.instance.toJson(images)

				viewModel.submitFeedback(edit.text.toString(),imagesStr).observe(this@ReleaseFeedbackActivity,object :
					Observer<ApiResponse<Any>> {
					override fun onChanged(result: ApiResponse<Any>) {
						hideProgressDialog()
						// The message shows on success and failure alike; only success closes the
						// screen, so a failed submit keeps text and pictures.
						showToast(result.msg)
						if(result.isSuccessful){
							finish()
						}
					}
				})
			}

		})

		// Run once after setup so an empty field starts with the button disabled before any text
		// change fires the watcher.
		updateButtonState()


	}

	fun updateButtonState(){
		btn.isClickable = edit.text.isNotEmpty()

		btn.isEnabled = edit.text.isNotEmpty()
		btn.setBackgroundResource(if(edit.text.isNotEmpty()) ResourceColors.common_color_ff9624 else ResourceColors.common_color_ffb266)
	}



	inner class ReleaseFeedbackTextWatcher() : TextWatcher {

		override fun afterTextChanged(s: Editable) {
			// 输入之后
			updateButtonState()
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			// 输入之前
			updateButtonState()
		}

		override fun onTextChanged(
			s: CharSequence,
			start: Int,
			before: Int,
			count: Int
		) {
			// 输入之中
			updateButtonState()
			// For example, 37 characters gives "37/500"; the counter turns red at 500 or more but
			// does not itself stop further input.
			tvCount.text = String.format("%1\$s/500",edit.text.length)
			tvCount.setTextColor(
				if(edit.text.length >= 500) getColor(ResourceColors.common_color_ff4444)
				else getColor(ResourceColors.common_color_999999)
			)




		}
	}

	// Property initializers run at construction, so this watcher and pickImageListener exist
	// before afterOnCreate registers them.
	private val textWatcher = ReleaseFeedbackTextWatcher()

	private val pickImageListener = object : View.OnClickListener{
		override fun onClick(v: View) {

			this@ReleaseFeedbackActivity.pickPhoto(112)
		}
	}

	private lateinit var adapter:com.cytalor.common.adapter.MultiTypeAdapter

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if(resultCode == RESULT_OK){
			if (requestCode == 112) {
				showProgressDialog()
				viewModel.uploadImage(data?.pathOf()).observe(this, object : Observer<ApiResponse<OSSImage>> {
					override fun onChanged(result: ApiResponse<OSSImage>) {
						hideProgressDialog()
						if(result.isSuccessful){
							result.data?.let {
								// Inserts just before the add tile: [p1, Add] becomes [p1, p2,
								// Add].
								adapter.getItems().add(adapter.items.size - 1,ReleaseFeedbackImage(it.imageUrl))
								adapter.notifyDataSetChanged()

								// With five pictures the list is [p1..p5, Add], size 6, so the
								// last item, the add tile, is removed and no more can be picked.
								if(adapter.items.size > 5){
									adapter.removeItem(adapter.items.size - 1)
								}
							}
						}else{
							showToast(result.msg)
						}
					}
				})
			}
		}

	}


	override fun onDeleteClick(view: View, dataModel: ReleaseFeedbackImage, position: Int) {
		adapter.removeItem(position)

		// Deleting from five pictures leaves four items and no tile, so the tile is appended
		// again; if a tile exists nothing is added.
		if(adapter.items.size < 5){
			if(adapter.items.find { it is AddImage } == null){
				adapter.getItems().add(AddImage())
				adapter.notifyDataSetChanged()

			}

		}

	}

	override fun onImageClick(view: View, dataModel: ReleaseFeedbackImage, position: Int) {
		// Previews only the tapped picture by its URL.
		ViewPhotoDialog.Builder(dataModel.img).show(supportFragmentManager)
	}

	companion object
}
