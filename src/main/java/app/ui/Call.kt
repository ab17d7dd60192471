/*
 * Sends the user to the dialler. A given number, a string resource and a view tap all end in call,
 * which checks for a number first.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.annotation.StringRes

/**
 * Opens the dialler with the number filled in (the user still taps call). A blank number only
 * shows a toast.
 */
fun Context.call(mobile: String?) {
    if (TextUtils.isEmpty(mobile)) {
        showToast("暂无电话号码")
        return
    }
    try {
        // ACTION_DIAL needs no call permission, and NEW_TASK lets a non-activity context start it.
        // With no dialler, the catch below shows a toast.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Throwable) {
        showToast("无法拨打电话")
    }
}

/**
 * Java callers reach the extension through this plain function, named callWith.
 */
@JvmName("callWith")
fun call(context: Context, mobile: String?) = context.call(mobile)

/** Dials the number held in a string resource, e.g. the service line. */
fun Context.callRes(@StringRes numberRes: Int) = call(getString(numberRes))

/** A tap on this view dials the number held in the string resource. */
fun View.bindCall(@StringRes numberRes: Int) = setOnClickListener { it.context.callRes(numberRes) }
