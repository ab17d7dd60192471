/*
 * Callback that TrackRecordBinder fires when a row's contents are tapped.
 */
package app.track.adapter

import android.view.View
import com.cytalor.zyb.bean.TrackRecord

interface TrackRecordClickListener {
    fun onItemClick(view: View, record: TrackRecord, position: Int)

}
