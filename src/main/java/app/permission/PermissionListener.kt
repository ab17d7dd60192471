/*
 * Callback interface whose single method, onGranted, PermissionListenerAdapter leaves abstract.
 */
package app.permission

interface PermissionListener {
    fun onGranted()
}
