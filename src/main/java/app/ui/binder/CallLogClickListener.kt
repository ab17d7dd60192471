/*
 * Callbacks for a call-log row's two actions, each given the tapped view, record and position.
 */
package app.ui.binder

import android.view.View
import com.cytalor.common.bean.CallLog

interface CallLogClickListener {

    fun onCallClick(view: View, callLog: CallLog, position: Int)
    fun onSendOrderClick(view: View, callLog: CallLog, position: Int)
}
