/*
 * Chooses and opens the next screen from the stored User. isLoggedIn and navigate read it through
 * ObjectPrefs, and navigateToLogin deletes it before opening login. open starts an explicit intent
 * by class name and, when asked, clears the task.
 */
package app.navigation

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import app.imagecompress.ObjectPrefs
import com.cytalor.common.bean.TYPE_UNKNOWN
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

    /**
     * No stored user gives a null token, which counts as logged out, the same as an empty one.
     */
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(ObjectPrefs.load(User::class.java)?.token)

    /** The main screen, or login when no user is stored; [clearTask] starts a fresh task. */
    fun navigateToMain(activity: Activity, clearTask: Boolean) {
        open(activity, if (isLoggedIn()) MAIN else LOGIN, clearTask)
    }

    /** Login afresh: the stored user goes first, so the next start finds nobody signed in. */
    fun navigateToLogin(activity: Activity) {
        ObjectPrefs.remove(User::class.java)
        open(activity, LOGIN, true)
    }

    /** Login status of a sign-in from a device the account has not authorised yet. */
    const val STATUS_DEVICE_UNAUTHORISED = 2

    /**
     * After a login: the first step the stored user still owes, else main. A new device is
     * authorised first; a user of unknown type picks company or fleet; one without the real-name
     * check does it (its screen then asks for the first password); one who never set a password
     * sets it.
     */
    fun navigate(activity: Activity) {
        // With nobody stored, navigate falls back to a fresh login and returns.
        val user = ObjectPrefs.load(User::class.java) ?: return navigateToLogin(activity)
        // The first matching case wins, so the order of cases is the order of steps: a user with
        // status 2 and an unknown type goes to device authorisation first. The steps keep the task
        // so back returns through them; only main clears it.
        when {
            user.status == STATUS_DEVICE_UNAUTHORISED -> open(activity, "com.cytalor.zyb.ui.login.EquipmentAuthorizationActivity", false)
            user.userType == TYPE_UNKNOWN -> open(activity, "com.cytalor.zyb.ui.login.SelectUserTypeActivity", false)
            user.authentication != 1 -> open(activity, "com.cytalor.zyb.ui.login.RealNameAuthActivity", false)
            user.is_change_pwd == 0 -> open(activity, "com.cytalor.zyb.ui.login.SetLoginPasswordActivity", false)
            else -> open(activity, MAIN, true)
        }
    }

    /** Leaving a sign-in step abandons the login: the stored user goes and login opens afresh. */
    fun back(activity: Activity) {
        navigateToLogin(activity)
        activity.finish()
    }

    fun toLogin(activity: Activity) = navigateToLogin(activity)

    private fun open(activity: Activity, className: String, clearTask: Boolean) {
        // If no activity of that class is declared, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        val intent = Intent().setComponent(ComponentName(activity, className))
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
