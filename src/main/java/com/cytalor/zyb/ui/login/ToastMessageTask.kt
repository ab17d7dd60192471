/*
 * Runnable showing a fixed message as a toast when run.
 */
package com.cytalor.zyb.ui.login

import app.ui.showToast

internal class ToastMessageTask(private val message: String) : Runnable {
    override fun run() {
        showToast(message)
    }
}
