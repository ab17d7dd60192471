/*
 * Base for dialogs that supplies the content view from a layout resource and styles the dialog
 * window in onStart from overridable hooks for dim, size, gravity and animation. Setup is handed
 * to initView once the view exists. Showing and dismissing both tolerate state loss. show resets
 * DialogFragment's internal flags so one instance can be shown again after a dismiss.
 */
package com.cytalor.base.base

import lib.common.ui.R
import app.ui.util.screenHeight
import app.ui.util.statusBarHeight
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment : DialogFragment() {

    protected open fun getAnimStyle(): Int = R.style.dialogAnim

    /**
     * Skips fragments that are not attached, and dismisses allowing state loss so a call after the
     * host saved its state does not throw.
     */
    override fun dismiss() {
        if (!isAdded) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    override fun getShowsDialog(): Boolean {
        return super.getShowsDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates getLayoutRes only when the superclass gave no view; a resource of 0 leaves the
        // result null, so no content view is created.
        if (rootView == null && getLayoutRes() != 0) {
            return inflater.inflate(getLayoutRes(), container, false)
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        if (dialog == null) {
            return
        }
        val dialog = getDialog()!!
        val window = dialog.window
        if (window == null) {
            return
        }
        // Window settings are reapplied on every start; the transparent background means only the
        // content view's own background is drawn.
        val attributes = window.attributes ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (shouldRemoveDecorPadding()) {
            window.getDecorView().setPadding(0, 0, 0, 0)
        }
        attributes.dimAmount = getDimAmount()
        attributes.width = getDialogWidth()
        // A MATCH_PARENT height is not passed through but replaced by screen height minus status
        // bar height, e.g. 2400 - 96 = 2304 px.
        if (getDialogHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            attributes.height = requireContext().screenHeight - requireContext().statusBarHeight
        } else {
            attributes.height = getDialogHeight()
        }
        attributes.gravity = getGravity()
        attributes.windowAnimations = getAnimStyle()
        window.setAttributes(attributes)
    }

    protected open fun getDimAmount(): Float = 0.5f

    protected open fun getGravity(): Int = Gravity.CENTER

    protected open fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    protected open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected open fun shouldRemoveDecorPadding(): Boolean {
        return false
    }

    /** The dialog's layout; a dialog gives either this or [getLayoutRes]. */
    @get:LayoutRes
    protected open val layoutId: Int
        get() = 0

    /**
     * Defaults to layoutId, which is 0 unless overridden, so a dialog overriding neither falls
     * back to the superclass view.
     */
    @LayoutRes
    protected open fun getLayoutRes(): Int = layoutId

    /** Drops the views a dialog keeps for reuse; runs when its view is destroyed. */
    protected open fun clearCachedViews() {}

    /**
     * initView runs after the superclass has set up the view, once for each created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    protected abstract fun initView(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Reset DialogFragment's internal show/dismiss flags so the dialog can be shown again
        try {
            // Looks fields up on DialogFragment itself; any failure is swallowed and the
            // transaction below still runs.
            val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
            val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            dismissedField?.setAccessible(true)
            shownByMeField?.setAccessible(true)
            dismissedField?.setBoolean(this, false)
            shownByMeField?.setBoolean(this, true)
        } catch (ignored: Exception) {
        }
        val fragmentTransaction = manager.beginTransaction()
        // An added instance is only made visible again; otherwise it is removed and re-added under
        // the tag in one transaction, committed allowing state loss.
        if (this.isAdded) {
            fragmentTransaction.show(this)
        } else {
            fragmentTransaction.remove(this).add(this, tag)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Applies one flag to both back-press cancelling and touching outside; does nothing before the
     * dialog exists.
     */
    protected fun setDialogCancelable(isCancelled: Boolean) {
        getDialog()?.run {
            setCancelable(isCancelled)
            setCanceledOnTouchOutside(isCancelled)
        }
    }

    open fun showSafely(manager: FragmentManager?) {
        // Shows only when the fragment is not added, not visible and not being removed, so
        // repeated calls do not add it twice; a null manager throws once past this check.
        if (!isAdded && !isVisible && !isRemoving) {
            show(manager!!, this.getTag())
        }
    }
}
