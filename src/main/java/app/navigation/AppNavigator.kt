package app.navigation

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import app.imagecompress.ObjectPrefs
import com.cytalor.common.bean.User

/**
 * Where the app goes next, decided from the stored user: the main screen for a logged-in user,
 * else the login screen. Screens are named by class, as the rest of the app opens them.
 */
object AppNavigator {
    private const val MAIN = "com.cytalor.zyb.ui.MainActivity"
    private const val LOGIN = "com.cytalor.zyb.ui.login.LoginActivity"

    @JvmStatic
    val instance: AppNavigator get() = this

    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(ObjectPrefs.load(User::class.java)?.token)

    /** The main screen, or login when no user is stored; [clearTask] starts a fresh task. */
    fun navigateToMain(activity: Activity, clearTask: Boolean) {
        open(activity, if (isLoggedIn()) MAIN else LOGIN, clearTask)
    }

    fun navigateToLogin(activity: Activity) = open(activity, LOGIN, true)

    fun toLogin(activity: Activity) = navigateToLogin(activity)

    private fun open(activity: Activity, className: String, clearTask: Boolean) {
        val intent = Intent().setComponent(ComponentName(activity, className))
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
