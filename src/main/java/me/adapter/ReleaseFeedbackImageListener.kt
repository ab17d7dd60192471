/*
 * Callbacks for a feedback image's delete button and its image tap, each with position.
 */
package me.adapter

import android.view.View
import com.cytalor.me.bean.ReleaseFeedbackImage

interface ReleaseFeedbackImageListener {
    fun onDeleteClick(view: View, image: ReleaseFeedbackImage, position: Int)
    fun onImageClick(view: View, image: ReleaseFeedbackImage, position: Int)
}
