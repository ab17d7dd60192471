/*
 * Runs the runtime permission check for a PermissionsDialog and routes the outcome to one of its
 * callbacks. checkPermissions either reports success at once or calls requestPermissions with code
 * 101. onRequestPermissionsResult must then receive that result and acts only on the same code.
 */
package app.permission

import android.os.Build
import com.dorvovio.permission.PermissionsDialog

object PermissionChecker {
    /**
     * 判断是否已经授权
     */
    fun checkPermissions(target: PermissionsDialog, permissions: Array<String>) {
        // Below API 23 permissions are granted at install, so O00000oO is called without asking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.hasSelfPermissions(target.requireActivity(), permissions)) {
                target.O00000oO()
                return
            }
            target.requestPermissions(permissions, 101)
        } else {
            target.O00000oO()
        }
    }

    /**
     * 处理权限申请结果
     */
    fun onRequestPermissionsResult(target: PermissionsDialog, requestCode: Int, grantResults: IntArray, permissions: Array<String>) {
        if (requestCode == 101) {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                target.O00000oO()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                target.O00000o()
            } else {
                target.O00000o0()
            }
        }
    }
}
