/*
 * Fetches share data for a signing mini program, loads its image as a thumbnail and only then
 * offers a share action. Until the bitmap arrives, the share row is hidden and a waiting title is
 * shown. A failed response only shows a toast. ShareImageCallback keeps the dialog, the data and
 * an index. When the bitmap loads and the dialog still has a view, it switches the title, shows
 * the row and builds a share request with the thumbnail. Tapping the row sends that request and
 * dismisses the dialog.
 */
package com.cytalor.common.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cytalor.zyb.R.layout as LayoutIds
import com.cytalor.zyb.R.id as ViewIds
import app.imageengine.glide.ResultCallback
import app.imageengine.glide.loadBitmapCallback
import app.ui.showToast
import app.ui.common.wechat.buildWxShareRequest
import app.ui.common.wechat.sendWxShareRequest
import app.ui.util.fragmentViewModelDelegate
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.SigningSmallProgram
import com.cytalor.common.vm.ShareSigningViewModel

class ShareSigningDialog : BaseDialogFragment() {
    override val layoutId = LayoutIds.common_dialog_share_signing
    private val viewModel: ShareSigningViewModel by fragmentViewModelDelegate(ShareSigningViewModel::class)


    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvTitle)?.text = "请稍等，正在努力获取分享数据..."
        // The row is hidden so nothing can be shared before a thumbnail exists.
        requireView().findViewById<LinearLayout>(ViewIds.llShareWeChat).visibility = View.GONE
        viewModel.signingProgram
            .observe(this, object : Observer<ApiResponse<SigningSmallProgram>> {
                override fun onChanged(response: ApiResponse<SigningSmallProgram>) {
                    if (!response.isSuccessful()) {
                        showToast(response.msg)
                        return
                    }
                    // Null data leaves the dialog in its waiting state with no share row.
                    response.data?.let {
                        loadShareImage(it, 0)
                    }
                }
            })

        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener { dismiss() }
    }

    /**
     * A null image address is passed as an empty string, the bitmap is requested at 160 by 160,
     * and i travels to the callback as the send index.
     */
    private fun loadShareImage(it: SigningSmallProgram, i: Int) {
        loadBitmapCallback(
            requireContext(),
            it.img ?: "",
            160,
            160, target = ShareImageCallback(this, it, i)
        )
    }


    // Shows the WeChat share entry once the mini program thumbnail has loaded.
    class ShareImageCallback(
        private val dialog: ShareSigningDialog,
        private val it: SigningSmallProgram,
        private val index: Int
    ) : ResultCallback<Bitmap> {
        /**
         * The request is built only once a thumbnail is in hand, because it is passed in as thumb.
         */
        override fun onResult(resource: Bitmap?) {
            // A load that finishes after the view is gone stops here; otherwise requireView would
            // throw.
            if (resource == null || dialog.view == null) return
            dialog.requireView().findViewById<TextView>(ViewIds.tvTitle)?.text = "分享到"
            dialog.requireView().findViewById<LinearLayout>(ViewIds.llShareWeChat).visibility = View.VISIBLE
            // Null fields of the mini program data become empty strings.
            val req = buildWxShareRequest(
                "http://www.qq.com",
                it.username ?: "",
                it.url ?: "",
                title = it.title ?: "",
                description = it.content ?: "",
                thumb = resource
            )
            dialog.requireView().findViewById<LinearLayout>(ViewIds.llShareWeChat)
                .setOnClickListener {
                    // index is the value given to loadShareImage, which initView always sets to 0.
                    req.sendWxShareRequest(index, dialog)
                    dialog.dismiss()
                }
        }

    }

    override fun getGravity(): Int = Gravity.BOTTOM
}
