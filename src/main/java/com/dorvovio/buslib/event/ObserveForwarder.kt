/*
 * Hands each change, null included, unchanged to the wrapped observer.
 */
package com.dorvovio.buslib.event

import androidx.lifecycle.Observer

class ObserveForwarder <T>(private val observer: Observer<Any>) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        observer.onChanged(t)
    }
}
