package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Checks behind PermissionChecker. */
object PermissionUtils {
    fun hasSelfPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun verifyPermissions(vararg grantResults: Int): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    fun shouldShowRequestPermissionRationale(fragment: Fragment, permissions: Array<String>): Boolean =
        permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
}
