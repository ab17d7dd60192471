/*
 * Callbacks fired by a frequent-route row for its delete, edit and detail actions, each passing
 * the view, route and position.
 */
package app.home.adapter

import android.view.View
import com.cytalor.home.bean.OkCargoRoute

/**
 * 常走路线点击事件的回调
 */
interface OkCargoRouteListener {

    fun onDeleteClick(view: View, route: OkCargoRoute, position: Int)

    fun onEditClick(view: View, route: OkCargoRoute, position: Int)

    fun onDetailClick(view: View, route: OkCargoRoute, position: Int)
}
