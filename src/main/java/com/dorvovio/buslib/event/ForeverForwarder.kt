/*
 * Passes each value, null included, straight to the wrapped observer.
 */
package com.dorvovio.buslib.event

import androidx.lifecycle.Observer

class ForeverForwarder <T>(private val observer: Observer<Any>) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        observer.onChanged(t)
    }
}
