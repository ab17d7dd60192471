/*
 * Gives onDenied and onNeverAskAgain empty defaults, so subclasses override only onGranted.
 */
package app.permission

abstract class PermissionListenerAdapter : PermissionListener {

    /**
     * 授权被拒绝
     */
    open fun onDenied() {

    }

    /**
     * 权限被永久拒绝，前往权限设置页面
     */
    open fun onNeverAskAgain() {

    }

}
