package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Permission checks for PermissionChecker. */
object PermissionUtils {
    /** True when every one of the permissions is granted. */
    fun hasSelfPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** True when the request returned a result and every result is a grant. */
    fun verifyPermissions(vararg grantResults: Int): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** True when the system would still show the request for at least one of them (not "don't ask again"). */
    fun shouldShowRequestPermissionRationale(fragment: Fragment, permissions: Array<String>): Boolean =
        permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
}
