/*
 * Gates actions on the user's certification state and routes to the authentication screen. The
 * isUserAuthSucceed pair returns true only when authentication is 1; otherwise it shows a dialog
 * matching the state, whose right button opens the screen through toTargetUserAuthentication. The
 * toAuthenticationOrCall pair reads the response code to either toast, prompt for authentication
 * or call the returned data. The Activity and Fragment variants differ in the fragment manager
 * used and in taking their Context from requireContext().
 */
package app.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cytalor.zyb.R.color as ColorRes
import app.ui.util.getColor
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState
import com.cytalor.common.dialog.CommonUseDialog

/**
 * Returns false with no dialog when the resource or its data is null. State 2, state 3 and any
 * other value each show a dialog and return false, falling back to default texts when msg is null.
 */
fun FragmentActivity.isUserAuthSucceed(resource: ApiResponse<CertificationState>?): Boolean {
    resource?.data?.apply {
        when (authentication) {
            1 -> {
                //成功
                return true
            }
            2 -> {
                //认证审核中，CommonUseDialog
                CommonUseDialog.Builder(
                    showTitle = false,
                    text = resource.msg ?: "认证审核中",
                    leftBtnText = "取消",
                    isRightBtnHide = true
                ).show(supportFragmentManager)
            }
            3 -> {
                //认证失败，CommonUseDialog
                CommonUseDialog.Builder(
                    showTitle = false,
                    text = resource.msg ?: "认证失败，请重新认证",
                    leftBtnText = "取消",
                    rightBtnText = "重新认证",
                    rightBtnTextColor = app.ui.util.getColor(ColorRes.common_color_ff9800),
                    rightBtnClickListener = {
                        toTargetUserAuthentication()
                    }).show(supportFragmentManager)
            }
            else -> {
                //未认证，CommonUseDialog
                CommonUseDialog.Builder(
                    showTitle = false,
                    text = resource?.msg ?: "您还未认证，请先认证",
                    leftBtnText = "取消",
                    rightBtnText = "去认证",
                    rightBtnTextColor = app.ui.util.getColor(ColorRes.common_color_ff9800),
                    rightBtnClickListener = {
                        toTargetUserAuthentication()
                    }).show(supportFragmentManager)
            }
        }
    }
    return false
}


/**
 * Code 0 only toasts msg, 10086 prompts for authentication, and every other code passes data.data
 * to call.
 */
fun FragmentActivity.toAuthenticationOrCall(data: ApiResponse<String>) {
    if (data.code == 0) {
        showToast(data.msg)
        return
    }
    if (data.code == 10086) {
        CommonUseDialog.Builder(
            text = data.msg,
            leftBtnText = "取消",
            rightBtnText = "去认证",
            rightBtnClickListener = {
                toTargetUserAuthentication()
            }).show(supportFragmentManager)
        return
    } else {
        call(data.data)
    }
}

/**
 * Same routing as the activity variant, but the dialog goes on childFragmentManager.
 * requireContext() throws if the fragment is detached when call runs or when the button is tapped.
 */
fun Fragment.toAuthenticationOrCall(data: ApiResponse<String>) {
    if (data.code == 0) {
        showToast(data.msg)
        return
    }
    if (data.code == 10086) {
        CommonUseDialog.Builder(
            text = data.msg,
            leftBtnText = "取消",
            rightBtnText = "去认证",
            rightBtnClickListener = {
                requireContext().toTargetUserAuthentication()
            }).show(childFragmentManager)
        return
    } else {
        requireContext().call(data.data)
    }
}


/**
 * Unlike the activity variant, resource must be non-null, and the dialogs show resource.msg with
 * no default text, so a null msg is passed on as is.
 */
fun Fragment.isUserAuthSucceed(resource: ApiResponse<CertificationState>): Boolean {
    resource.data?.apply {
        when (authentication) {
            1 -> {
                //成功
                return true
            }
            2 -> {
                //认证审核中，CommonUseDialog
                CommonUseDialog.Builder(
                    showTitle = false,
                    text = resource.msg,
                    leftBtnText = "取消",
                    isRightBtnHide = true
                ).show(childFragmentManager)
            }
            3 -> {
                //认证失败，CommonUseDialog
                CommonUseDialog.Builder(
                    showTitle = false,
                    text = resource.msg,
                    leftBtnText = "取消",
                    rightBtnText = "重新认证",
                    rightBtnTextColor = getColor(ColorRes.common_color_ff9800),
                    rightBtnClickListener = {
                        requireContext().toTargetUserAuthentication()
                    }).show(childFragmentManager)
            }
            else -> {
                //未认证，CommonUseDialog
                CommonUseDialog.Builder(
                    showTitle = false,
                    text = resource.msg,
                    leftBtnText = "取消",
                    rightBtnText = "去认证",
                    rightBtnTextColor = getColor(ColorRes.common_color_ff9800),
                    rightBtnClickListener = {
                        requireContext().toTargetUserAuthentication()
                    }).show(childFragmentManager)
            }
        }
    }
    return false
}

/**
 * Targets the activity by class name within the application's package and sends go_sort as 0. Any
 * Throwable from startActivity, such as the activity not being found, is turned into a toast
 * instead of propagating.
 */
fun Context.toTargetUserAuthentication() {
    try{
        startActivity(Intent().apply {
            component = ComponentName(BaseApplication.sApp,"com.cytalor.auth.ui.UserAuthActivity")
            putExtra("go_sort",0)
        })
    }catch (e:Throwable){
        showToast("找不到页面")
    }
}
