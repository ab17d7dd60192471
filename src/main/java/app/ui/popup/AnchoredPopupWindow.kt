/*
 * Subclasses PopupWindow, overriding getContentView and the three showAsDropDown variants. Each
 * override only calls super, so the class behaves exactly like a plain PopupWindow.
 */
package app.ui.popup

import android.view.View
import android.widget.PopupWindow

class AnchoredPopupWindow : PopupWindow() {
    override fun getContentView(): View {
        return super.getContentView()
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
