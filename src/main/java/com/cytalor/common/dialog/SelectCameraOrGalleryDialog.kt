/*
 * Shows a full-width sheet anchored to the bottom of the screen with camera, gallery and cancel
 * buttons, and calls setDialogCancelable(false) so that only those buttons close it. A numeric
 * type chosen at construction swaps in an example image above the buttons. Each button reports to
 * the caller's DefaultActionCallback and then dismisses the dialog. The callback and type live
 * only in fields set by the secondary constructors, so a dialog built with the empty constructor
 * has buttons that only dismiss.
 */
package com.cytalor.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.picker.filter.DefaultActionCallback
import app.resource.drawable3.DrawableResources
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import com.cytalor.base.base.BaseDialogFragment

/**
 * 相机和相册选取器
 */
class SelectCameraOrGalleryDialog() : BaseDialogFragment() {

    override val layoutId = LayoutIds.common_dialog_select_camera_gallery

    /**
     * Stays null when the empty constructor is used; the click handlers call it with safe calls,
     * so clicks then only dismiss.
     */
    private var listener: DefaultActionCallback? = null
    /**
     * Picks the illustration in initView; 0, the default, keeps the layout's own image.
     */
    private var type = 0

    /**
     * Sets both fields before the fragment is shown; an instance the system re-creates goes
     * through the empty constructor instead, with listener null and type 0.
     */
    constructor(listener: DefaultActionCallback, type: Int) : this() {
        this.listener = listener
        this.type = type
    }

    constructor(listener: DefaultActionCallback) : this() {
        this.listener = listener
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT

    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        setDialogCancelable(false)
        // Values with no branch below, such as 102 or 106, also leave img_view unchanged, so this
        // check only skips the when for 0.
        if (type != 0) {
            when (type) {
                101 -> {
                    // Every branch replaces the image in the same img_view, so only one
                    // illustration is ever shown; the branches differ only in which drawable they
                    // load.
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageDrawable(resources.getDrawable(DrawableResources.common_icon_mc_mug_shot))
                }
                103 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_idcardfront)
                }
                104 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_idcardback)
                }
                105 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_icon_mc_businesslicense)
                }
                107 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_icon_daolunyunshuxuekezheng)
                }
                108 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_icon_daolunyunshu)
                }
                109 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_icon_driving_license_front)
                }
                110 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_icon_driver_license_stamp)
                }
                111 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_icon_driver_license_back)
                }
                112 -> {
                    requireView().findViewById<ImageView>(ViewIds.img_view)
                        .setImageResource(DrawableResources.common_icon_mc_driver_license)
                }
            }

        }

        // The camera button reports through onCancel, so callers must treat onCancel as the camera
        // choice.
        requireView().findViewById<TextView>(ViewIds.tvCamera).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        // The gallery button reports through onConfirm.
        requireView().findViewById<TextView>(ViewIds.tvGallery).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }

        // The cancel button reports through onDismiss; in every handler the callback runs before
        // dismiss().
        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
            listener?.onDismiss()
            dismiss()

        }

    }

}
