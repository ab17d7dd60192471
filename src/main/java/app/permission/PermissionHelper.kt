/*
 * Starts a permission request by creating a PermissionsDialog and passing it the listener, the
 * permission array and a FragmentManager through its O000000o overloads.
 */
package app.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorvovio.permission.PermissionsDialog

object PermissionHelper {

    /**
     * 默认的权限请求监听
     */
    val defPermissionListener=object :PermissionListenerAdapter() {
        override fun onGranted() {

        }
    }

    /**
     *  申请权限
     */
    fun requestPermissions(activity: FragmentActivity,
            permissions: Array<String>,
            listener: PermissionListenerAdapter){
        val permissionsDialog = PermissionsDialog()
        permissionsDialog.O000000o(listener)
        permissionsDialog.O000000o(permissions)
        // The activity variant uses supportFragmentManager, while the fragment variant below uses
        // childFragmentManager, tying the dialog to that fragment.
        permissionsDialog.O000000o(activity.supportFragmentManager)
    }

    /**
     *  申请权限
     */
    fun requestPermissions(fragment: Fragment,
            permissions: Array<String>,
            listener: PermissionListenerAdapter){
        val permissionsDialog = PermissionsDialog()
        permissionsDialog.O000000o(listener)
        permissionsDialog.O000000o(permissions)
        permissionsDialog.O000000o(fragment.childFragmentManager)
    }

}
