/*
 * The caller sets the listener and permissions through the two setters, then adds the fragment
 * with the third. onCreate starts the check through PermissionChecker, and the checker calls one
 * of the three outcome methods, each of which notifies the listener and removes the fragment.
 */
package com.dorvovio.permission

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.permission.PermissionChecker
import app.permission.PermissionListenerAdapter

/**
 * A headless fragment that asks for permissions on behalf of an activity or fragment (see
 * app.permission.PermissionHelper) and reports the outcome to its listener, then removes itself.
 * The member names are the ones its callers use.
 */
class PermissionsDialog : Fragment() {
    /**
     * A null listener still lets the fragment remove itself; only the callback is skipped.
     */
    private var listener: PermissionListenerAdapter? = null
    /**
     * With no permissions set, the check runs on an empty array.
     */
    private var permissions: Array<String> = emptyArray()

    /** Sets the listener. */
    fun O000000o(listener: PermissionListenerAdapter) {
        this.listener = listener
    }

    /** Sets the permissions to ask for. */
    fun O000000o(permissions: Array<String>) {
        this.permissions = permissions
    }

    /** Adds this fragment to the manager; the check starts once it is created. */
    fun O000000o(manager: FragmentManager) {
        // The tag is the class name; commitAllowingStateLoss lets this run even after the host
        // saved its state.
        manager.beginTransaction().add(this, PermissionsDialog::class.java.name).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The permissions must be set before the fragment is added, because they are read here.
        PermissionChecker.checkPermissions(this, permissions)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The checker takes the grant results before the permissions, the reverse of this
        // callback's order.
        PermissionChecker.onRequestPermissionsResult(this, requestCode, grantResults, permissions)
    }

    /** All granted. */
    fun O00000oO() = finish { onGranted() }

    /** Refused with "don't ask again": only the settings page can grant it now. */
    fun O00000o() = finish { onNeverAskAgain() }

    /** Refused. */
    fun O00000o0() = finish { onDenied() }

    private fun finish(outcome: PermissionListenerAdapter.() -> Unit) {
        listener?.outcome()
        // Removal uses the fragment's own manager and also tolerates saved state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
