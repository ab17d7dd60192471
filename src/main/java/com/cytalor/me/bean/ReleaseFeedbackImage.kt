/*
 * Wraps one nullable img string, which is a val and so cannot be reassigned.
 */
package com.cytalor.me.bean

data class ReleaseFeedbackImage(val img: String?)
