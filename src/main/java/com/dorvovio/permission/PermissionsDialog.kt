package com.dorvovio.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.permission.PermissionChecker
import app.permission.PermissionListenerAdapter

/**
 * A fragment without a view that asks for the permissions once it is added, tells the listener
 * the outcome, and removes itself.
 */
class PermissionsDialog : Fragment() {

    private var listener: PermissionListenerAdapter? = null
    private var permissions: Array<String> = emptyArray()

    fun setListener(listener: PermissionListenerAdapter) {
        this.listener = listener
    }

    fun setPermissions(permissions: Array<String>) {
        this.permissions = permissions
    }

    fun show(manager: FragmentManager) {
        manager.beginTransaction().add(this, "PermissionsDialog").commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        if (listener != null) PermissionChecker.checkPermissions(this, permissions)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionChecker.onRequestPermissionsResult(this, requestCode, grantResults, permissions)
    }

    fun granted() = finish { it.onGranted() }

    fun denied() = finish { it.onDenied() }

    fun neverAskAgain() = finish { it.onNeverAskAgain() }

    /** Answers once: the listener is dropped before it is called. */
    private fun finish(outcome: (PermissionListenerAdapter) -> Unit) {
        val l = listener ?: return
        listener = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        outcome(l)
    }
}
