package app.order.binder

import android.view.View

abstract class StringItemClickHandler : ImageClickListener {

    /**
     * Does nothing by default. Subclasses override it to react to a string item.
     */
    open fun onStringItemClick(view: View, dataModel: String, position: Int) {

    }

}
