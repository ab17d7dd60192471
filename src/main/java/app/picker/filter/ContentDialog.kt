package app.picker.filter

import android.app.Dialog
import android.content.Context
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * 弹框
 *
 * @param context
 * @param themeResId 应用样式主题
 * @param layoutResId 自定义View样式
 */
class ContentDialog(
    context: Context,
    @StyleRes themeResId: Int,
    @LayoutRes layoutResId: Int
) : Dialog(context, themeResId) {

    init {
        setContentView(layoutResId)
        // Touches outside the dialog do not close it; the back key still can.
        setCanceledOnTouchOutside(false)
    }
}
