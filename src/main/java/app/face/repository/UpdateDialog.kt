/*
 * Shows the app-update prompt for a server AppUpdate. A null AppUpdate does nothing, and update 0
 * optionally toasts that the app is current. Any other value builds a UIData bundle and starts a
 * download-only mission in AllenVersionChecker. The mission shows a ContentDialog from
 * createDialog, filled with the bundle's title and content. A forced-update listener is attached
 * only when update is 1 and a callback is given.
 */
package app.face.repository

import android.content.Context
import android.view.View
import android.widget.TextView
import app.core.common.R
import app.picker.filter.ContentDialog
import app.ui.showToast
import com.cytalor.common.bean.AppUpdate
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener

/**
 * create a  dialog
 */
private fun createDialog(context: Context, versionBundle: UIData): ContentDialog {

    // The layout must contain the tv_title and tv_msg TextViews, or the casts below throw.
    val dialog = ContentDialog(context, R.style.dialogAnim, R.layout.common_dialog_check_app_update)

    return dialog.apply {

        (dialog.findViewById<View>(R.id.tv_title) as TextView).text = versionBundle.title
        (dialog.findViewById<View>(R.id.tv_msg) as TextView).text = versionBundle.content
    }
}

/**
 * Show the version update dialog
 *
 * @param update            版本更新实体类
 * @param showLatestToast   是否显示最新的Toast
 */
fun showVersionUpdate(context: Context, update: AppUpdate?, showLatestToast: Boolean = false, finishCallback: ForceUpdateListener? = null) {

    // 判断实体类是否为空
    if (update == null) return

    if (update.update == 0) {

        if (showLatestToast) showToast("您已是最新版本了")
        return
    }

    val versionBundle = UIData.create().also {
        it.setTitle(update.title)
        it.setContent(update.msg)
        it.setDownloadUrl(update.url)
    }

    AllenVersionChecker.getInstance()
            .downloadOnly(versionBundle)
            .also {

                // 自定义 dialog
                it.setCustomVersionDialogListener { dialogContext, bundle -> createDialog(dialogContext, bundle) }
                it.setForceRedownload(true)

                // Any other non-zero value still shows the dialog, but without the forced-update
                // listener.
                if (update.update == 1) {

                    finishCallback?.let { callBack ->
                        it.setForceUpdateListener(callBack)
                    }
                }
            }
            .executeMission(context)
}
