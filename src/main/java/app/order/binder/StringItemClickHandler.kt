package app.order.binder

import android.view.View

/**
 * Taps on a row of image strings (RemarkImageItemBinder): the image itself and its delete button.
 */
interface StringItemClickHandler {

    /**
     * Does nothing by default. Subclasses override it to react to a string item.
     */
    fun onStringItemClick(view: View, dataModel: String, position: Int) {

    }

    /** The image was tapped; by default the same as onStringItemClick. */
    fun viewBigPhoto(view: View, dataModel: String, position: Int) = onStringItemClick(view, dataModel, position)

    /** The row's delete button was tapped. */
    fun removeImg(view: View, dataModel: String, position: Int) {}

}
