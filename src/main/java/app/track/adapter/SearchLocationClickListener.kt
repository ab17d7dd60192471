/*
 * Callbacks that SearchLocationBinder fires for a row's delete icon and for the row itself, each
 * passing the record and its adapter position.
 */
package app.track.adapter

import android.view.View
import com.cytalor.zyb.bean.SearchLocationRecording

interface SearchLocationClickListener {
    fun onDeleteClick(view: View,
                      searchLocationRecording: SearchLocationRecording,
                      position: Int)

    fun onItemClick(view: View,
                    searchLocationRecording: SearchLocationRecording,
                    position: Int)

}
