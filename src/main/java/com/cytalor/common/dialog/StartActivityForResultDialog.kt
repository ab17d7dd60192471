package com.cytalor.common.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cytalor.base.base.BaseDialogFragment

/**
 * Runs the intent given to the constructor and dismisses itself once any result comes back, so the
 * caller only supplies callbacks.
 */
class StartActivityForResultDialog : BaseDialogFragment {
    override var layoutId = 0
    private var forResultIntent: Intent? = null
    private var requestCode: Int? = null
    private var listener: ResultListener? = null

    constructor() {}
    constructor(
        forResultIntent: Intent, requestCode: Int,
        listener: ResultListener
    ) : this() {
        this.forResultIntent = forResultIntent
        this.requestCode = requestCode
        this.listener = listener
    }

    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getAnimStyle(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {}

    // Launches the target intent as soon as the dialog's view is being created
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needs the three-argument constructor; with the no-argument one requestCode is null and
        // the !! throws.
        startActivityForResult(forResultIntent, requestCode!!)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches onActivityResult2, whatever its codes; onResultIntent fires only
        // for RESULT_OK with the matching request code.
        if (listener != null) {
            listener!!.onActivityResult2(requestCode, resultCode, data)
        }
        if (resultCode == Activity.RESULT_OK && this.requestCode != null && requestCode == this.requestCode) {
            if (listener != null) listener!!.onResultIntent(data)
        }
        dismiss()
    }

    /**
     * Both callbacks default to doing nothing, so a subclass overrides only what it needs.
     */
    abstract class ResultListener : ResultCallback {
        open fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {}
        open fun onResultIntent(intent: Intent?) {}
    }

    interface ResultCallback
}
