/*
 * Base fragment that inflates the layout from getLayoutRes and gives subclasses two setup hooks
 * after the view is created. It also offers a one-time hook on the first resume and a progress
 * dialog driven by showProgress and dismissProgress.
 */
package com.cytalor.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.cytalor.base.widget.dialog.ProgressDialog

abstract class BaseFragment : Fragment() {

    private var progressDialog: ProgressDialog? = null
    /**
     * Cleared on the first onResume, so onFirstResume runs once per fragment instance and not on
     * later resumes.
     */
    private var isFirstResume = true

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView == null && getLayoutRes() != 0) {
            return inflater.inflate(getLayoutRes(), container, false)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            onFirstResume()
        }
    }

    open fun onFirstResume() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new progress dialog is made with each view; afterViewCreated runs before initView.
        progressDialog = ProgressDialog()
        afterViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    protected open fun afterViewCreated(view: View, savedInstanceState: Bundle?) {}

    protected abstract fun initView(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun showProgress() {
        // Clears any earlier message so the default text is shown; showSafely skips the call while
        // the dialog is already added.
        progressDialog?.setMessage(null)?.showSafely(childFragmentManager)
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
    }
}
