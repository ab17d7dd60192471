/*
 * Gives the activity a transparent status bar with dark icons. On API 23 and above it sets the
 * layout-fullscreen and light-status-bar flags, calls a vendor helper picked by manufacturer name
 * and then clears the bar colour. On older APIs it only adds the translucent status flag.
 */
package app.statusbar

import android.os.Build
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

object StatusBarLightMode {
    fun setLightStatusBar(activity: AppCompatActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // for M and apis above
            activity.window.decorView.systemUiVisibility =
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            // vendor-specific dark status bar icons for Meizu and Xiaomi
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
            // Other manufacturers match no branch and get no vendor call. The Xiaomi helper
            // rewrites systemUiVisibility with the same two flags.
            when (manufacturer) {
                "meizu" -> MeizuStatusBarHelper.setStatusBarDarkMode(activity, true)
                "xiaomi" -> MiuiStatusBarHelper.setStatusBarDarkMode(activity, true)
            }
            // A transparent colour lets the content laid out under the bar show through.
            activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
        } else {
            // for apis below M
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
