package com.dorvovio.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.permission.PermissionChecker
import app.permission.PermissionListenerAdapter

/**
 * A fragment without a view that asks for permissions and reports the outcome to its listener;
 * PermissionHelper sets the listener and the permissions, then adds it to a fragment manager.
 */
class PermissionsDialog : Fragment() {
    private var listener: PermissionListenerAdapter? = null
    private var permissions: Array<String> = arrayOf()

    fun O000000o(listener: PermissionListenerAdapter) {
        this.listener = listener
    }

    fun O000000o(permissions: Array<String>) {
        this.permissions = permissions
    }

    fun O000000o(manager: FragmentManager) {
        manager.beginTransaction().add(this, "PermissionsDialog").commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        if (permissions.isNotEmpty()) PermissionChecker.checkPermissions(this, permissions)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionChecker.onRequestPermissionsResult(this, requestCode, grantResults, this.permissions)
    }

    /** Granted. */
    fun O00000oO() = finish { it.onGranted() }

    /** Denied for good: the user must go to the settings. */
    fun O00000o() = finish { it.onNeverAskAgain() }

    /** Denied this time. */
    fun O00000o0() = finish { it.onDenied() }

    private fun finish(report: (PermissionListenerAdapter) -> Unit) {
        val listener = this.listener
        permissions = arrayOf()
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        listener?.let(report)
    }
}
