/*
 * Each method forwards to the StateViews builder of the same name with the caller's context.
 */
package core.common.base.status.view

import android.content.Context
import android.view.View
import app.ui.core.state.views.StateViews

/** The state pages (loading, empty, error, no network) a screen puts into its own MultiTypeLayout. */
object StatusViewFactory {
    fun loadingView(context: Context): View = StateViews.loadingView(context)

    fun emptyView(context: Context): View = StateViews.emptyView(context)

    fun errorView(context: Context): View = StateViews.errorView(context)

    fun noNetworkView(context: Context): View = StateViews.noNetworkView(context)
}
