/*
 * Switches dark status bar icons on or off through the window's vendor extra flags, which are
 * looked up by reflection, and on API 23 and above also sets or clears the decor view's system UI
 * flags. Returns true only when the class, field and method lookups and the invoke all succeed.
 * Any exception gives false.
 */
package app.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import java.lang.reflect.Method

object MiuiStatusBarHelper {
    fun setStatusBarDarkMode(activity: Activity, darkMode: Boolean): Boolean {
        val window = activity.window
        window?.let {
            val clazz = it.javaClass
            try {
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
                // Both calls pass the flag as the second argument. Only the first argument
                // differs, the flag itself to turn it on or 0 to turn it off.
                val extraFlagField: Method = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (darkMode) {
                    extraFlagField.invoke(it, darkModeFlag, darkModeFlag)
                } else {
                    extraFlagField.invoke(it, 0, darkModeFlag)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setLightStatusBarIfNeeded(activity, darkMode)
                }
                return true
            } catch (e: Exception) {
                return false
            }
        }
        // Reached only when the activity has no window.
        return false
    }

    private fun setLightStatusBarIfNeeded(activity: Activity, darkMode: Boolean) {
        try {
            if (darkMode) {
                val flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                activity.window.decorView.systemUiVisibility = flags
            } else {
                // Writing 0 clears every system UI visibility flag on the decor view, not only the
                // light status bar flag.
                activity.window.decorView.systemUiVisibility = 0
            }
        } catch (e: Exception) { /* ignore */ }
    }
}
