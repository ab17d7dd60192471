/*
 * Plays a tap bounce; cancelling first makes a repeat tap restart from 0.8 instead of running two
 * animations at once.
 */
package app.ui

import android.view.View

/**
 * Shrinks the view a little and lets it spring back to its size with [ElasticInterpolator]
 * (tab and floating-button taps).
 */
fun View.springScale(duration: Long = 600) {
    animate().cancel()
    scaleX = 0.8f
    scaleY = 0.8f
    animate().scaleX(1f).scaleY(1f).setDuration(duration)
        .setInterpolator(ElasticInterpolator(0.4f)).start()
}
