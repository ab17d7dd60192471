/*
 * A single callback, onRecordClick, carries the chosen TrackRecord from the list to its listener.
 */
package app.ui.main.map.track.record

import com.cytalor.zyb.bean.TrackRecord

/**
 * A track record picked in TrackRecordFragment's list, handed to TrackFragment, which re-queries the
 * track map with it.
 */
interface OnRecordClickListener {
    fun onRecordClick(dataModel: TrackRecord)
}
