/*
 * Starts another activity for a result from inside a bare dialog fragment, then passes that result
 * to a listener. The three-argument constructor stores the intent, request code and listener.
 * onCreateView launches the intent, and onActivityResult reports back and then dismisses the
 * dialog. The dialog is centred, undimmed and unanimated, so it adds nothing visible while the
 * other activity runs.
 */
package com.cytalor.common.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cytalor.base.base.BaseDialogFragment

class StartActivityForResultDialog : BaseDialogFragment {
    /**
     * Nothing here reassigns it, so getLayoutRes returns 0.
     */
    override var layoutId = 0
    private var forResultIntent: Intent? = null
    private var requestCode: Int? = null
    private var listener: OnActivityResultListener? = null

    constructor() {}
    constructor(
        forResultIntent: Intent, requestCode: Int,
        listener: OnActivityResultListener
    ) : this() {
        this.forResultIntent = forResultIntent
        this.requestCode = requestCode
        this.listener = listener
    }

    /**
     * Shows with a null fragment tag.
     */
    fun show(manager: androidx.fragment.app.FragmentManager) = show(manager, null)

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
        // Only the three-argument constructor sets requestCode; a fragment recreated with the
        // no-argument one launches nothing and waits for the earlier launch's result.
        requestCode?.let { startActivityForResult(forResultIntent, it) }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a ResultListener, every result reaches onActivityResult2, whatever its request code
        // or result code.
        if (listener != null) {
            (listener as? ResultListener)?.onActivityResult2(requestCode, resultCode, data)
        }
        // Only an OK result that carries this dialog's own request code goes further. With 5
        // stored, an OK result for 5 passes, while a cancelled 5 or an OK 7 stops here.
        if (resultCode == Activity.RESULT_OK && this.requestCode != null && requestCode == this.requestCode) {
            (listener as? ResultListener)?.onResultIntent(data)
            // For a ResultCallback this forwards to onResult, so a ResultListener hears
            // onResultIntent first and onResult second.
            listener?.onActivityResult(data)
        }
        // Dismisses after every result, whether it matched or not.
        dismiss()
    }

    /**
     * Adds two more no-op hooks on top of ResultCallback, so a subclass overrides only the hooks
     * it needs.
     */
    abstract class ResultListener : ResultCallback() {
        open fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {}
        open fun onResultIntent(intent: Intent?) {}
    }

    /** Hears the OK result's data. */
    interface OnActivityResultListener {
        fun onActivityResult(data: Intent?)
    }

    /** The same, as a class whose onResult screens override. */
    open class ResultCallback : OnActivityResultListener {
        override fun onActivityResult(data: Intent?) = onResult(data)

        open fun onResult(data: Intent?) {}
    }
}
