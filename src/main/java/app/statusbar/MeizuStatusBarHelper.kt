/*
 * Switches the status bar's dark icons by setting or clearing one bit in a vendor field of the
 * window's LayoutParams, found by reflection; true means the bit was written.
 */
package app.statusbar

import android.app.Activity
import android.view.WindowManager

/** Flyme's dark status-bar icons, through its private LayoutParams flags (as MiuiStatusBarHelper does MIUI's). */
object MeizuStatusBarHelper {
    fun setStatusBarDarkMode(activity: Activity, darkMode: Boolean): Boolean {
        val window = activity.window ?: return false
        return try {
            val lp = window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            val value = meizuFlags.getInt(lp)
            // OR sets the bit and AND with its inverse clears it, so the other bits stay as they
            // were.
            meizuFlags.setInt(lp, if (darkMode) value or bit else value and bit.inv())
            window.attributes = lp
            true
        } catch (e: Exception) {
            false
        }
    }
}
