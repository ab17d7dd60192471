package app.face.repository

import android.content.Context
import android.view.View
import android.widget.TextView
import app.core.common.R
import app.picker.filter.ContentDialog
import app.ui.showToast
import com.cytalor.common.bean.AppUpdate
import O00000oo.O000000o.O000000o.O0000OOo.O000000o_2
import O00000oo.O000000o.O000000o.O0000OOo.O00000Oo.O00000o_2
import O00000oo.O000000o.O000000o.O0000OOo.O00000o0.O00000oO_2

/**
 * create a  dialog
 */
private fun createDialog(context: Context, versionBundle: O00000o_2): ContentDialog {

    // The layout must contain TextViews with ids tv_title and tv_msg, or the casts below fail.
    val dialog = ContentDialog(context, R.style.dialogAnim, R.layout.common_dialog_check_app_update)

    return dialog.apply {

        (dialog.findViewById<View>(R.id.tv_title) as TextView).text = versionBundle.O00000o0()
        (dialog.findViewById<View>(R.id.tv_msg) as TextView).text = versionBundle.O000000o()
    }
}

/**
 * Show the version update dialog
 *
 * @param update            版本更新实体类
 * @param showLatestToast   是否显示最新的Toast
 */
fun Context.showVersionUpdate(update: AppUpdate?, showLatestToast: Boolean = false, finishCallback: O00000oO_2? = null) {

    // 判断实体类是否为空
    if (update == null) return

    // When update is 0 no dialog is shown, and the toast appears only when the caller asks for it.
    if (update.update == 0) {

        if (showLatestToast) showToast("您已是最新版本了")
        return
    }

    // The update's title, msg and url are each copied into the bundle before it is handed on.
    val versionBundle = O00000o_2.O00000o().also {
        it.O00000o0(update.title)
        it.O000000o(update.msg)
        it.O00000Oo(update.url)
    }

    O000000o_2.O000000o()
            .O000000o(versionBundle)
            .also {

                // 自定义 dialog
                it.O000000o { dialogContext, bundle -> createDialog(dialogContext, bundle) }
                it.O000000o(true)

                // finishCallback is attached only when update is 1. Other nonzero values show the
                // dialog without it.
                if (update.update == 1) {

                    finishCallback?.let { callBack ->
                        it.O000000o(callBack)
                    }
                }
            }
            .O000000o(this)
}
