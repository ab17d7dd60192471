/*
 * Finds the first occurrence of a text with indexOf and covers exactly that range with one span,
 * either a foreground colour or a size in dp. An empty or absent text leaves the spannable as it
 * was.
 */
package app.ui.util

import android.text.Spannable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/** Colours the first occurrence of [text]; nothing when it is empty or absent. */
fun Spannable.colorText(text: String, color: Int) {
    val start = if (text.isEmpty()) -1 else indexOf(text)
    if (start >= 0) setSpan(ForegroundColorSpan(color), start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Both colorText forms compile to the same static signature, so this one takes a different JVM
 * name.
 */
@JvmName("colorTextOf")
fun colorText(spannable: Spannable, text: String, color: Int) = spannable.colorText(text, color)

/** Gives the first occurrence of [text] the size [sizeDp] (dp). */
fun sizeText(spannable: Spannable, text: String, sizeDp: Int) {
    val start = if (text.isEmpty()) -1 else spannable.indexOf(text)
    if (start >= 0) spannable.setSpan(AbsoluteSizeSpan(sizeDp, true), start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
