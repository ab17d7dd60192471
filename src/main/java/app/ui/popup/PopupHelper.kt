/*
 * Keeps one AnchoredPopupWindow behind a lazily created singleton and configures it through
 * chained calls. A caller first attaches a content view, which also sets outside-touch, focus, the
 * dim background and the size. The caller then shows the window under an anchor, and dismiss
 * closes it only while it is showing. Every caller shares the same window, so attaching new
 * content replaces whatever an earlier caller set.
 */
package app.ui.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class PopupHelper {
    companion object {
        @Volatile
        private var instance: PopupHelper? = null

        fun getInstance(): PopupHelper? {
            return instance ?: synchronized(PopupHelper::class.java) {
                instance ?: PopupHelper().also { instance = it }
            }
        }
    }

    /**
     * Holds the last size passed to attachWithSize, which attach reuses. It starts at full width
     * and wrap-content height.
     */
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var popupWindow: AnchoredPopupWindow? = null

    init {
        popupWindow = AnchoredPopupWindow()
    }

    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    fun attach(view: View?): PopupHelper {
        attachWithSize(view, width, height)
        return this
    }

    fun showDropDown(anchor: View?, xoff: Int, yoff: Int) {
        if (anchor != null) {
            popupWindow?.showAsDropDown(anchor, xoff, yoff)
        }
    }

    fun attachWithSize(view: View?, w: Int, h: Int): PopupHelper {
        width = w
        height = h

        popupWindow?.setContentView(view)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true

        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow?.elevation = 0f
        }

        popupWindow?.isTouchable = true
        setDimBackground()
        popupWindow?.width = width
        popupWindow?.height = height

        return this
    }

    fun setDimBackground(): PopupHelper {
        // An alpha of 0x50 over black gives a semi-transparent dim.
        val dw = ColorDrawable(Color.parseColor("#50000000"))
        popupWindow?.setBackgroundDrawable(dw)
        return this
    }

    fun setOnDismissListener(listener: () -> Unit): PopupHelper {
        popupWindow?.setOnDismissListener(DismissListenerAdapter(listener))
        return this
    }

    fun dismiss() {
        if (popupWindow != null && popupWindow!!.isShowing == true) {
            popupWindow?.dismiss()
        }
    }
}
