/*
 * Callback for a tap on a feedback picture, with its index.
 */
package me.adapter

import android.view.View
import com.cytalor.me.bean.Feedback

interface FeedbackPictureListener {
    fun onExternalPicturePreview(view: View, feedback: Feedback, position: Int)
}
